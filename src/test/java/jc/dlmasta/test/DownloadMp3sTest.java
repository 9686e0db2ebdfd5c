/*
 * Runs DownloadMp3s.main on a list page whose address is on the clipboard. It follows the list's
 * .mp3 links to sub pages, saves the mp3 files those sub pages link to under REPOSITORY_DIR, and
 * records what it processed in PROCESSED_LINKS_FILE, skipping addresses already listed there. Both
 * places lie outside any temp dir, so the finally block deletes what the test created and restores
 * System.out.
 */
package jc.dlmasta.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jc.dlmasta.LocalServer;

class DownloadMp3sTest {
	@Test
	void savesTheMp3sOfTheSubPagesAndSkipsProcessedOnes() throws Exception {
		final File dir = DownloadMp3s.REPOSITORY_DIR;
		final File song = new File(dir, "My Song.mp3"), other = new File(dir, "b.mp3"), skipped = new File(dir, "c.mp3");
		final PrintStream out = System.out;
		try (LocalServer server = new LocalServer()) {
			server.put("/list.html", "<a href=\"/p/one.mp3\">1</a><a href=\"/p/two.mp3\">2</a><a href=\"/about.html\">a</a>");
			// The escaped address must be saved as "My Song.mp3", so the file name is taken
			// decoded.
			server.put("/p/one.mp3", "<a href=\"" + server.url("/f/My%20Song.mp3") + "\">s</a><a href=\"" + server.url("/f/b.mp3") + "\">b</a>");
			server.put("/p/two.mp3", "<a href=\"" + server.url("/f/c.mp3") + "\">c</a>");
			server.put("/f/My Song.mp3", "ID3 song").put("/f/b.mp3", "ID3 b").put("/f/c.mp3", "ID3 c");
			// Listing /p/two.mp3 as already processed means its c.mp3 is never fetched.
			Files.write(DownloadMp3s.PROCESSED_LINKS_FILE.toPath(), List.of(server.url("/p/two.mp3")));

			copy(server.url("/list.html"));
			DownloadMp3s.main();
			assertEquals("ID3 song", Files.readString(song.toPath()));
			assertTrue(other.isFile());
			assertFalse(skipped.exists());
			// Afterwards the file holds both sub pages and the two fetched files; the list page,
			// about.html and c.mp3 are absent.
			assertEquals(Set.of(server.url("/p/one.mp3"), server.url("/p/two.mp3"), server.url("/f/My%20Song.mp3"), server.url("/f/b.mp3")),
					Set.copyOf(Files.readAllLines(DownloadMp3s.PROCESSED_LINKS_FILE.toPath())));

			final ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// Autoflush keeps the captured text complete before it is read.
			System.setOut(new PrintStream(printed, true));
			copy("");
			DownloadMp3s.main();
			// Empty clipboard text counts as having no URL, while other non-address text is quoted
			// back in the message.
			assertTrue(printed.toString().contains("Clipboard has no URL"));
			copy("no address");
			DownloadMp3s.main();
			assertTrue(printed.toString().contains("Clipboard has invalid URL: no address"));
		} finally {
			System.setOut(out);
			for (final File f : new File[] { song, other, skipped, DownloadMp3s.PROCESSED_LINKS_FILE }) {
				f.delete();
			}
		}
	}

	private static void copy(final String pText) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(pText), null);
	}
}
