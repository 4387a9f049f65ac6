import com.genexus.ModelContext;
import com.prinoto.chart.ChartGenerator;
import com.prinoto.zip.zip;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Does the part of a GeneXus procedure that draws a chart and zips it. Arguments: folder holding
 * pexe.ini, output file name (without ".jpg"), title, type (BAR, PIE, LINE), values, labels and
 * optional groups, the lists separated by commas.
 */
public class ChartZipExample {

	public static void main(String[] args) {
		ChartGenerator chart = new ChartGenerator();
		chart.StdOut = true;
		chart.ChartValues = new ArrayList<String>(Arrays.asList(args[4].split(",")));
		chart.ChartLabels = new ArrayList<String>(Arrays.asList(args[5].split(",")));
		if (args.length > 6)
			chart.ChartGroups = new ArrayList<String>(Arrays.asList(args[6].split(",")));
		chart.BuildChart(args[0], args[1], args[2], args[3]);
		System.out.println("ErrCode: " + chart.ErrCode + " ErrDescription: " + chart.ErrDescription);

		byte[] iaError = new byte[1];
		// BuildChart writes its image at the output name with ".jpg" added, so this is the file to
		// zip.
		String jpeg = args[1] + ".jpg";
		// The entry takes only the base name, so the folders of the path stay out of the archive.
		// ".zip" is added to args[1], and iaError[0] becomes nonzero when a file cannot be read.
		new zip(0, new ModelContext()).execute(new String[] { jpeg }, new String[] { new File(jpeg).getName() }, new String[] { args[1] }, iaError);
		System.out.println("iaError: " + iaError[0]);
	}
}
