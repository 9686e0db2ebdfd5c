/*
 * Swaps single quotes for double quotes, then collects img src, a href and link href values
 * through UParser.
 */
package jc.dlmasta.tools;

import java.util.HashSet;

public class UHTML {
	public static HashSet<String> getLinksFromHTML(String pHtmlText) {
		final String html = pHtmlText.replace('\'', '"');
		final HashSet<String> ret = UParser.parseTextForResources(html);
		return ret;
	}

}
