/*
 * Opens a stream on an entry inside a local jar through a jar: URL and prints the stream object,
 * not its contents; only the second assigned URL is opened.
 */
package jc.dlmasta.test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class TestResourceLoading {
	public static void main(String[] args) throws IOException {
String urlFilename = "jar:file:\\D:\\workspace\\JcDlMasta\\release\\JcDlMasta.jar!//jc/dlmasta/resources/download.png";
urlFilename = "jar:file:\\D:\\workspace\\JcDlMasta\\release\\JcDlMasta.jar!//META-INF/MANIFEST.MF";
URL url = new URL(urlFilename);

InputStream ret =url.openStream();
System.out.println("Stream is: " + ret);
}
}
