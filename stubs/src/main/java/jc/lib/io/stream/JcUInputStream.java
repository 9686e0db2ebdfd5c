// The project's replacement for the maker's jc.lib class JcUInputStream: only the members the project calls.
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JcUInputStream {
	private JcUInputStream() {}

	public static String readAllString(final InputStream pInputStream) throws IOException {
		return new String(pInputStream.readAllBytes(), StandardCharsets.UTF_8);
	}
}
