/*
 * Site adapter that extracts full-size image links from a gallery page instead of collecting every
 * link. It keeps only the HTML between the thumbnail navigation block and the "You may also like"
 * heading. From that section it takes each data-src value and removes the "/thumbs/" path segment.
 */
package jc.dlmasta.adapters.impl;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;

import jc.dlmasta.adapters.DownloadAdapterIf;
import jc.dlmasta.tools.UDownloader;
import jc.lib.lang.string.JcUString;

public class Pictoa_com implements DownloadAdapterIf {
	public static final String MARKER_1 = "<img class=\"lazy\" src=\"";
	public static final String MARKER_2 = "\" data-src=\"";
	public static final String MARKER_3 = "\" />";

	@Override
	public String getUrlMatchingPattern() {
		return ".*pictoa\\.com.*";
	}


	@Override
	public HashSet<String> getLinksFromURL(final String pURL) throws MalformedURLException, IOException {
		String html = UDownloader.downloadContent(pURL);
		html = JcUString.getBetween(html, "<div class=\"thumb-nav\">", "<div class=\"title\">You may also like</div>");
		ArrayList<String> links = JcUString.getBetweenMultiple(html, MARKER_2, MARKER_3, 0);
		HashSet<String> ret = new HashSet<>();
		for(String link:links) {
			// ".../thumbs/a.jpg" becomes ".../a.jpg"; the set drops duplicates.
			String realLink = link.replace("/thumbs/", "/");
			ret.add(realLink);
		}
		System.err.println("NEW1");
		return ret;
	}


}
