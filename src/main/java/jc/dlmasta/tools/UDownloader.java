/*
 * Static helpers for fetching URLs: reading content into a string, flattening a link into a string
 * usable as a file name, and saving content under a file name no other call of this class has
 * used. Requests are opened through JcEHttpUserAgentType.FIREFOX_44_NOZIP.
 */
package jc.dlmasta.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jc.lib.io.stream.JcUInputStream;
import jc.lib.io.stream.JcUStream;
import jc.lib.io.textencoded.http.JcEHttpUserAgentType;
import jc.lib.lang.JcUFile;

public class UDownloader {
	/**
	 * Shared by all calls, so two threads never pick the same name even before either file exists
	 * on disk.
	 */
	private static final Set<String> TAKEN_PATHS = ConcurrentHashMap.newKeySet();

	public static String downloadContent(String pURL) throws IOException {
		try (InputStream input = JcEHttpUserAgentType.FIREFOX_44_NOZIP.openStream(new URL(pURL))) {
			return JcUInputStream.readAllString(input);
		}
	}

	public static String normalizeLink(String pLink) {
		String ret = pLink;
		ret = ret.replace("/", "_");
		ret = ret.replace(":", "_");
		ret = ret.replace("?", "_");
		return ret;
	}

	public static File saveUrlContentToFile(final String pURL, final String pFileName) throws MalformedURLException, IOException {
		final File baseFile = new File(pFileName);
		int i = 0;
		File tmp = new File(pFileName);
		// find a free file name, not handed out before, by appending a counter
		while (tmp.exists() || !TAKEN_PATHS.add(tmp.getPath())) {
			final String nameBefore = JcUFile.toString(baseFile, true, true, false, false);
			final String nameAfter = JcUFile.toString(baseFile, false, false, true, true);
			tmp = new File(nameBefore + "_" + i + nameAfter);
			i++;
		}
		final File parent = tmp.getParentFile();
		// The parent is null when the name has no directory part, in which case nothing is
		// created.
		if (parent != null) parent.mkdirs();
		try (InputStream input = JcEHttpUserAgentType.FIREFOX_44_NOZIP.openStream(new URL(pURL));) {
			try (FileOutputStream fos = new FileOutputStream(tmp);) {
				JcUStream.runTransfer(input, fos);
			}
		}
		return tmp;
	}
}
