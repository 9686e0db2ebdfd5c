// The project's replacement for the maker's jc.lib class JcUString: only the members the project calls.
package jc.lib.lang.string;

import java.util.ArrayList;

public class JcUString {
	private JcUString() {}

	public static String getLeftOf(final String pString, final String pSeparator) {
		final int pos = pString.indexOf(pSeparator);
		return pos < 0 ? pString : pString.substring(0, pos);
	}

	/**
	 * @return the text between the first pStart and the next pEnd after it, or null when either is missing
	 */
	public static String getBetween(final String pString, final String pStart, final String pEnd) {
		final ArrayList<String> found = getBetween(pString, pStart, pEnd, 0, false);
		return found.isEmpty() ? null : found.get(0);
	}

	public static ArrayList<String> getBetweenMultiple(final String pString, final String pStart, final String pEnd, final int pFromIndex) {
		return getBetween(pString, pStart, pEnd, pFromIndex, true);
	}

	private static ArrayList<String> getBetween(final String pString, final String pStart, final String pEnd, final int pFromIndex, final boolean pAll) {
		final ArrayList<String> ret = new ArrayList<>();
		int index = pFromIndex;
		while (true) {
			final int posStart = pString.indexOf(pStart, index);
			if (posStart < 0) return ret;
			final int posEnd = pString.indexOf(pEnd, posStart + pStart.length());
			if (posEnd < 0) return ret;
			ret.add(pString.substring(posStart + pStart.length(), posEnd));
			if (!pAll) return ret;
			index = posEnd + pEnd.length();
		}
	}

	public static boolean equals(final String pString1, final String pString2) {
		return pString1 == null ? pString2 == null : pString1.equals(pString2);
	}

	/**
	 * A negative pCount keeps that many characters from the end; a positive one drops that many from the start.
	 */
	public static String subStringAfter(final String pString, final int pCount) {
		return pCount < 0 ? pString.substring(Math.max(0, pString.length() + pCount)) : pString.substring(pCount);
	}

	public static boolean isInvalid(final String pString, final boolean pTrim) {
		return pString == null || (pTrim ? pString.trim() : pString).isEmpty();
	}
}
