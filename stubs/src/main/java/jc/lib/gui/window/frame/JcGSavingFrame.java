// The project's replacement for the maker's jc.lib class JcGSavingFrame: only the members the project calls.
package jc.lib.gui.window.frame;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * A frame that keeps its bounds and settings across runs, per frame class, in java.util.prefs.
 */
public class JcGSavingFrame extends JFrame {
	private static final long	serialVersionUID	= 1L;
	private static final String	BOUNDS				= "frame_bounds";

	protected final Settings	mSettings			= new Settings(getClass());

	public JcGSavingFrame() {
		final String[] bounds = this.mSettings.loadString(BOUNDS, "100,100,1000,700").split(",");
		setBounds(Integer.parseInt(bounds[0]), Integer.parseInt(bounds[1]), Integer.parseInt(bounds[2]), Integer.parseInt(bounds[3]));
	}

	@Override
	public void dispose() {
		this.mSettings.saveString(BOUNDS, getX() + "," + getY() + "," + getWidth() + "," + getHeight());
		this.mSettings.flush();
		super.dispose();
	}

	public static class Settings {
		private final Preferences mPrefs;

		Settings(final Class<?> pFrameClass) {
			this.mPrefs = Preferences.userRoot().node(pFrameClass.getName().replace('.', '/'));
		}

		public String loadString(final String pKey, final String pDefault) {
			return this.mPrefs.get(pKey, pDefault);
		}

		public void saveString(final String pKey, final String pValue) {
			this.mPrefs.put(pKey, pValue);
		}

		void flush() {
			try {
				this.mPrefs.flush();
			} catch (final BackingStoreException e) {
				e.printStackTrace();
			}
		}
	}
}
