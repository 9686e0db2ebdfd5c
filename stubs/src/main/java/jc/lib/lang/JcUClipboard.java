// The project's replacement for the maker's jc.lib class JcUClipboard: only the members the project calls.
package jc.lib.lang;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class JcUClipboard {
	private JcUClipboard() {}

	/**
	 * @return the system clipboard's text, or null when it holds none
	 */
	public static String getContents(final Object pRequestor) {
		final Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(pRequestor);
		if (contents == null || !contents.isDataFlavorSupported(DataFlavor.stringFlavor)) return null;
		try {
			return (String) contents.getTransferData(DataFlavor.stringFlavor);
		} catch (final UnsupportedFlavorException | IOException e) {
			return null;
		}
	}

	public static String getContents() {
		return getContents(null);
	}
}
