// The project's replacement for the maker's jc.lib class JcUFileIO: only the members the project calls.
package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

public class JcUFileIO {
	private JcUFileIO() {}

	public static void writeLines(final Collection<String> pLines, final File pFile) throws IOException {
		Files.write(pFile.toPath(), pLines, StandardCharsets.UTF_8);
	}

	public static String[] readLines(final File pFile) throws IOException {
		return Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8).toArray(new String[0]);
	}
}
