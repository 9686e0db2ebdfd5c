/*
 * Drives a link-harvesting download window. Links come either from a page URL, through the first
 * matching site adapter, or from pasted HTML, and they fill a list. From that list, links can be
 * selected by file ending or stepped through by substring search, and the selected ones are queued
 * for download. Each download is resolved against the directory of the page URL and written into a
 * chosen folder, which also receives a _index.htm that redirects to that directory. Downloader
 * callbacks update completed and failed counters that feed a status line until the user resets
 * them.
 */
package jc.dlmasta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Vector;

import jc.dlmasta.adapters.UAdapterManager;
import jc.dlmasta.gui.JcDlMastaGui;
import jc.dlmasta.tools.Download;
import jc.dlmasta.tools.Downloader;
import jc.dlmasta.tools.UHTML;
import jc.lib.io.net.url.JcUUrl;
import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.app.JcEAppReleaseState;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.string.JcUString;

public class JcDlMasta extends JcDlMastaGui implements Downloader.IDownloaderListener {
	private static final long	serialVersionUID	= 8549223465730566145L;

	static {
		// Runs once when the class loads, so the app name and version are registered before main
		// builds the window.
		JcUApp.init(//@formatter:off
				"JC Download Master",
				1, 2, 0, JcEAppReleaseState.RELEASE_CANDIDATE, 2022, 5, 6,
				null, null, null, null
				);//@formatter:on
	}


	/**
	 * Endings must stay lower case because isResource lowercases the name before comparing.
	 */
	public static final String[]	RESOURCE_ENDINGS	= { //@formatter:off
			".jpg", ".jpeg",
			".mov", ".avi",
			".wmv"
			};//@formatter:on

	public static final String[] HTML_ENDINGS = { //@formatter:off
			".htm", ".html",
			".shtml",
			".js",
			".php"
	};//@formatter:on




	/**
	 * Case-insensitive suffix test: "PIC.JPG" becomes "pic.jpg" and matches ".jpg", while
	 * "a.jpg?x=1" matches nothing because the ending is not at the end.
	 */
	public static boolean isResource(final String pFileName) {
		final String fileName = pFileName.toLowerCase();
		for(final String match:RESOURCE_ENDINGS) {
			if(fileName.endsWith(match))
				return true;
		}
		return false;
	}

	public static boolean isHtmlFile(final String pFileName) {
		final String fileName = pFileName.toLowerCase();
		for(final String match:HTML_ENDINGS) {
			if(fileName.endsWith(match))
				return true;
		}
		return false;
	}

	/**
	 * Classifies by the first six bytes: the JPEG/JFIF start marker gives JPG, the exact text
	 * "<html>" in any letter case gives HTML, and anything else gives UNKNOWN.
	 */
	public static EFileType getFileTypeByContent(final File pFile) throws IOException {
		final byte[] buf = new byte[6];
		try(final FileInputStream fis = new FileInputStream(pFile);){
			fis.read(buf);
		}
		// JPEG/JFIF magic bytes
		if(buf[0]==(byte)0xFF&&buf[1]==(byte)0xD8&&buf[2]==(byte)0xFF&&buf[3]==(byte)0xE0)
			return EFileType.JPG;

		if(new String(buf).toLowerCase().equals("<html>"))
			return EFileType.HTML;

		return EFileType.UNKNOWN;
	}




	public static enum EFileType {
		HTML,
		JPG,
		UNKNOWN,
	}



	public static void main(final String[] args) {
		new JcDlMasta();
	}

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------

	private final Downloader		mDownloader		= new Downloader(this);
	/**
	 * List indices map one-to-one onto this vector; the mark, find and download handlers all rely
	 * on that.
	 */
	private final Vector<String>	mLinks			= new Vector<>();
	/**
	 * Only downloader callbacks change these counters; a new download batch does not clear them,
	 * only btnResetStats_Click does.
	 */
	private int						mCompleted;
	private int						mExceptions;
	/**
	 * Position within the current find matches that was last scrolled to; -1 makes the next find
	 * start at the first match.
	 */
	private int						mOldMarkIndex	= -1;

	@Override
	public void dispose() {
		// Stops the downloader before the window is torn down.
		this.mDownloader.shutDown();
		super.dispose();
	}

	@Override
	public void IDownloaderListener_update(final Download pDownload) {
		// Only the terminal states change counters, and every call redraws the status line: 3
		// completed, 1 failed and 5 queued shows "3 OK, 1 Exc, 5 Remaining". Any state not listed
		// here throws.
		switch(pDownload.getDownloadState()) {
		case NOT_STARTED, DOWNLOADING -> {
			// dont worry about it
		}
		case COMPLETED -> {
			this.mCompleted++;
		}
		case EXCEPTION -> {
			this.mExceptions++;
		}
		default -> throw new JcXNotImplementedCaseException(pDownload.getDownloadState().name());
		}
		final String text = this.mCompleted + " OK, " + this.mExceptions + " Exc, " + this.mDownloader.getRemainingDownloadCount() + " Remaining";
		displayStatus(false, text);
	}


