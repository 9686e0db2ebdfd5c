/*
 * Builds the download window: the base directory plus the additional directory give the final
 * target directory, and a page URL or pasted HTML feeds a list of links. Subclasses supply link
 * extraction, marking and downloading through the abstract methods. Buttons and the clipboard
 * scanner drive the same click methods, in the order paste, open, mark, increment, download. Base
 * dir, additional dir and filter are loaded from the frame's settings on construction and saved on
 * dispose. The final directory changes only through txtAddDir_Action, so every step that changes
 * its inputs calls it afterwards.
 */
package jc.dlmasta.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jc.dlmasta.JcDlMasta;
import jc.lib.gui.controls.button.JcCButton;
import jc.lib.gui.events.JcKeyEvent;
import jc.lib.gui.util.JcUWindow;
import jc.lib.gui.window.dialog.JcUDialog;
import jc.lib.gui.window.dialog.files.JcFileChooser;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.io.clipboard.JcClipboard;
import jc.lib.io.resources.JcResource;
import jc.lib.java.environment.JcEnvironmentDesktop;
import jc.lib.lang.JcUClipboard;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.exception.handling.JcUExceptionHandler;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.thread.JcUThread;

public abstract class JcDlMastaGui extends JcGSavingFrame {
	
	private static final long				serialVersionUID		= 8363574356159726189L;
	
	
	
	/*--------------------------------------------------------------------------------
	 * SAVING STUFF													       START
	 */
	private static final String				BASE_DIR				= "base_dir";
	private static final String				ADDITIONAL_DIR			= "add_dir";
	private static final String				FILTER					= "FILTER";
	/*																			   END
	 * SAVING STUFF
	 *--------------------------------------------------------------------------------*/
	
	
	protected final JTextField				gTxtPage				= new JTextField();
	private final JTextField				gTxtBaseDir				= new JTextField();
	private final JTextField				gTxtAddDir				= new JTextField();
	protected final JTextField				gTxtFinalDir			= new JTextField();
	protected final JList<String>			gLstLinks				= new JList<>();
	private final JTextField				gTxtStatus				= new JTextField();
	private final JcCButton					gBtnSelectBaseDir		= new JcCButton("Select...", e -> btnSelectBaseDir_Click());
	private final JcCButton					gBtnOpenPage			= new JcCButton("Open", e -> btnOpenPage_Click());
	/**
	 * Pastes first, so the open step reads the freshly pasted page text.
	 */
	private final JcCButton					gBtnPasteOpenPage		= new JcCButton("Paste+Open", e -> {
																		btnPastePage_Click();
																		btnOpenPage_Click();
																	});
	private final JcCButton					gBtnInsertHtml			= new JcCButton("Insert HTML", e -> btnPasteHTML_Click());
	private final JcCButton					gBtnPlusPlus			= new JcCButton("++", e -> btnAddDirIncr_Click());
	private final JcCButton					gBtnOpenDirInExplorer	= new JcCButton("Open dir in Explorer", e -> btnOpenFinalDir_Click());
	private final JcCButton					gBtnResetStats			= new JcCButton("Reset Stats", e -> btnResetStats_Click());
	private final JcCButton					gBtnMarkResources		= new JcCButton("Mark Resources", e -> btnMarkResources_Click());
	protected final JcCButton				gBtnDownload			= new JcCButton("Download", e -> btnDownloadMarked_Click());
	/**
	 * Increments first, so txtAddDir_Action recomputes the final directory before the download
	 * reads it.
	 */
	protected final JcCButton				gBtnDownload2			= new JcCButton("Download +", e -> {
																		btnAddDirIncr_Click(); //incr
																		btnDownloadMarked_Click(); //download
																	});
	protected final JTextField				gTxtFilter				= new JTextField();
	private final JCheckBox					gChkScanClipboard		= new JCheckBox("Scan Clipboard");
	/**
	 * Starts hidden.
	 */
	protected final JLabel					gLabWarn;
	
	/**
	 * Identity token for the running clipboard scanner: each checkbox thread writes it and the
	 * scanner loop reads it, hence volatile.
	 */
	private volatile Thread					mScanClipboardThread;
	
	
	
