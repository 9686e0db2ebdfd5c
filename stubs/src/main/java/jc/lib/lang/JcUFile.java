// The project's replacement for the maker's jc.lib class JcUFile: only the members the project calls.
package jc.lib.lang;

import java.io.File;

public class JcUFile {
	private JcUFile() {}

	public static String getFileWOExtension(final String pFileName) {
		final int pos = pFileName.lastIndexOf('.');
		return pos < 0 ? pFileName : pFileName.substring(0, pos);
	}

	/**
	 * @return the extension without its dot, or "" when there is none
	 */
	public static String getFileExtension(final String pFileName) {
		final int pos = pFileName.lastIndexOf('.');
		return pos < 0 ? "" : pFileName.substring(pos + 1);
	}

	/**
	 * Joins the chosen parts: the parent path with its separator, the name without extension, the dot, the extension.
	 */
	public static String toString(final File pFile, final boolean pPath, final boolean pName, final boolean pDot, final boolean pExtension) {
		final String fileName = pFile.getName();
		final String ext = getFileExtension(fileName);
		final StringBuilder sb = new StringBuilder();
		if (pPath && pFile.getParent() != null) sb.append(pFile.getParent()).append(File.separator);
		if (pName) sb.append(getFileWOExtension(fileName));
		if (pDot && !ext.isEmpty()) sb.append('.');
		if (pExtension) sb.append(ext);
		return sb.toString();
	}
}
