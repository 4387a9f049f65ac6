/*
 * Calls zip.execute through a helper that returns its one-byte error flag, then checks which
 * entries the archive got and under what names.
 */
package com.prinoto.zip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.genexus.ModelContext;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The ModelContext is only passed to the constructor; the error flag comes back through the
	 * one-element array.
	 */
	private byte execute(String[] fileNames, String[] zipNames, String zipFilename) {
		byte[] iaError = new byte[1];
		new zip(0, new ModelContext()).execute(fileNames, zipNames, new String[] { zipFilename }, iaError);
		return iaError[0];
	}

	@Test
	public void zipsUnderTheGivenNamesUpToTheFirstEmptyName() throws Exception {
		File a = tmp.newFile("a.txt");
		File b = tmp.newFile("b.bin");
		Files.write(a.toPath(), "hola".getBytes());
		Files.write(b.toPath(), new byte[] { 0, 1, 2, (byte) 255 });
		// The empty third name ends the list. The fourth entry points at a missing file, so the
		// flag would be 1 if it were read.
		String[] fileNames = { a.getPath(), b.getPath(), "", tmp.getRoot() + "/missing" };
		String[] zipNames = { "uno.txt", "datos/dos.bin", "", "tres" };

		// The zip name is given as "out", and the archive is opened as out.zip.
		assertEquals(0, execute(fileNames, zipNames, tmp.getRoot() + "/out"));
		try (ZipFile zip = new ZipFile(new File(tmp.getRoot(), "out.zip"))) {
			assertEquals(2, zip.size());
			assertArrayEquals("hola".getBytes(), zip.getInputStream(zip.getEntry("uno.txt")).readAllBytes());
			assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, zip.getInputStream(zip.getEntry("datos/dos.bin")).readAllBytes());
		}
	}

	@Test
	public void missingFileSetsError() {
		// A missing file as the only entry gives error flag 1.
		assertEquals(1, execute(new String[] { tmp.getRoot() + "/missing" }, new String[] { "x" }, tmp.getRoot() + "/out.zip"));
	}
}
