// The project's replacement for the maker's jc.lib class JcTextSeeker: only the members the project calls.
package jc.lib.lang.string;

/**
 * A cursor over a text. A search that finds nothing moves the cursor to the end (forward) or the start (backward).
 */
public class JcTextSeeker {
	private final String	mText;
	private int				mPos;

	public JcTextSeeker(final String pText) {
		this.mText = pText;
	}

	public JcTextSeeker skipBehind(final String pSearch) {
		skipTo(pSearch);
		this.mPos = Math.min(this.mText.length(), this.mPos + pSearch.length());
		return this;
	}

	public JcTextSeeker skipTo(final String pSearch) {
		final int pos = this.mText.indexOf(pSearch, this.mPos);
		this.mPos = pos < 0 ? this.mText.length() : pos;
		return this;
	}

	public JcTextSeeker skipToLastPos() {
		this.mPos = this.mText.length();
		return this;
	}

	public JcTextSeeker skipLeftTo(final String pSearch) {
		this.mPos = Math.max(0, this.mText.lastIndexOf(pSearch, this.mPos - 1));
		return this;
	}

	public JcTextSeeker skip(final int pCount) {
		this.mPos = Math.min(this.mText.length(), this.mPos + pCount);
		return this;
	}

	public String getLeft() {
		return this.mText.substring(0, this.mPos);
	}

	public String getRight() {
		return this.mText.substring(this.mPos);
	}
}
