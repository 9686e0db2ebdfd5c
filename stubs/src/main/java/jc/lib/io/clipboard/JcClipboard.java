// The project's replacement for the maker's jc.lib class JcClipboard: only the members the project calls.
package jc.lib.io.clipboard;

import jc.lib.lang.JcUClipboard;

public class JcClipboard {
	private JcClipboard() {}

	/**
	 * @return the system clipboard's text, or null when it holds none
	 */
	public static String getString_simple() {
		return JcUClipboard.getContents(null);
	}
}
