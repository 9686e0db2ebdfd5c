/*
 * Pulls attribute values out of HTML text with regex searches and index arithmetic. The
 * three-argument form walks tag by tag and collects one value per match. The LinkProperty form
 * merges these results over every pair it is given, and the one-argument form supplies img src, a
 * href and link href. Duplicate values collapse in the HashSet.
 */
package jc.dlmasta.tools;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UParser {
	public static HashSet<String> parseTextForResources(String pInText, final String pInTagType, final String pGetProperty) {
		final HashSet<String> ret = new HashSet<>();

		String text = pInText;

		// Turning single quotes into double quotes lets single-quoted values take the quoted
		// branch below.
		text = text.replace('\'', '"');

		int index = 0;
		// A tag counts only as the whole name, a property only as a whole attribute name before '='.
		final Matcher tag = Pattern.compile("<" + Pattern.quote(pInTagType) + "[\\s>/]", Pattern.CASE_INSENSITIVE).matcher(text);
		final Matcher property = Pattern.compile("\\s" + Pattern.quote(pGetProperty) + "\\s*=", Pattern.CASE_INSENSITIVE).matcher(text);

		while (true) {
			final int posTag = tag.find(index) ? tag.start() : -1;
			if (posTag < 0) { return ret; }
			// The search starts after the tag name; +1 skips the whitespace the pattern matched,
			// so posProperty points at the attribute name itself.
			final int posProperty = property.find(posTag + pInTagType.length()) ? property.start() + 1 : -1;

			if (posProperty < 0) { return ret; }

			final int posEqu = text.indexOf('=', posProperty + 1);

			if (posEqu < 0) { break; }
			System.out.println(posTag + "/" + posProperty + "/" + posEqu);


			final int posQuote1 = text.indexOf('"', posEqu + 1);
			final int posGreater = text.indexOf('>', posEqu + 1);

			// quoted value if a quote follows the '=' directly, otherwise read up to whitespace or '>'
			final String value;
			// Trace for <img src="a.png">: the tag is at 0, the property at 5, '=' at 8 and the
			// quote at 9, before '>' at 16. The blank gap selects this branch, so the value is
			// "a.png" and the scan resumes at 16.
			if (posQuote1 > -1 && posQuote1 < posGreater && text.substring(posEqu + 1, posQuote1).isBlank()) {
				final int posQuote2 = text.indexOf('"', posQuote1 + 1);
				if (posQuote2 < 0) { return ret; }
				value = text.substring(posQuote1 + 1, posQuote2);
				index = posQuote2 + 1;
			} else {
				if (posGreater < 0) { return ret; }
				// For <a href=x.html title=y> the text up to '>' is trimmed and cut at the first
				// whitespace, giving "x.html".
				value = text.substring(posEqu + 1, posGreater).trim().split("\\s")[0];
				index = posGreater + 1;
			}
			ret.add(value);
		}

		return ret;
	}

	/**
	 * With no pairs given, the result is an empty set.
	 */
	public static HashSet<String> parseTextForResources(String pInText, LinkProperty... pLinkProps) {
		final HashSet<String> ret = new HashSet<>();

		for (final LinkProperty linkProperty : pLinkProps) {
			final HashSet<String> ans = parseTextForResources(pInText, linkProperty.mElement, linkProperty.mProperty);
			ret.addAll(ans);
		}
		return ret;
	}

	public static HashSet<String> parseTextForResources(String pInText) {

		final LinkProperty img = new LinkProperty("img", "src");
		final LinkProperty anchor = new LinkProperty("a", "href");
		final LinkProperty link = new LinkProperty("link", "href");
		final HashSet<String> ret = parseTextForResources(pInText, img, anchor, link);

		return ret;
	}

}
