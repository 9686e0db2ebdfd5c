/*
 * Runs an HTTP server inside the test on a free loopback port and answers each request from a
 * concurrent map of path to body, with 404 and no body for any path not in the map. Bodies can be
 * added with put at any time, even while requests are being served, and url builds the address to
 * request.
 */
package jc.dlmasta;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on this machine for the tests: serves the bodies put in, by decoded path; anything else gives 404.
 */
public class LocalServer implements AutoCloseable {
	/**
	 * Served as the body of image paths; tests compare saved files byte for byte against it.
	 */
	public static final byte[]			JPEG	= { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 'J', 'F', 'I', 'F' };

	private final HttpServer			mServer;
	private final Map<String, byte[]>	mBodies	= new ConcurrentHashMap<>();

	public LocalServer() throws IOException {
		// Port 0 lets the system pick a free port, which url reads back from the bound address.
		this.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		this.mServer.createContext("/", pExchange -> {
			// getPath() is decoded and leaves out the query, so a request for /f/My%20Song.mp3
			// matches the key "/f/My Song.mp3", and /one.html?again matches "/one.html".
			final byte[] body = this.mBodies.get(pExchange.getRequestURI().getPath());
			// A length of -1 sends no body, which is what a 404 carries here; otherwise the exact
			// byte count is announced.
			pExchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) pExchange.getResponseBody().write(body);
			pExchange.close();
		});
		// A cached pool serves parallel requests from download threads without waiting on each
		// other.
		this.mServer.setExecutor(Executors.newCachedThreadPool());
		this.mServer.start();
	}

	public LocalServer put(final String pPath, final String pBody) {
		return put(pPath, pBody.getBytes(StandardCharsets.UTF_8));
	}

	public LocalServer put(final String pPath, final byte[] pBody) {
		this.mBodies.put(pPath, pBody);
		return this;
	}

	public String url(final String pPath) {
		return "http://127.0.0.1:" + this.mServer.getAddress().getPort() + pPath;
	}

	@Override
	public void close() {
		// A delay of 0 stops at once without waiting for exchanges still in progress.
		this.mServer.stop(0);
	}
}