	public JcDlMastaGui() {
		System.out.println("Gui.Gui()");
		// Closing the window calls dispose, which saves the settings.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(JcUApp.getDefaultDialogTitle());
		
		Box y = Box.createVerticalBox();
		{
			Box x;
			{
				x = Box.createHorizontalBox();
				{
					x.add(new JLabel("Base Directory:"));
					x.add(this.gTxtBaseDir);
					this.gTxtBaseDir.setEditable(false);
					x.add(this.gBtnSelectBaseDir);
				}
				y.add(x);
			}
			y.add(Box.createVerticalStrut(10));
			{
				x = Box.createHorizontalBox();
				{
					x.add(new JLabel("Page: "));
					x.add(this.gTxtPage);
					x.add(this.gBtnOpenPage);
					x.add(this.gBtnPasteOpenPage);
					x.add(this.gBtnInsertHtml);
				}
				y.add(x);
			}
			{
				x = Box.createHorizontalBox();
				{
					x.add(new JLabel("Additional Directory: "));
					x.add(this.gTxtAddDir);
					this.gTxtAddDir.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent pE) {
							txtAddDir_Action();
						}
					});
					x.add(this.gBtnPlusPlus);
				}
				y.add(x);
			}
			{
				x = Box.createHorizontalBox();
				{
					x.add(new JLabel("Final Directory: "));
					x.add(this.gTxtFinalDir);
					this.gTxtFinalDir.setEditable(false);
					x.add(this.gBtnOpenDirInExplorer);
				}
				y.add(x);
			}
			y.add(Box.createVerticalStrut(10));
			{
				x = Box.createHorizontalBox();
				{
					x.add(new JLabel("Status: "));
					x.add(this.gTxtStatus);
					this.gTxtStatus.setEditable(false);
					x.add(this.gBtnResetStats);
				}
				y.add(x);
			}
			y.add(Box.createVerticalStrut(10));
			{
				x = Box.createHorizontalBox();
				{
					x.add(new JLabel("mark Filter: "));
					x.add(this.gTxtFilter);
					// Enter in the filter field runs the subclass search.
					this.gTxtFilter.addActionListener(e -> gLstLinks_find());
					//////////
					x.add(Box.createHorizontalGlue());
					x.add(this.gLabWarn = new JLabel("<= NO MATCHES!"));
					this.gLabWarn.setForeground(Color.RED);
					this.gLabWarn.setVisible(false);
					//////////
					x.add(this.gBtnMarkResources);
					x.add(Box.createHorizontalStrut(10));
					// Each toggle starts a new daemon thread; scanClipboard_Action then either
					// becomes the scanner or stops the current one, depending on the checkbox
					// state.
					this.gChkScanClipboard.addActionListener(e -> {
						Thread t = new Thread(() -> scanClipboard_Action(), "");
						t.setDaemon(true);
						t.start();
					});
					x.add(this.gChkScanClipboard);
					x.add(Box.createHorizontalStrut(10));
					x.add(this.gBtnDownload);
					// Both download buttons stay disabled until the list has a selection; the
					// selection listener below toggles them.
					this.gBtnDownload.setEnabled(false);
					x.add(this.gBtnDownload2);
					this.gBtnDownload2.setEnabled(false);
				}
				y.add(x);
			}
			JScrollPane pan;
			y.add(pan = new JScrollPane(this.gLstLinks));
			{
				JcUWindow.setPrefMaxSize(pan, 50, 50);
				
				this.gLstLinks.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				this.gLstLinks.addListSelectionListener(new ListSelectionListener() {
					
					@Override
					public void valueChanged(ListSelectionEvent pE) {
						final boolean enabled = gLstLinks.getSelectedValuesList().size() > 0;
						JcDlMastaGui.this.gBtnDownload.setEnabled(enabled);
						JcDlMastaGui.this.gBtnDownload2.setEnabled(enabled);
					}
				});
				
				this.gLstLinks.addKeyListener(new KeyAdapter() {
					@Override
					public void keyPressed(KeyEvent pE) {
						final JcKeyEvent e = new JcKeyEvent(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
						// Ctrl+F inside the list moves focus to the filter field.
						if (e.matches(pE)) JcDlMastaGui.this.gTxtFilter.requestFocusInWindow();
					}
				});
						
				this.gLstLinks.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent pE) {
						// Double-click opens the selected link in the default application; any
						// failure, including no selection (new URI(null) throws), is shown in an
						// error dialog.
						if (pE.getClickCount() > 1) {
							try {
								final String link = gLstLinks.getSelectedValue();
								final URI url = new URI(link);
								JcEnvironmentDesktop.browseWithDefaultApp(url);
							} catch (final Exception e) {
								JcUDialog.showError(e);
							}
						}
					}
				});
			}
		}
		this.getContentPane().add(y);
		
		// Loading must come before txtAddDir_Action so the final directory is built from the
		// restored base and additional directories.
		this.load();
		
		this.txtAddDir_Action();
		this.setVisible(true);
		
		//set icon
		final JcResource r = new JcResource("resources/download.png", JcDlMasta.class);
		try (InputStream is = r.getInputStream()) {
			final BufferedImage img = ImageIO.read(is);
			setIconImage(img);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Runs on its own thread per checkbox toggle. Unchecked: interrupts the old scanner and clears
	 * the token, so the old loop's identity check fails. Checked: this thread takes the token and
	 * polls the clipboard every second until another thread replaces or clears it.
	 */
	private void scanClipboard_Action() {
		try {
			if (!this.gChkScanClipboard.isSelected()) {
				if (this.mScanClipboardThread != null) this.mScanClipboardThread.interrupt();
				this.mScanClipboardThread = null;
				return;
			}
			
			this.mScanClipboardThread = Thread.currentThread();
			String oldContent = null;
			while (this.mScanClipboardThread == Thread.currentThread()) {
				JcUThread.sleep(1000);
				try {
					final String newContent = JcUClipboard.getContents(null);
					if (JcUString.equals(oldContent, newContent)) continue;
					// Try-with-resources closes the info window on every exit, including continue,
					// so it disappears a second later.
					try (InfoWindow iw = new InfoWindow()) {
						iw.setText("Change detected");
						// Recorded before the URL check, so non-URL text is reported only once,
						// not every second.
						oldContent = newContent;
						
						boolean isUrl = true;
						try {
							// Only used to test parsing; any exception counts as not a URL.
							new URL(newContent);
						} catch (final Exception e) {
							isUrl = false;
						}
						if (!isUrl) {
							iw.setText("Text from Clipboard is no URL!");
							continue;
						}
						iw.setText("Downloading info...");
						this.btnPastePage_Click();
						this.btnOpenPage_Click();
						
						iw.setText("Marking resources...");
						this.btnMarkResources_Click();
						// Short pause before the selection is read to decide whether anything was
						// marked.
						JcUThread.sleep(300);
						
						if (this.gLstLinks.getSelectedValuesList().size() < 1) {
							iw.setText("No resources found!");
							continue;
						}
						
						iw.setText("Initiating download...");
						this.btnAddDirIncr_Click();
						JcUThread.sleep(300);
						this.btnDownloadMarked_Click();
						iw.setText("Download of " + this.gLstLinks.getSelectedValuesList().size() + " items started...");
					}
				} catch (final Exception e) {/**/}
			}
		} catch (final Exception e) {
			JcUExceptionHandler.handleException_FullGui(e);
		}
	}
	
	
	
	/**
	 * Walks up from the final directory to the nearest existing ancestor and opens that: for a
	 * missing "D:/dl/0007" with "D:/dl" present, "D:/dl" opens. If no ancestor exists, nothing
	 * happens.
	 */
	protected void btnOpenFinalDir_Click() {
		try {
			File f = new File(this.gTxtFinalDir.getText());
			do {
				if (f.exists()) {
					JcEnvironmentDesktop.browseWithDefaultApp(f.toURI());
					return;
				}
				f = f.getParentFile();
			} while (f != null);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	
	
	
	
	protected void btnPasteHTML_Click() {
		try {
			// The page field gets a marker text, since no URL was used.
			this.gTxtPage.setText(" [ pasted content from clipboard ] ");
			final String text = JcClipboard.getString_simple();
			this.getLinksFromText(text);
		} catch (final Exception e) {
			// Any extraction error appears as a red warning status.
			this.displayStatus(true, e.getLocalizedMessage());
		}
	}
	
	
	
	@Override
	public void dispose() {
		// Settings are written before the frame is released.
		this.save();
		super.dispose();
	}
	
	
	
	/**
	 * Numeric text is incremented ("41" becomes "42") and the final directory recomputed;
	 * non-numeric or empty text throws NumberFormatException, which is ignored, leaving everything
	 * unchanged.
	 */
	protected void btnAddDirIncr_Click() {
		try {
			int value = Integer.parseInt(this.gTxtAddDir.getText());
			value++;
			this.gTxtAddDir.setText(value + "");
			this.txtAddDir_Action();
		} catch (final NumberFormatException e) {/**/}
	}
	
	
	
	protected void btnPastePage_Click() {
		final String text = JcClipboard.getString_simple();
		// An empty clipboard result (null) leaves the page field as it was.
		if (text == null) return;
		this.gTxtPage.setText(text);
	}
	
	
	
	protected void txtAddDir_Action() {
		// Backslashes become slashes and a separator is inserted only when missing: "C:\dl" gives
		// "C:/dl/", "C:/dl/" gets nothing added, before the additional part follows.
		final String base = this.gTxtBaseDir.getText().replace('\\', '/');
		final String inFix = base.endsWith("/") ? "" : "/";
		// The additional text is prefixed with "0000" before JcUString.subStringAfter with -4
		// takes the part used in the path.
		final String add = JcUString.subStringAfter("0000" + this.gTxtAddDir.getText(), -4);
		this.gTxtFinalDir.setText(base + inFix + add);
	}
	
	
	
	protected void btnSelectBaseDir_Click() {
		final File file = JcFileChooser.getDirectory(this.gTxtBaseDir.getText());
		// A cancelled chooser returns null and leaves the base directory unchanged.
		if (file == null) return;
		this.gTxtBaseDir.setText(file.toString());
		this.txtAddDir_Action();
	}
	
	
	
	protected void btnOpenPage_Click() {
		try {
			this.getLinksFromURL(this.gTxtPage.getText());
		} catch (final Exception e) {
			this.displayStatus(true, e.getLocalizedMessage());
		}
	}
	
	
	
	/**
	 * Called by both download buttons and by the clipboard scanner after the additional directory
	 * has been incremented.
	 */
	protected abstract void btnDownloadMarked_Click();
	
	
	
	/**
	 * Called from the Mark Resources button and by the clipboard scanner, which afterwards reads
	 * the list selection to decide whether to download.
	 */
	protected abstract void btnMarkResources_Click();
	
	
	
	/**
	 * Called with the page field text.
	 */
	protected abstract void getLinksFromURL(String pUrl) throws MalformedURLException, IOException;
	
	
	
	/**
	 * Receives clipboard text from btnPasteHTML_Click; its exceptions become a warning status
	 * there.
	 */
	protected abstract void getLinksFromText(String pText) throws MalformedURLException, IOException;
	
	
	
	protected abstract void gLstLinks_find();
	
	
	
	protected abstract void resetFindFilter();
	
	
	
	/**
	 * Bound to the Reset Stats button.
	 */
	protected abstract void btnResetStats_Click();
	
	
	
	private void load() {
		// Base and additional directories have no default; the filter defaults to "*.jpg".
		this.gTxtBaseDir.setText(this.mSettings.loadString(BASE_DIR, null));
		this.gTxtAddDir.setText(this.mSettings.loadString(ADDITIONAL_DIR, null));
		// The page field is always reset to this fixed URL rather than restored from settings.
		this.gTxtPage.setText("http://m.gallery.example/galleries/sample-gallery/index.php");
		this.gTxtFilter.setText(this.mSettings.loadString(FILTER, "*.jpg"));
	}
	
	
	
	private void save() {
		// Same keys as load, so the next start restores these three fields.
		this.mSettings.saveString(BASE_DIR, this.gTxtBaseDir.getText());
		this.mSettings.saveString(ADDITIONAL_DIR, this.gTxtAddDir.getText());
		this.mSettings.saveString(FILTER, this.gTxtFilter.getText());
	}
	
	
	
	public void displayStatus(boolean pWarning, String pMessage) {
		// Warnings get a red background; any other message resets it to white.
		this.gTxtStatus.setBackground(pWarning ? Color.RED : Color.WHITE);
		this.gTxtStatus.setText(pMessage);
	}
	
}
