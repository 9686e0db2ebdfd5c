/*
 * Reads a page URL from the clipboard, takes every href ending in .mp3 as a further page, and
 * downloads the .mp3 hrefs found on those pages into the repository folder. A set of processed
 * links is loaded from a text file in that folder at the start and written back at the end, so
 * main and downloadPage skip links handled in earlier runs. The static block must succeed first,
 * because every method uses the repository and link file it sets up.
 */
package jc.dlmasta.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

import jc.lib.gui.output.robot.JcURobot;
import jc.lib.io.files.JcRepository;
import jc.lib.io.files.smallupdater.JcSmallUpdateChecker;
import jc.lib.io.net.url.JcUUrl;
import jc.lib.lang.JcUClipboard;
import jc.lib.lang.JcUFileIO;
import jc.lib.lang.app.JcAppInfo;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.string.JcTextSeeker;
import jc.lib.lang.string.JcUString;

@JcAppInfo(aTitle = "JC Download MP3s", bVMjr = 0, cVMnr = 0, dVSec = 9, eVState = JcEAppReleaseState.BETA, fRelYr = 2024, gRelMth = 1, hRelDy = 14, description = "Takes URL from clipboard, downloads mp3 contents to repository.")
public class DownloadMp3s {

	public static final File		REPOSITORY_DIR;
	public static final File		PROCESSED_LINKS_FILE;
	/**
	 * Page links are stored with the domain prefix and file links as raw hrefs, so each lookup
	 * must use the same string form that was added.
	 */
	private static final HashSet<String>	sProcessedLinks;

	static {
		JcUApp.init();
		{
			JcSmallUpdateChecker.checkForUpdate(true);
			REPOSITORY_DIR = new JcRepository(DownloadMp3s.class).getLocationDir();
			// Throwing here aborts class initialization, so main never runs without an existing
			// repository folder.
			if (REPOSITORY_DIR == null || !REPOSITORY_DIR.exists()) {
				throw new IllegalStateException("Cannot allocate repository!");
			}
			PROCESSED_LINKS_FILE = new File(REPOSITORY_DIR, "_processed_links.txt");
		}
		JcUApp.print();
		System.out.println("\tRepository:\t" + REPOSITORY_DIR.getAbsolutePath());
		System.out.println("\tSkippers:\t" + PROCESSED_LINKS_FILE.getAbsolutePath());
		sProcessedLinks = new HashSet<>();
	}

	public static void main(String... args) throws IOException {
		JcURobot.beep(2);
		loadProcessedLinks();
		String link = JcUClipboard.getContents();
		// Clipboard text the helper rejects ends the run before any download, and the link file
		// stays untouched.
		if (JcUString.isInvalid(link, true)) {
			System.out.println("\n\nWARNING: Clipboard has no URL to download from; Aborting.\n\n");
			return;
		}
		System.out.println("Downloading...");
		String page;
		try {
			page = JcUUrl.downloadString(link, StandardCharsets.UTF_8);	// TODO: add realistic User-Agent!
		} catch (final MalformedURLException e) {
			System.out.println("\n\nWARNING: Clipboard has invalid URL: " + link + "; Aborting.\n\n");
			return;
		}
		JcTextSeeker ts = new JcTextSeeker(link);
		// The seeker's left part, after moving to the first slash past "://", becomes the prefix
		// for the hrefs found below.
		String domain = ts.skipBehind("://").skipTo("/").getLeft();
		System.out.println("Domain: " + domain);
		ArrayList<String> links = JcUString.getBetweenMultiple(page, "href=\"", "\"", 0);
		System.out.println("Links:");
		for (String l : links) {
			if (!l.endsWith(".mp3")) continue;
			// The href is appended directly to the domain, which suits hrefs that start with a
			// slash; this joined form is what the skip set stores.
			String fullLink = domain + l;
			if (sProcessedLinks.contains(fullLink)) continue;
			System.out.println("\tDownloading page " + fullLink + "...");
			downloadPage(fullLink);
			sProcessedLinks.add(fullLink);
		}
		// Reached only when no download threw; an exception from any page or file leaves this
		// run's links unsaved.
		saveProcessedLinks();
		System.out.println("All done, ending now.");
		JcURobot.beep(3);
	}

	private static void downloadPage(String pPageLink) throws IOException {
		String page = JcUUrl.downloadString(pPageLink, StandardCharsets.UTF_8);	// TODO: add realistic User-Agent!
		ArrayList<String> links = JcUString.getBetweenMultiple(page, "href=\"", "\"", 0);
		for (String l : links) {
			if (!l.endsWith(".mp3")) continue;
			if (sProcessedLinks.contains(l)) continue;
			downloadFile(l);
			sProcessedLinks.add(l);
		}
	}

	private static void downloadFile(String pFileLink) throws IOException {
		System.out.println("\t\tDownloading file " + pFileLink + "...");
		// Takes the text after the last slash, e.g. ".../Track%2001.mp3" gives "Track%2001.mp3",
		// which the decode turns into "Track 01.mp3".
		String fileName = new JcTextSeeker(pFileLink).skipToLastPos().skipLeftTo("/").skip(1).getRight();
		fileName = URLDecoder.decode(fileName, StandardCharsets.UTF_8.name());
		// decoded name may contain path separators; keep only the last part so the file stays in the repository
		final File file = new File(REPOSITORY_DIR, new File(fileName).getName());
		// The whole file is held in memory before writing, and an existing file with the same name
		// is overwritten.
		byte[] pageData = JcUUrl.downloadData(pFileLink);
		try (FileOutputStream fileOutput = new FileOutputStream(file)) {
			fileOutput.write(pageData);
		}
		// Integer division floors the size, so a 1,500-byte file reports 1 KB and anything under
		// 1,024 bytes reports 0.
		System.out.println("\t\t\tFile " + fileName + " saved with " + (pageData.length / 1024) + " KB.");
	}

	private static void saveProcessedLinks() throws IOException {
		JcUFileIO.writeLines(sProcessedLinks, PROCESSED_LINKS_FILE);
		System.out.println("Previously processed links stored.");
	}

	private static void loadProcessedLinks() throws IOException {
		// On a first run there is no file yet, and the set stays empty.
		if (!PROCESSED_LINKS_FILE.exists()) return;
		String[] lines = JcUFileIO.readLines(PROCESSED_LINKS_FILE);
		for (String l : lines) {
			if (l == null) continue;
			l = l.trim();
			// Blank lines are dropped after trimming, so stray whitespace in the file adds no
			// entries.
			if (l.length() < 1) continue;
			sProcessedLinks.add(l);
		}
		System.out.println("Previously processed links loaded.");
	}

}
