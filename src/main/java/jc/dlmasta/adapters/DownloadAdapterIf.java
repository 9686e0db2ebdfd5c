/*
 * Contract for a site adapter: each adapter supplies a regex for the URLs it handles. The default
 * methods give generic behavior, fetching the page and pulling all its HTML links or saving the
 * URL's content to a file, and an adapter overrides them for its site.
 */
package jc.dlmasta.adapters;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashSet;

import jc.dlmasta.tools.UDownloader;
import jc.dlmasta.tools.UHTML;
import jc.lib.lang.string.regex.JcURegEx;

public interface DownloadAdapterIf {
	String	getUrlMatchingPattern();

	default boolean matchesUrl(final String pURL) {
		return JcURegEx.matches(getUrlMatchingPattern(), pURL);
	}

	default HashSet<String> getLinksFromURL(final String pURL) throws MalformedURLException, IOException {
		final String html = UDownloader.downloadContent(pURL);
		return UHTML.getLinksFromHTML(html);
	}

	default File downloadUrlToFile(final String pSourceUrl, final String pSinkFileName) throws MalformedURLException, IOException {
		return UDownloader.saveUrlContentToFile(pSourceUrl, pSinkFileName);
	}

}
