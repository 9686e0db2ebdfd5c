/*
 * Pairs a tag name with the attribute UParser reads from it, such as img and src.
 */
package jc.dlmasta.tools;

public class LinkProperty {
	public final String mElement;
	public final String mProperty;

	public LinkProperty(String pElement, String pProperty) {
		this.mElement = pElement;
		this.mProperty = pProperty;
	}
}
