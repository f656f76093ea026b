/*
 * Checks that UTF8Control makes ResourceBundle read a properties file as UTF-8, including
 * characters beyond Latin-1.
 */
package com.selnenia.mdcu.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class UTF8ControlTest {

	@Test
	public void readsBundlesAsUtf8() throws Exception {
		File dir = Files.createTempDirectory("bundle").toFile();
		Files.write(new File(dir, "texts.properties").toPath(), "greeting=Grüße © ✓\n".getBytes(StandardCharsets.UTF_8));
		// A null parent limits the lookup to the temporary directory, so only the file just
		// written can be found.
		ClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL() }, null);
		// The root locale makes texts.properties the bundle that is loaded.
		ResourceBundle bundle = ResourceBundle.getBundle("texts", Locale.ROOT, loader, new UTF8Control());
		assertEquals("Grüße © ✓", bundle.getString("greeting"));
	}
}
