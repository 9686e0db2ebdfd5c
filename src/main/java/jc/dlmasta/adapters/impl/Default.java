/*
 * Fallback adapter whose pattern ".*" matches any URL and keeps the generic behavior.
 */
package jc.dlmasta.adapters.impl;

import jc.dlmasta.adapters.DownloadAdapterIf;

public class Default implements DownloadAdapterIf {

	@Override
	public String getUrlMatchingPattern() {
		return ".*";
	}

}
