// The project's replacement for the maker's jc.lib class JcResource: only the members the project calls.
package jc.lib.io.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A resource found beside the anchor class's package.
 */
public class JcResource {
	private final String	mPath;
	private final Class<?>	mAnchor;

	public JcResource(final String pPath, final Class<?> pAnchor) {
		this.mPath = pPath;
		this.mAnchor = pAnchor;
	}

	public InputStream getInputStream() throws IOException {
		final InputStream ret = this.mAnchor.getResourceAsStream(this.mPath);
		if (ret == null) throw new FileNotFoundException("Resource not found: " + this.mPath + " beside " + this.mAnchor.getName());
		return ret;
	}
}
