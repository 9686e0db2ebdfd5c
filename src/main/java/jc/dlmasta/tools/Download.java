package jc.dlmasta.tools;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jc.lib.io.net.url.JcUUrl;
import jc.lib.lang.JcUFile;

public class Download {
	private static final Set<String>	TAKEN_PATHS	= ConcurrentHashMap.newKeySet();

	public final	String			mFromUrl;
	private final	String			mBaseDir;
	private			EDownloadState	mDownloadState;

	public Download(String pUrl, String pBaseDir) {
		mFromUrl = pUrl;
		mBaseDir = pBaseDir;
	}

	public String getBaseDir() {
		return mBaseDir;
	}

	public String getBasePage() {
		return JcUUrl.getBasePage(mFromUrl);
	}

	public String getToFileName() {
		int counter = 0;
		final String fileName = getFileNameFromLink(this.mFromUrl);
		final String name = JcUFile.getFileWOExtension(fileName);
		final String ext = JcUFile.getFileExtension(fileName);
		while (true) {
			// Probes name_0.ext, name_1.ext, ... and returns the first path that does not exist
			// yet and was not handed out before; the counter always starts at 0, even when the
			// plain name is free. mBaseDir is joined without a separator, so it must end with one.
			final String path = this.mBaseDir + name + "_" + counter + "." + ext;
			if (!new File(path).exists() && TAKEN_PATHS.add(path)) { return path; }
			counter++;
		}
	}

	/**
	 * Keeps only what follows the last '/', then only what follows the last '=' in that part, e.g.
	 * "a/b/get.php?id=pic.jpg" gives "pic.jpg". Without either character the whole input is
	 * returned.
	 */
	static String getFileNameFromLink(String pLink) {
		final int slashPos = pLink.lastIndexOf('/');
		String fileName = slashPos == -1 ? pLink : pLink.substring(slashPos + 1);
		final int equalsPos = fileName.lastIndexOf("=");
		fileName = equalsPos == -1 ? fileName : fileName.substring(equalsPos + 1);
		return fileName;
	}

	/**
	 * Always returns null, because getToFile prints a trace line and returns null.
	 */
	@Override
	public String toString() {
		return getToFile();
	}

	private static String getToFile() {
		System.out.println("Download.getToFile()");
		return null;
	}

	public EDownloadState getDownloadState() { return this.mDownloadState; }
	public void setDownloadState(EDownloadState pDownloadState) { this.mDownloadState = pDownloadState; }

	public enum EDownloadState {
		NOT_STARTED,
		DOWNLOADING,
		COMPLETED,
		EXCEPTION
	};

}
