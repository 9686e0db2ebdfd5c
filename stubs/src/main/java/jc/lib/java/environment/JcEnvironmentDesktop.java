// The project's replacement for the maker's jc.lib class JcEnvironmentDesktop: only the members the project calls.
package jc.lib.java.environment;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class JcEnvironmentDesktop {
	private JcEnvironmentDesktop() {}

	/**
	 * Hands the URI to the desktop's default application: Desktop browse where supported, else xdg-open.
	 */
	public static void browseWithDefaultApp(final URI pUri) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(pUri);
		} else {
			new ProcessBuilder("xdg-open", pUri.toString()).inheritIO().start();
		}
	}
}
