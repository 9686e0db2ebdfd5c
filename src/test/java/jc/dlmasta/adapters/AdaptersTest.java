/*
 * Checks that link gathering picks a site adapter from the host name that leads the request path.
 * A pictoa.com path yields the thumbnail addresses with their "/thumbs" part removed, while any
 * other path falls back to the default gatherer. A second test runs a Downloader on a urlcash.net
 * page and checks that exactly the image the page chain leads to is saved into the temp dir, under
 * a name that ends in the normalized image address.
 */
package jc.dlmasta.adapters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.dlmasta.LocalServer;
import jc.dlmasta.tools.Download;
import jc.dlmasta.tools.Download.EDownloadState;
import jc.dlmasta.tools.Downloader;
import jc.dlmasta.tools.UDownloader;

/**
 * Site adapters, chosen by the host name that the local URL carries in its path.
 */
class AdaptersTest {
	/**
	 * Two thumbnails come before the "You may also like" title and one after it; only the first
	 * two are expected back, and all three share the same src placeholder.
	 */
	private static final String	GALLERY	= "<html><div class=\"thumb-nav\">"
			+ "<img class=\"lazy\" src=\"/ph.gif\" data-src=\"http://h.example/thumbs/p1.jpg\" />"
			+ "<img class=\"lazy\" src=\"/ph.gif\" data-src=\"http://h.example/g/thumbs/p2.jpg\" />"
			+ "<div class=\"title\">You may also like</div>"
			+ "<img class=\"lazy\" src=\"/ph.gif\" data-src=\"http://h.example/thumbs/other.jpg\" /></div></html>";

	@TempDir
	Path						mDir;

	@Test
	void pictoaListsTheThumbNavImagesAndDefaultTakesOtherUrls() throws Exception {
		try (LocalServer server = new LocalServer().put("/pictoa.com/gallery.html", GALLERY).put("/other/gallery.html", GALLERY)) {
			assertEquals(Set.of("http://h.example/p1.jpg", "http://h.example/g/p2.jpg"), UAdapterManager.getLinksFromURL(server.url("/pictoa.com/gallery.html")));
			// The default reads src and not data-src, so the three identical "/ph.gif" values
			// collapse into one set entry.
			assertEquals(Set.of("/ph.gif"), UAdapterManager.getLinksFromURL(server.url("/other/gallery.html")));
		}
	}

	@Test
	void urlcashSavesTheImageThatItsPageLeadsTo() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The target is named in a script variable as a relative address, so it resolves
			// against /urlcash.net/ to /urlcash.net/dest.html.
			server.put("/urlcash.net/go", "<script>var linkDestUrl = 'dest.html'; go();</script>");
			// The image's SRC is root-relative, so it resolves to /img/pic.jpg, outside the
			// urlcash.net path.
			server.put("/urlcash.net/dest.html", "<html><img SRC=\"/img/pic.jpg\" alt=\"pic\"></html>").put("/img/pic.jpg", LocalServer.JPEG);
			final CountDownLatch finished = new CountDownLatch(1);
			final Downloader downloader = new Downloader(pDownload -> {
				// Counting down on either end state lets a failed download end the wait at once
				// instead of timing out; the state is asserted afterwards.
				if (pDownload.getDownloadState() == EDownloadState.COMPLETED || pDownload.getDownloadState() == EDownloadState.EXCEPTION) finished.countDown();
			});
			final Download download = new Download(server.url("/urlcash.net/go"), this.mDir.toString() + "/");
			downloader.reset();
			downloader.add(download);
			// Caps the wait at ten seconds so a stuck download fails the test rather than hanging
			// it.
			assertTrue(finished.await(10, TimeUnit.SECONDS));
			downloader.shutDown();

			assertEquals(EDownloadState.COMPLETED, download.getDownloadState());
			final File[] saved = this.mDir.toFile().listFiles();
			assertEquals(1, saved.length);
			// The file name is expected to end with the normalized source address; the name is
			// passed as the message so a mismatch shows it.
			assertTrue(saved[0].getName().endsWith(UDownloader.normalizeLink(server.url("/img/pic.jpg"))), saved[0].getName());
			assertArrayEquals(LocalServer.JPEG, Files.readAllBytes(saved[0].toPath()));
		}
	}
}