	@Override
	protected void getLinksFromURL(final String pURL) throws MalformedURLException, IOException {
		// A null result, meaning no adapter produced links, is reported by updateLinks as an
		// error.
		final HashSet<String> links = UAdapterManager.getLinksFromURL(pURL);
		updateLinks(links);
	}

	@Override
	protected void getLinksFromText(final String pHTML) {
		final HashSet<String> links = UHTML.getLinksFromHTML(pHTML);
		updateLinks(links);
	}

	/**
	 * Clears the stored links first, so a failed lookup leaves none stored; a successful one shows
	 * the new set and restarts the search position.
	 */
	private void updateLinks(final HashSet<String> pLinks) {
		this.mLinks.clear();
		if(pLinks==null) {
			displayStatus(true, "Could not analyze URL!");
			return;
		}

		this.mLinks.addAll(pLinks);

		// The order follows HashSet iteration, not the order in which links appeared in the page.
		this.gLstLinks.setListData(this.mLinks);
		resetFindFilter();
	}

	@Override
	protected void btnMarkResources_Click() {
		if(this.mLinks==null)return;
		// Matching list indices are packed at the front of the array; the slots after them stay
		// -1.
		final int[] indices = new int[this.mLinks.size()];
		int indicesInsertionIndex = 0;
		for(int c = 0;c<this.mLinks.size();++c) {
			indices[c] = -1;
		}

		boolean markedAnything = false;
		for(int c = 0;c<this.mLinks.size();c++) {
			final String value = this.mLinks.get(c);
			if(isResource(value)) {
				indices[indicesInsertionIndex++] = c;
				markedAnything = true;
			}
		}
		// The warning shows only when no link has a resource ending.
		this.gLabWarn.setVisible(!markedAnything);
		this.gLstLinks.setSelectedIndices(indices);
	}

	@Override
	protected void btnDownloadMarked_Click() {
		String basePage = this.gTxtPage.getText();
		basePage = JcUString.getLeftOf(basePage, "?");
		basePage = basePage.substring(0,basePage.lastIndexOf('/')+1);
		String baseDir = this.gTxtFinalDir.getText();
		// The trailing slash lets file names be appended to the folder directly.
		if(!baseDir.endsWith("/")) {
			baseDir += "/";
		}

		try {
			new File(baseDir).mkdirs();
			// Writes a meta-refresh page pointing at the base directory; any failure here is only
			// printed, and the downloads are still queued.
			final String text = "<html><meta http-equiv=\"Refresh\" content=\"0; url="+basePage+"\" /></html>";
			try(final FileOutputStream fos = new FileOutputStream(baseDir+"_index.htm");){
				fos.write(text.getBytes());
			}
		}catch(final Exception e) {
			e.printStackTrace();
		}

		// The downloader is reset, then the current selection is queued in list-index order.
		this.mDownloader.reset();
		for(final int index:this.gLstLinks.getSelectedIndices()) {
			final String link = this.mLinks.get(index);
			final String fullLink = JcUUrl.mergeBaseWithUrl(basePage, link);
			final Download d = new Download(fullLink, baseDir);
			this.mDownloader.add(d);
		}
	}

	@Override
	protected void gLstLinks_find() {
		final String findString = this.gTxtFilter.getText();
		// An empty filter does nothing and keeps the current step position.
		if(findString==null||findString.length()<1)return;
		if(this.mLinks==null)return;
		final int[] indices = new int[this.mLinks.size()];
		int indicesInsertionIndex = 0;
		for(int c = 0;c<this.mLinks.size();++c) {
			indices[c] = -1;
		}

		boolean markedAnything = false;
		for(int c = 0;c<this.mLinks.size();c++) {
			final String value = this.mLinks.get(c);
			// Case-sensitive substring match.
			if(value.contains(findString)) {
				indices[indicesInsertionIndex++] = c;
				markedAnything = true;
			}
		}
		if(!markedAnything) {
			this.gLabWarn.setVisible(true);
			return;
		}
		// Trimming the array to exactly the matches lets the modulo below cycle over them alone.
		final int[] selIndices = new int[indicesInsertionIndex];
		System.arraycopy(indices, 0, selIndices, 0, indicesInsertionIndex);
		// Steps to the next match and wraps around: with 3 matches the position goes -1, 0, 1, 2,
		// 0. All matches stay selected while the list scrolls to the current one.
		this.mOldMarkIndex = ++this.mOldMarkIndex%selIndices.length;

		System.out.println("OMI: " +this.mOldMarkIndex +" INDEX: " + selIndices[this.mOldMarkIndex]);

		this.gLabWarn.setVisible(!markedAnything);
		this.gLstLinks.setSelectedIndices(selIndices);
		this.gLstLinks.ensureIndexIsVisible(selIndices[this.mOldMarkIndex]);
	}

	@Override
	protected void resetFindFilter() {
		// Called after the list is reloaded, so the next find starts again at the first match.
		this.mOldMarkIndex = -1;
	}

	@Override
	protected void btnResetStats_Click() {
		this.mCompleted = 0;
		this.mExceptions = 0;
		displayStatus(false, "Stats reset.");
	}

}
