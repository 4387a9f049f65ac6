package com.prinoto.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePropertiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsPexeIniInTheGivenFolder() throws Exception {
		Files.write(tmp.newFile("pexe.ini").toPath(), "ChartXSize=640\n".getBytes());
		FileProperties px = new FileProperties(tmp.getRoot().getPath());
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
