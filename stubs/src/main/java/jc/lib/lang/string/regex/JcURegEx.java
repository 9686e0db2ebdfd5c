// The project's replacement for the maker's jc.lib class JcURegEx: only the members the project calls.
package jc.lib.lang.string.regex;

import java.util.regex.Pattern;

public class JcURegEx {
	private JcURegEx() {}

	/**
	 * @return true when the whole text matches the regex
	 */
	public static boolean matches(final String pRegex, final String pText) {
		return Pattern.matches(pRegex, pText);
	}
}
