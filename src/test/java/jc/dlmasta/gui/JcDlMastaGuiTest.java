/*
 * Drives the main window the way a user would. Buttons are found by their text and clicked on the
 * event thread, and text fields are found by the label just before them. Pages come from a
 * LocalServer filled in start. Each test gets a new window with the temp dir as base directory and
 * 1 as additional directory, so downloads land in <temp>/0001. Downloads run off the event thread,
 * so their results are polled with waitFor instead of being read right after the click.
 */
package jc.dlmasta.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jc.dlmasta.JcDlMasta;
import jc.dlmasta.LocalServer;

/**
 * The main window's jobs, through its own buttons and fields, against pages served on this machine.
 */
class JcDlMastaGuiTest {
	/**
	 * Mixes upper and lower case tags with double, single and missing quotes; the expected links
	 * keep the page's relative spelling, and include the stylesheet and the sub page.
	 */
	private static final String	PAGE	= "<html><head><LINK rel='stylesheet' HREF=\"s.css\"></head><body><IMG SRC='a.jpg'><img src=b.jpg><a href=\"sub.html\">sub</a></body></html>";

	@TempDir
	Path						mDir;
	private LocalServer			mServer;
	private JcDlMasta			mWindow;
	private Thread				mDownloaderThread;

	@BeforeEach
	void start() throws Exception {
		this.mServer = new LocalServer().put("/g/page.html", PAGE).put("/g/a.jpg", LocalServer.JPEG).put("/g/b.jpg", LocalServer.JPEG).put("/img/c.jpg", LocalServer.JPEG);
		this.mServer.put("/g/sub.html", "<html><img src=\"b.jpg\"><img src=\"/img/c.jpg\"></html>");
		// Taking a snapshot of the threads before the window is built lets the new thread named
		// "Downloader" be told apart from any left over from earlier tests; one test later joins
		// it to check that dispose stops it.
		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		this.mWindow = new JcDlMasta();
		for (final Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("Downloader") && !before.contains(t)) this.mDownloaderThread = t;
		}
		// setDirs fires the additional-directory field's action, which recomputes the final
		// directory field.
		setDirs(this.mDir.toString(), "1");
	}

	@AfterEach
	void stop() throws Exception {
		onEdt(() -> this.mWindow.dispose());
		this.mServer.close();
	}

	@Test
	void startAndCloseKeepSettingsAndStopTheDownloader() throws Exception {
		// Values set here are saved by dispose and must come back in a newly built window,
		// including its bounds.
		setDirs("/tmp/kept", "12");
		onEdt(() -> {
			this.mWindow.gTxtFilter.setText("flt");
			this.mWindow.setBounds(40, 50, 900, 640);
			this.mWindow.dispose();
		});
		// Waits at most five seconds for the downloader thread to end, then asserts that it has.
		this.mDownloaderThread.join(5000);
		assertFalse(this.mDownloaderThread.isAlive());

		this.mWindow = new JcDlMasta();
		assertEquals("/tmp/kept", field("Base Directory:").getText());
		assertEquals("12", field("Additional Directory: ").getText());
		// The final directory is the base, a slash and the additional number padded to four
		// digits: "12" gives /tmp/kept/0012.
		assertEquals("/tmp/kept/0012", this.mWindow.gTxtFinalDir.getText());
		assertEquals("flt", this.mWindow.gTxtFilter.getText());
		assertEquals(new Rectangle(40, 50, 900, 640), this.mWindow.getBounds());
	}

	@Test
	void openAndPasteOpenListTheLinksOrShowTheError() throws Exception {
		openPage("/g/page.html");
		// Links are listed as written in the page, not resolved; comparing sets ignores their
		// order.
		assertEquals(Set.of("a.jpg", "b.jpg", "sub.html", "s.css"), links());

		copy(this.mServer.url("/g/sub.html"));
		click("Paste+Open");
		assertEquals(this.mServer.url("/g/sub.html"), this.mWindow.gTxtPage.getText());
		// The root-relative "/img/c.jpg" stays as written, beside the relative "b.jpg".
		assertEquals(Set.of("b.jpg", "/img/c.jpg"), links());

		openPage("/g/missing.html");
		final JTextField status = field("Status: ");
		// A page that answers 404 turns the status field red, and its text names the missing page.
		assertEquals(Color.RED, status.getBackground());
		assertTrue(status.getText().contains("missing.html"), status.getText());
	}

	@Test
	void insertHtmlListsTheLinksOfTheClipboard() throws Exception {
		copy("<p><a href='x.html'>x</a><IMG src=\"y.jpg\"></p>");
		click("Insert HTML");
		assertEquals(Set.of("x.html", "y.jpg"), links());
		assertEquals(" [ pasted content from clipboard ] ", this.mWindow.gTxtPage.getText());
	}

	@Test
	void additionalDirectoryNumbersTheFinalDirectory() throws Exception {
		setDirs("/tmp/dl", "7");
		assertEquals("/tmp/dl/0007", this.mWindow.gTxtFinalDir.getText());
		click("++");
		assertEquals("8", field("Additional Directory: ").getText());
		assertEquals("/tmp/dl/0008", this.mWindow.gTxtFinalDir.getText());
		// With a non-numeric additional directory, "++" leaves the final directory at 0008.
		onEdt(() -> field("Additional Directory: ").setText("x1"));
		click("++");
		assertEquals("/tmp/dl/0008", this.mWindow.gTxtFinalDir.getText());
	}

	@Test
	void markResourcesSelectsExactlyTheResources() throws Exception {
		// The expected marks show that jpg, JPEG in any case, mov, avi and wmv count as resources,
		// while png and html do not.
		this.mServer.put("/r.html", "<a href=\"a.jpg\"></a><a href=\"b.JPEG\"></a><a href=\"c.mov\"></a><a href=\"d.avi\"></a><a href=\"e.wmv\"></a><a href=\"f.png\"></a><a href=\"g.html\"></a>");
		openPage("/r.html");
		click("Mark Resources");
		assertEquals(Set.of("a.jpg", "b.JPEG", "c.mov", "d.avi", "e.wmv"), new HashSet<>(this.mWindow.gLstLinks.getSelectedValuesList()));
		assertFalse(this.mWindow.gLabWarn.isVisible());

		this.mServer.put("/none.html", "<a href=\"f.png\"></a>");
		openPage("/none.html");
		click("Mark Resources");
		assertTrue(this.mWindow.gLstLinks.isSelectionEmpty());
		assertTrue(this.mWindow.gLabWarn.isVisible());
	}

	@Test
	void markFilterSelectsTheMatchesAndScrollsToEachInTurn() throws Exception {
		final StringBuilder page = new StringBuilder();
		// Sixty filler links come before the three pic links, placing the matches far down the
		// list.
		for (int i = 0; i < 60; i++) {
			page.append("<a href=\"n").append(i).append(".gif\"></a>");
		}
		page.append("<a href=\"pic1.jpg\"></a><a href=\"pic2.jpg\"></a><a href=\"pic3.jpg\"></a>");
		this.mServer.put("/many.html", page.toString());
		openPage("/many.html");
		// Match positions are read from the model rather than assumed, because the expected order
		// of the list is not pinned down.
		final List<Integer> matches = new ArrayList<>();
		final ListModel<String> model = this.mWindow.gLstLinks.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (model.getElementAt(i).contains("pic")) matches.add(Integer.valueOf(i));
		}
		// Each repeat of the same filter selects all matches again and brings the next one into
		// view, wrapping around: at k = 3, k % 3 = 0 points to the first match again.
		for (int k = 0; k < 4; k++) {
			filter("pic");
			assertEquals(Set.of("pic1.jpg", "pic2.jpg", "pic3.jpg"), new HashSet<>(this.mWindow.gLstLinks.getSelectedValuesList()));
			final int shown = matches.get(k % 3).intValue();
			// The match's cell bounds must lie inside the list's visible rectangle.
			assertTrue(this.mWindow.gLstLinks.getVisibleRect().contains(this.mWindow.gLstLinks.getCellBounds(shown, shown)), "match " + k);
		}
		assertFalse(this.mWindow.gLabWarn.isVisible());
		filter("nothing");
		assertTrue(this.mWindow.gLabWarn.isVisible());
	}

	@Test
	void downloadSavesTheMarkedLinksAndTheImagesOfMarkedPages() throws Exception {
		openPage("/g/page.html");
		// Indices are looked up by link text in the model, then applied on the event thread.
		select("a.jpg", "sub.html");
		click("Download");
		final File dir = this.mDir.resolve("0001").toFile();
		// The status counts two marked items as OK, while three image files appear: b.jpg and
		// c.jpg come from the marked sub page.
		waitFor(() -> field("Status: ").getText().equals("2 OK, 0 Exc, 0 Remaining"));
		// A directly marked link gets a numbered name, a_0.jpg, while the sub page's images keep
		// their own names.
		assertTrue(new File(dir, "a_0.jpg").isFile());
		assertTrue(new File(dir, "b.jpg").isFile());
		assertTrue(new File(dir, "c.jpg").isFile());
		// The index file points at the base page of the opened address, the /g/ folder followed by
		// a quote.
		assertTrue(Files.readString(new File(dir, "_index.htm").toPath()).contains("url=" + this.mServer.url("/g/\"")));

		// "Download +" first raises the additional directory to 2, then downloads into 0002; the
		// counters keep adding up to 4.
		click("Download +");
		assertEquals("2", field("Additional Directory: ").getText());
		waitFor(() -> field("Status: ").getText().equals("4 OK, 0 Exc, 0 Remaining"));
		assertTrue(this.mDir.resolve("0002/a_0.jpg").toFile().isFile());

		click("Reset Stats");
		assertEquals("Stats reset.", field("Status: ").getText());
	}

	@Test
	void scanClipboardDownloadsEachCopiedUrlUntilUnticked() throws Exception {
		this.mServer.put("/one.html", "<a href=\"a.jpg\"></a><a href=\"x.png\"></a>").put("/a.jpg", LocalServer.JPEG);
		try (InfoWindow iw = new InfoWindow()) {
			iw.paint(new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
		}
		copy(this.mServer.url("/one.html"));
		// Once ticked, the copied address is opened and only its resource a.jpg is saved, into the
		// newly numbered directory 0002; x.png is not saved.
		click("Scan Clipboard");
		waitFor(() -> this.mDir.resolve("0002/a_0.jpg").toFile().isFile());
		assertFalse(this.mDir.resolve("0002/x_0.png").toFile().exists());

		// Text that is not an address must be ignored; the sleeps give the clipboard scan time to
		// see each change before and after it is unticked.
		copy("no address here");
		Thread.sleep(2000);
		click("Scan Clipboard");
		Thread.sleep(1500);
		// The query makes this text differ from the first address, so it would count as new if the
		// scan were still running; the server ignores the query.
		copy(this.mServer.url("/one.html?again"));
		Thread.sleep(2500);
		assertEquals("2", field("Additional Directory: ").getText());
		assertFalse(this.mDir.resolve("0003").toFile().exists());
	}

	private void setDirs(final String pBaseDir, final String pAddDir) throws Exception {
		onEdt(() -> {
			field("Base Directory:").setText(pBaseDir);
			field("Additional Directory: ").setText(pAddDir);
			// postActionEvent runs the field's action listeners as pressing Enter would.
			field("Additional Directory: ").postActionEvent();
		});
	}

	private void openPage(final String pPath) throws Exception {
		onEdt(() -> this.mWindow.gTxtPage.setText(this.mServer.url(pPath)));
		click("Open");
	}

	private void filter(final String pText) throws Exception {
		onEdt(() -> {
			this.mWindow.gTxtFilter.setText(pText);
			this.mWindow.gTxtFilter.postActionEvent();
		});
	}

	private void select(final String... pLinks) throws Exception {
		final List<String> all = new ArrayList<>();
		for (int i = 0; i < this.mWindow.gLstLinks.getModel().getSize(); i++) {
			all.add(this.mWindow.gLstLinks.getModel().getElementAt(i));
		}
		final int[] indices = new int[pLinks.length];
		for (int i = 0; i < pLinks.length; i++) {
			indices[i] = all.indexOf(pLinks[i]);
		}
		onEdt(() -> this.mWindow.gLstLinks.setSelectedIndices(indices));
	}

	private Set<String> links() {
		final Set<String> ret = new HashSet<>();
		for (int i = 0; i < this.mWindow.gLstLinks.getModel().getSize(); i++) {
			ret.add(this.mWindow.gLstLinks.getModel().getElementAt(i));
		}
		return ret;
	}

	private static void copy(final String pText) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(pText), null);
	}

	private void click(final String pText) throws Exception {
		// Uses the first button in depth-first order whose text matches; invokeAndWait returns
		// once the click handler returns, not once the work it starts has finished.
		for (final Component c : components(this.mWindow.getContentPane())) {
			if (c instanceof AbstractButton && ((AbstractButton) c).getText().equals(pText)) {
				onEdt(() -> ((AbstractButton) c).doClick());
				return;
			}
		}
		throw new AssertionError("No button " + pText);
	}

	/**
	 * @return the text field that follows the label in its row
	 */
	private JTextField field(final String pLabel) {
		// Relies on the field being the component right after its label in depth-first order; a
		// different component there ends in a ClassCastException.
		final List<Component> all = components(this.mWindow.getContentPane());
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof JLabel && ((JLabel) all.get(i)).getText().equals(pLabel)) return (JTextField) all.get(i + 1);
		}
		throw new AssertionError("No field " + pLabel);
	}

	/**
	 * Pre-order, depth-first walk: each component is listed before its children.
	 */
	private static List<Component> components(final Container pContainer) {
		final List<Component> ret = new ArrayList<>();
		for (final Component c : pContainer.getComponents()) {
			ret.add(c);
			if (c instanceof Container) ret.addAll(components((Container) c));
		}
		return ret;
	}

	private static void onEdt(final Runnable pRunnable) throws Exception {
		SwingUtilities.invokeAndWait(pRunnable);
	}

	private static void waitFor(final BooleanSupplier pCondition) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, then asserts once more so
		// that a timeout fails with an assertion error.
		for (int i = 0; i < 100 && !pCondition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(pCondition.getAsBoolean());
	}
}
