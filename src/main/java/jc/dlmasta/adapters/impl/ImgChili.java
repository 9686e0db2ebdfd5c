/*
 * Adapter that keeps the generic behavior and is chosen only for URLs its fixed pattern matches.
 */
package jc.dlmasta.adapters.impl;

import jc.dlmasta.adapters.DownloadAdapterIf;

public class ImgChili implements DownloadAdapterIf {

	@Override
	public String getUrlMatchingPattern() {
		return "bierschissfotze";
	}

}
