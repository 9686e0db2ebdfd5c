// The project's replacement for the maker's jc.lib class JcFileChooser: only the members the project calls.
package jc.lib.gui.window.dialog.files;

import java.io.File;

import javax.swing.JFileChooser;

public class JcFileChooser {
	private JcFileChooser() {}

	/**
	 * A modal folder chooser.
	 *
	 * @return the chosen folder, or null on cancel
	 */
	public static File getDirectory(final String pStartDir) {
		final JFileChooser chooser = new JFileChooser(pStartDir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}
}
