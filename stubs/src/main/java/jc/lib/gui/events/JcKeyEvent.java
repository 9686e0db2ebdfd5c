// The project's replacement for the maker's jc.lib class JcKeyEvent: only the members the project calls.
package jc.lib.gui.events;

import java.awt.event.KeyEvent;

public class JcKeyEvent {
	private final int	mKeyCode;
	private final int	mModifiersEx;

	public JcKeyEvent(final int pKeyCode, final int pModifiersEx) {
		this.mKeyCode = pKeyCode;
		this.mModifiersEx = pModifiersEx;
	}

	public boolean matches(final KeyEvent pEvent) {
		return pEvent.getKeyCode() == this.mKeyCode && pEvent.getModifiersEx() == this.mModifiersEx;
	}
}
