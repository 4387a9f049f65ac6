/*
 * Runs BuildChart against temporary folders to check three things: where the image size comes
 * from, that an unknown type is refused through ErrCode and ErrDescription, and what StdOut prints
 * for each chart type.
 */
package com.prinoto.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChartGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Width and height of 0 let pexe.ini or the built-in defaults decide the size.
	 */
	private ChartGenerator chart(int width, int height) {
		ChartGenerator chart = new ChartGenerator();
		chart.Width = width;
		chart.Height = height;
		chart.ChartValues = new ArrayList<String>(Arrays.asList("10", "20", "5"));
		chart.ChartLabels = new ArrayList<String>(Arrays.asList("Ene", "Feb", "Mar"));
		chart.ChartGroups = new ArrayList<String>(Arrays.asList("g1", "g2", "g3"));
		return chart;
	}

	private void assertJpeg(String name, int width, int height) throws Exception {
		BufferedImage image = ImageIO.read(new File(tmp.getRoot(), name + ".jpg"));
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
	}

	@Test
	public void sizeComesFromPexeIniElseDefaults() throws Exception {
		File ini = tmp.newFolder("ini");
		Files.write(new File(ini, "pexe.ini").toPath(), "ChartXSize=300\nChartYSize=150\n".getBytes());
		// The output path has no extension, because BuildChart adds ".jpg"; assertJpeg looks for
		// that name.
		chart(0, 0).BuildChart(ini.getPath(), new File(tmp.getRoot(), "ini").getPath(), "Ventas", "BAR");
		assertJpeg("ini", 300, 150);

		// This folder has no pexe.ini, so the size falls back to 500 by 400.
		chart(0, 0).BuildChart(tmp.newFolder("empty").getPath(), new File(tmp.getRoot(), "default").getPath(), "Ventas", "PIE");
		assertJpeg("default", 500, 400);
	}

	@Test
	public void unknownTypeIsRefused() {
		ChartGenerator chart = chart(320, 200);
		chart.BuildChart(tmp.getRoot().getPath(), new File(tmp.getRoot(), "x").getPath(), "Ventas", "AREA");
		assertEquals(1, chart.ErrCode);
		assertEquals("Tipo de grafico AREA no soportado.", chart.ErrDescription);
	}

	@Test
	public void eachTypeWritesAJpegOfTheAskedSizeAndPrintsEachValueAndGroup() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped for a UTF-8 buffer to catch what StdOut prints. The finally block
		// puts the old stream back even if an assertion fails.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			for (String type : new String[] { "BAR", "PIE", "LINE" }) {
				ChartGenerator chart = chart(320, 200);
				chart.StdOut = true;
				chart.BuildChart(tmp.getRoot().getPath(), new File(tmp.getRoot(), type).getPath(), "Ventas", type);
				assertEquals(0, chart.ErrCode);
				assertJpeg(type, 320, 200);
			}
		} finally {
			System.setOut(old);
		}
		String printed = out.toString("UTF-8");
		for (String type : new String[] { "BAR", "PIE", "LINE" }) {
			// The text is cut from the type's "TIPO:" header. It must show value 10 with group g1,
			// then label Feb with value 20 and group g2, in that order.
			String section = printed.substring(printed.indexOf("TIPO: " + type));
			assertTrue(section, section.contains(" Valor: 10\n Agrupador: g1\n Label: Feb\n Valor: 20\n Agrupador: g2"));
		}
	}
}
