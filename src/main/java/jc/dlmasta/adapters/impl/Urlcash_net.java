/*
 * Site adapter that follows a two-step redirect before saving. It reads a quoted URL from the
 * source page's linkDestUrl script value, fetches that page, and reads the SRC attribute that
 * precedes " alt=". Each link is resolved against the page it came from. The final URL's
 * normalized name is appended to pSinkFileName, so the sink name works as a directory prefix.
 */
package jc.dlmasta.adapters.impl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import jc.dlmasta.adapters.DownloadAdapterIf;
import jc.dlmasta.tools.UDownloader;
import jc.lib.io.net.url.JcUUrl;
import jc.lib.lang.string.JcUString;

public class Urlcash_net implements DownloadAdapterIf {

	@Override
	public String getUrlMatchingPattern() {
		return ".*urlcash\\.net.*";
	}

	/**
	 * Only downloading is overridden; link extraction still uses the generic HTML parser.
	 */
	@Override
	public File downloadUrlToFile(final String pSourceUrl, final String pSinkFileName) throws MalformedURLException, IOException {

		final String link1 = readLink1(pSourceUrl);
		final String link1_2 = JcUUrl.mergeBaseWithUrl(pSourceUrl, link1);

		final String link2 = readLink2(link1_2);
		final String link2_2 = JcUUrl.mergeBaseWithUrl(link1_2, link2);

		final String newFileName = UDownloader.normalizeLink(link2_2);


		return UDownloader.saveUrlContentToFile(link2_2, pSinkFileName+newFileName);
	}



	private static String readLink2(final String pSourceUrl) throws MalformedURLException, IOException {
		final String htmlContent = UDownloader.downloadContent(pSourceUrl);
		return JcUString.getBetween(htmlContent, "SRC=\"", "\" alt=");
	}

	/** reads the link stored in the page's linkDestUrl script value */
	private static String readLink1(final String pSourceUrl) throws MalformedURLException, IOException {
		final String htmlContent = UDownloader.downloadContent(pSourceUrl);
		// Takes the text from "linkDestUrl" up to the next semicolon, then the first single-quoted
		// part: "linkDestUrl = 'x.html';" gives "x.html".
		final String linkRubbish = JcUString.getBetween(htmlContent, "linkDestUrl", ";");
		return JcUString.getBetween(linkRubbish, "'", "'");
	}

}
