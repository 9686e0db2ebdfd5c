// The project's replacement for the maker's jc.lib class JcUDialog: only the members the project calls.
package jc.lib.gui.window.dialog;

import javax.swing.JOptionPane;

public class JcUDialog {
	private JcUDialog() {}

	public static void showError(final Throwable pThrowable) {
		JOptionPane.showMessageDialog(null, pThrowable.toString(), "Error", JOptionPane.ERROR_MESSAGE);
	}
}
