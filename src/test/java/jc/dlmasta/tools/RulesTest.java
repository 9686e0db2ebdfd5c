/*
 * Pins down three rules: which tag attributes the parser reads links from, how a file's type is
 * told from its leading bytes, and how Download picks the next free numbered target name.
 */
package jc.dlmasta.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.dlmasta.JcDlMasta;
import jc.dlmasta.JcDlMasta.EFileType;
import jc.dlmasta.LocalServer;

/**
 * The rules that gathering links and saving downloads rest on.
 */
class RulesTest {
	@TempDir
	Path mDir;

	@Test
	void parserReadsQuotedAndUnquotedValuesOfEachTagKindInAnyCase() {
		final String html = "<div src=\"no.jpg\"></div><IMG SRC=\"a.jpg\"><img alt=x src='b.jpg'><a HREF=c.html>c</a><Link rel=\"icon\" href=\"d.css\"><p>e.jpg</p>"
				+ "<img srcset=\"f.jpg 2x\" data-src=\"g.jpg\" src=\"h.jpg\"><img src=i.jpg alt='i'><abbr title=\"t\"></abbr><base href=\"j/\">";
		// Only IMG src and A or LINK href count, in any case and quoting; src on a div, srcset,
		// data-src, plain text, title and base href are all left out.
		assertEquals(Set.of("a.jpg", "b.jpg", "c.html", "d.css", "h.jpg", "i.jpg"), UParser.parseTextForResources(html));
	}

	@Test
	void fileTypeIsToldByTheFirstBytes() throws IOException {
		assertEquals(EFileType.JPG, JcDlMasta.getFileTypeByContent(write("a", LocalServer.JPEG)));
		assertEquals(EFileType.HTML, JcDlMasta.getFileTypeByContent(write("b", "<HTML><body></body></html>".getBytes())));
		// An opening html tag with attributes is not recognised, although "<HTML><body>" is.
		assertEquals(EFileType.UNKNOWN, JcDlMasta.getFileTypeByContent(write("c", "<html lang=en>".getBytes())));
		// Only the first three bytes of the JPEG constant are too short to be classed as JPG.
		assertEquals(EFileType.UNKNOWN, JcDlMasta.getFileTypeByContent(write("d", new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF })));
	}

	@Test
	void targetFileNameIsTheNextFreeNumberedName() throws IOException {
		final String dir = this.mDir.toString() + "/";
		final Download download = new Download("http://h.example/x/get.php?id=pic.jpg", dir);
		// The name pic.jpg comes from the query rather than from get.php, and gets the suffix _0
		// before its extension.
		assertEquals(dir + "pic_0.jpg", download.getToFileName());
		write("pic_0.jpg", new byte[0]);
		// Once pic_0.jpg exists on disk, the next free number is 1.
		assertEquals(dir + "pic_1.jpg", download.getToFileName());
		// pic_1 is handed out but not yet written: a parallel download of the same name takes the next.
		assertEquals(dir + "pic_2.jpg", new Download("http://h.example/y/pic.jpg", dir).getToFileName());
	}

	private File write(final String pName, final byte[] pData) throws IOException {
		return Files.write(this.mDir.resolve(pName), pData).toFile();
	}
}
