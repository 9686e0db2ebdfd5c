/*
 * Holds manual HTTP and file experiments, and main runs only the URL check. That check builds each
 * URL through the library helper with a browser user-agent type, prints the URL's parts, then
 * opens connections. The other methods listen for one raw request on port 80, send a hand-written
 * GET over a socket, or dump the first bytes of a local file.
 */
package jc.dlmasta.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import jc.lib.io.net.url.JcUUrl;
import jc.lib.io.textencoded.http.JcEHttpUserAgentType;

public class TestFiles {
	
	public static void main(String[] args) throws IOException, URISyntaxException  {
		testEroCityUrl();
	}
	
	private static void testFirefoxGet() throws IOException {
		try(
				ServerSocket serverSocket = new ServerSocket(80);
				Socket socket = serverSocket.accept();
				InputStream input = socket.getInputStream();
				){
			// Loops until the client closes its side, since read returns -1 only at end of stream.
			while(true) {
				{
					int val = input.read();
					if (val == -1) break;
					System.out.print((char) val);
				}
			}
		}
	}

	private static void testEroCityUrl() throws IOException, URISyntaxException {
		TestFiles.testUrl("http://eroticity.net/threads/28429-Angel-Dark-*/page5");
		TestFiles.testUrl("http://forum.glam0ur.com/hot-babe-galleries/14665-angel-dark-3.html");
	}
	private static void testUrl(String pUrlString) throws IOException, URISyntaxException {
		URL url = JcUUrl.createUrl(pUrlString, JcEHttpUserAgentType.FIREFOX_37);
		System.out.println("RESOLVING URL: " + pUrlString);
		System.out.println("getHost:\t" + url.getHost());
		System.out.println("getFile:\t" + url.getFile());
		System.out.println("getPath:\t" + url.getPath());
		System.out.println("getProtocol:\t" + url.getProtocol());
		System.out.println("getQuery:\t" + url.getQuery());
		System.out.println("getRef:\t\t" + url.getRef());
		System.out.println("getUserInfo:\t" + url.getUserInfo());
		System.out.println("getDefaultPort:\t" + url.getDefaultPort());
		System.out.println("getAuthority:\t" + url.getAuthority());
		System.out.println("getPort:\t" + url.getPort());
		System.out.println("toExternalForm:\t" + url.toExternalForm());
		System.out.println("toURI:\t\t" + url.toURI());
		// A getContent failure is caught and printed, so the connection steps below still run.
		try {
			System.out.println("getContent:\t" + url.getContent());
		}catch(final Exception e) {
			System.out.println("getContent:\t" + "[ FAILED ]");
			e.printStackTrace();
		}
		{
			// This connection only connects; it adds no headers and reads nothing.
			URLConnection connection = url.openConnection();
			connection.connect();
		}
		{
			URLConnection connection = url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
			try (InputStream is = connection.getInputStream()) {
				// Prints the stream object, not the response body; opening the stream is what
				// raises an IOException for HTTP error statuses such as 403.
				System.out.println("Input Stream: " + is);
			}
		}
		System.out.println();
	}

	private static void testEroCity403() throws UnknownHostException, IOException {
		String host = "eroticity.net";
		try (Socket socket = new Socket(host, 80);){
			try (
					OutputStream output = socket.getOutputStream();
					InputStream input = socket.getInputStream();
					) {
				{	// send request
					// Lines end with a bare newline, and the bytes use the platform default
					// charset.
					output.write(("GET /threads/28429-Angel-Dark-*/page5 HTTP/1.1\n"
							+ "Host: " + host + "\n"
							+ "\n"
							).getBytes());
					output.flush();
				}
				{	// read result
					int index = 0;
					// Prints at most 1,001 characters, since index runs from 0 to 1000 before the
					// pre-increment passes 1000.
					do {
						int val = input.read();
						if (val == -1) break;
						System.out.print((char) val);
					} while (++index <= 1000);
				}
			}
		}
	}

	private static void testFiles() throws FileNotFoundException, IOException {
		File file = new File("D:\\x.jpg");
		try (FileInputStream fileInput = new FileInputStream(file)) {
			// Always reads 20 bytes; past end of file, read returns -1, which the cast prints as
			// char 0xFFFF.
			for (int i = 0; i < 20; i++) {
				int val = fileInput.read();
				System.out.println(i + "\t" + val + "\t" + (char) val);
			}
		}
	}

}
