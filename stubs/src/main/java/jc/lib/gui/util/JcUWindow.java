// The project's replacement for the maker's jc.lib class JcUWindow: only the members the project calls.
package jc.lib.gui.util;

import java.awt.Dimension;

import javax.swing.JComponent;

public class JcUWindow {
	private JcUWindow() {}

	/**
	 * Prefers pWidth x pHeight while the component may still grow into the free room.
	 */
	public static void setPrefMaxSize(final JComponent pComponent, final int pWidth, final int pHeight) {
		pComponent.setPreferredSize(new Dimension(pWidth, pHeight));
		pComponent.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
	}
}
