// The project's replacement for the maker's jc.lib class JcUUrl: only the members the project calls.
package jc.lib.io.net.url;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.Charset;

import jc.lib.io.textencoded.http.JcEHttpUserAgentType;
import jc.lib.lang.string.JcUString;

public class JcUUrl {
	private JcUUrl() {}

	/**
	 * Resolves pUrl against pBase as a browser does; an absolute pUrl, or an unusable pBase, leaves pUrl unchanged.
	 */
	public static String mergeBaseWithUrl(final String pBase, final String pUrl) {
		try {
			return new URL(new URL(pBase), pUrl).toString();
		} catch (final MalformedURLException e) {
			return pUrl;
		}
	}

	/**
	 * @return the address up to and including its last '/', the query left out
	 */
	public static String getBasePage(final String pUrl) {
		final String url = JcUString.getLeftOf(pUrl, "?");
		return url.substring(0, url.lastIndexOf('/') + 1);
	}

	/**
	 * @return a URL whose connections send the User-Agent of pType
	 */
	public static URL createUrl(final String pUrl, final JcEHttpUserAgentType pType) throws MalformedURLException {
		return new URL(null, pUrl, new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(final URL pU) throws IOException {
				return pType.prepare(new URL(pU.toExternalForm()).openConnection());
			}
		});
	}

	public static String downloadString(final String pUrl, final Charset pCharset) throws IOException {
		return new String(downloadData(pUrl), pCharset);
	}

	public static byte[] downloadData(final String pUrl) throws IOException {
		try (InputStream is = new URL(pUrl).openStream()) {
			return is.readAllBytes();
		}
	}
}
