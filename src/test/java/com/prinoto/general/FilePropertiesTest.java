/*
 * Checks that FileProperties reads pexe.ini from the given folder, returns an empty string for a
 * missing key or file, and does not leave the file open after reads.
 */
package com.prinoto.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePropertiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsPexeIniInTheGivenFolderAndClosesIt() throws Exception {
		Files.write(tmp.newFile("pexe.ini").toPath(), "ChartXSize=640\n".getBytes());
		FileProperties px = new FileProperties(tmp.getRoot().getPath());
		// Open descriptors are counted through /proc/self/fd, which works only on Linux. After 50
		// reads, fewer than 10 new ones shows each read closes the file.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++)
			px.GetProperty("ChartXSize");
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
		assertTrue(px.HasProperty("ChartXSize"));
		assertEquals("640", px.GetProperty("ChartXSize"));
		assertFalse(px.HasProperty("ChartYSize"));
		assertEquals("", px.GetProperty("ChartYSize"));
	}

	@Test
	public void folderWithoutPexeIniHasNoProperty() {
		FileProperties px = new FileProperties(tmp.getRoot().getPath());
		assertFalse(px.HasProperty("ChartXSize"));
		assertEquals("", px.GetProperty("ChartXSize"));
	}
}
