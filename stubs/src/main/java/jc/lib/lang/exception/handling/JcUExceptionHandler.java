// The project's replacement for the maker's jc.lib class JcUExceptionHandler: only the members the project calls.
package jc.lib.lang.exception.handling;

import jc.lib.gui.window.dialog.JcUDialog;

public class JcUExceptionHandler {
	private JcUExceptionHandler() {}

	public static void handleException_FullGui(final Throwable pThrowable) {
		pThrowable.printStackTrace();
		JcUDialog.showError(pThrowable);
	}
}
