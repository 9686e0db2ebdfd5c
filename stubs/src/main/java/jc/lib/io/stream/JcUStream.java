// The project's replacement for the maker's jc.lib class JcUStream: only the members the project calls.
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JcUStream {
	private JcUStream() {}

	public static long runTransfer(final InputStream pInputStream, final OutputStream pOutputStream) throws IOException {
		return pInputStream.transferTo(pOutputStream);
	}
}
