// The project's replacement for the maker's jc.lib class JcRepository: only the members the project calls.
package jc.lib.io.files;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

/**
 * The folder that holds a class's code: the jar's folder, or the classes folder.
 */
public class JcRepository {
	private final Class<?> mClass;

	public JcRepository(final Class<?> pClass) {
		this.mClass = pClass;
	}

	/**
	 * @return the folder, or null when the code's location can't be told
	 */
	public File getLocationDir() {
		final CodeSource source = this.mClass.getProtectionDomain().getCodeSource();
		if (source == null) return null;
		try {
			final File location = new File(source.getLocation().toURI());
			return location.isFile() ? location.getParentFile() : location;
		} catch (final URISyntaxException e) {
			return null;
		}
	}
}
