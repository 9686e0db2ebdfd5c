/*
 * Downloads web pages and files in the background and fetches the resources they link to. The
 * constructor starts one consumer thread that takes Download entries from a blocking queue and,
 * since MULTI_THREADED is true, runs handleDownload for each on a pool of 50 threads.
 * handleDownload drops URLs already seen since the last reset. It then either reads an HTML page
 * from the network or saves a file through the first adapter that returns one, and in both cases
 * parses the text for further resources. The listener hears every state change; reset must run
 * before the first download, and shutDown stops both the consumer thread and the pool.
 */
package jc.dlmasta.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import jc.dlmasta.JcDlMasta;
import jc.dlmasta.adapters.DownloadAdapterIf;
import jc.dlmasta.adapters.UAdapterManager;
import jc.lib.io.net.url.JcUUrl;
import jc.lib.io.stream.JcUInputStream;

public class Downloader {
	/**
	 * Constant switch; when false, running handles each download on the queue thread itself, one
	 * after another.
	 */
	public static final boolean						MULTI_THREADED	= true;
	private final Thread							mThread;
	/**
	 * At most 50 downloads run at once; shutDown stops this pool with shutdownNow.
	 */
	private final ExecutorService					mExecutor		= Executors.newFixedThreadPool(50);
	private final LinkedBlockingQueue<Download>		mList			= new LinkedBlockingQueue<>();
	private final IDownloaderListener				mListener;
	private volatile boolean						mMayRun			= true;
	/**
	 * Null until reset is called; it is a concurrent set because the pool threads add to it in
	 * parallel.
	 */
	private Set<String>								mSkipUrls;

	public Downloader(IDownloaderListener pListener) {
		this.mListener = pListener;
		// The consumer thread starts inside the constructor, so anything passed to add is taken
		// right away.
		this.mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Downloader.this.running();
			}
		});
		this.mThread.setName("Downloader");
		this.mThread.start();
	}

	public void add(Download pDownload) {
		try {
			this.mList.put(pDownload);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is cleared before the interrupt, so the interrupted take returns to a loop check
	 * that sees false; entries still queued in mList are left there.
	 */
	public void shutDown() {
		this.mMayRun = false;
		this.mThread.interrupt();
		this.mExecutor.shutdownNow();
	}

	/**
	 * Counts only entries not yet taken; downloads already handed to the pool are not included.
	 */
	public int getRemainingDownloadCount() {
		return this.mList.size();
	}

	protected void running() {
		// Interrupts are swallowed, so only shutDown clearing mMayRun ends this loop.
		while (this.mMayRun) {
			try {
				final Download dl = this.mList.take();
				if (Downloader.MULTI_THREADED) {
					this.mExecutor.execute(() -> handleDownload(dl));
				} else {
					handleDownload(dl);
				}
			} catch (final InterruptedException e) {}
		}
	}

	/**
	 * reset must be called before the first download, otherwise mSkipUrls is null here.
	 */
	private void handleDownload(Download pDownload) {
		final String url = pDownload.mFromUrl;
		// Set.add returns false for a URL handled since the last reset, so a duplicate returns
		// without a state change or listener call.
		if (!this.mSkipUrls.add(url)) { return; }
		// The name is needed before the branch because isHtmlFile decides by file name;
		// getToFileName also reserves the path.
		final String file = pDownload.getToFileName();
		try {
			pDownload.setDownloadState(Download.EDownloadState.DOWNLOADING);
			this.mListener.IDownloaderListener_update(pDownload);
			if (JcDlMasta.isHtmlFile(file)) {
				// HTML pages are read straight from the URL and not saved; only the resources they
				// link to are written.
				try (InputStream is = new URL(url).openStream();) {
					Downloader.analyzeAndDownloadResources(pDownload, is);
				}
			} else {
				if (!isInBaseDir(pDownload.getBaseDir(), file)) { throw new IOException("Target file is outside of base dir: " + file); }
				final File done = downloadFile(url, file);
				final JcDlMasta.EFileType type = JcDlMasta.getFileTypeByContent(done);
				// Other types are parsed as text for further links; the new Download keeps the
				// same URL, so relative links resolve against this file's own page.
				if (type != JcDlMasta.EFileType.JPG) {
					final Download dl = new Download(url, pDownload.getBaseDir());
					try (FileInputStream fis = new FileInputStream(done);) {
						Downloader.analyzeAndDownloadResources(dl, fis);
					}
				}
			}
			pDownload.setDownloadState(Download.EDownloadState.COMPLETED);
			this.mListener.IDownloaderListener_update(pDownload);
		} catch (final Exception e) {
			e.printStackTrace();
			pDownload.setDownloadState(Download.EDownloadState.EXCEPTION);
			this.mListener.IDownloaderListener_update(pDownload);
		}
	}

	/**
	 * Reads the whole stream and collects img src, a href and link href values that isResource
	 * accepts. Each is resolved against the page and saved under the base dir with the text after
	 * the last '/' and then the last '='; for example "img/pic.jpg?x=a.jpg" gives "a.jpg". Unlike
	 * getToFileName, no counter is appended.
	 */
	private static void analyzeAndDownloadResources(Download pDownload, InputStream pIS) throws IOException {
		final String htmlContent = JcUInputStream.readAllString(pIS);
		final HashSet<String> links = UParser.parseTextForResources(htmlContent);
		for (final String l : links) {
			if (JcDlMasta.isResource(l)) {
				final String fullLink = JcUUrl.mergeBaseWithUrl(pDownload.getBasePage(), l);
				final String name = Download.getFileNameFromLink(l);
				final String fileName = pDownload.getBaseDir() + name;
				if (!isInBaseDir(pDownload.getBaseDir(), fileName)) { continue; }
				downloadFile(fullLink, fileName);
			}
		}
	}

	/**
	 * The "_" suffix plus getParentFile turns a base dir ending in a separator into the directory
	 * itself: "/data/dl/" gives "/data/dl". Only direct children pass: "/data/dl/../x.png"
	 * resolves to "/data/x.png" with parent "/data", so it is rejected.
	 */
	private static boolean isInBaseDir(final String pBaseDir, final String pFileName) throws IOException {
		final File dir = new File(pBaseDir + "_").getCanonicalFile().getParentFile();
		final File target = new File(pFileName).getCanonicalFile();
		return dir != null && dir.equals(target.getParentFile());
	}

	/**
	 * Adapters are tried in list order; a matching adapter that returns null lets later ones try,
	 * and null comes back when none succeeds.
	 */
	private static File downloadFile(final String pURL, final String pFileName) throws IOException {
		System.out.println("URL: " + pURL + ", searching adapter...");
		for (final DownloadAdapterIf adapter : UAdapterManager.ADAPTERS) {
			if (adapter.matchesUrl(pURL)) {
				System.out.println("Found adapter " + adapter.getClass().getSimpleName());
				final File ret = adapter.downloadUrlToFile(pURL, pFileName);
				if (ret != null) { return ret; }
			}
		}
		return null;
	}

	/**
	 * Each call replaces the set, so every URL may be downloaded again afterwards.
	 */
	public void reset() {
		this.mSkipUrls = ConcurrentHashMap.newKeySet();
	}

	/**
	 * With MULTI_THREADED set, calls come from pool threads, possibly several at once.
	 */
	public interface IDownloaderListener {

		void IDownloaderListener_update(Download pDownload);

	}
}
