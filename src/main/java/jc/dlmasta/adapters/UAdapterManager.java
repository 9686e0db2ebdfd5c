/*
 * Chooses link extraction by trying adapters in array order: the first one whose pattern matches
 * and that returns a non-null set wins. The ".*" fallback sits last so the specific adapters are
 * tried first. If every matching adapter returns null, the caller gets null.
 */
package jc.dlmasta.adapters;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashSet;

import jc.dlmasta.adapters.impl.Default;
import jc.dlmasta.adapters.impl.ImgChili;
import jc.dlmasta.adapters.impl.Pictoa_com;
import jc.dlmasta.adapters.impl.Urlcash_net;

public class UAdapterManager {
	private UAdapterManager() {}

	public static final DownloadAdapterIf[] ADAPTERS = { //@formatter:off
			new ImgChili(),
			new Urlcash_net(),
			new Pictoa_com(),
			new Default(),
	};//@formatter:on


	public static HashSet<String> getLinksFromURL(final String pURL) throws MalformedURLException, IOException {
		for(final DownloadAdapterIf adapter:ADAPTERS) {
			if(adapter.matchesUrl(pURL)) {
				System.out.println("Found adapter " + adapter.getClass().getSimpleName());
				final HashSet<String> result = adapter.getLinksFromURL(pURL);
				if(result!=null)
					return result;
			}
		}
		return null;
	}

}
