// The project's replacement for the maker's jc.lib enum JcEHttpUserAgentType: only the members the project calls.
package jc.lib.io.textencoded.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public enum JcEHttpUserAgentType {
	FIREFOX_44_NOZIP("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0", true),
	FIREFOX_37("Mozilla/5.0 (Windows NT 6.3; WOW64; rv:37.0) Gecko/20100101 Firefox/37.0", false);

	private final String	mUserAgent;
	private final boolean	mNoCompression;

	JcEHttpUserAgentType(final String pUserAgent, final boolean pNoCompression) {
		this.mUserAgent = pUserAgent;
		this.mNoCompression = pNoCompression;
	}

	/**
	 * Sets this User-Agent on the connection and, for the NOZIP types, asks for an uncompressed answer.
	 */
	public URLConnection prepare(final URLConnection pConnection) {
		pConnection.setRequestProperty("User-Agent", this.mUserAgent);
		if (this.mNoCompression) pConnection.setRequestProperty("Accept-Encoding", "identity");
		return pConnection;
	}

	public InputStream openStream(final URL pUrl) throws IOException {
		return prepare(pUrl.openConnection()).getInputStream();
	}
}
