/*
 * Builds a 3D pie chart from parallel string lists and writes it as a JPEG entirely inside the
 * constructor, after which callers read ErrCode and ErrDescription. Slices are keyed by label
 * alone. The group list is resolved the same way as in the other chart classes, but it is only
 * printed and never placed in the dataset.
 */
package com.prinoto.chart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

/** 
 * Generador de gráficos tipo PIE.
 */
public class PieChart implements ChartCommon {

    public int ErrCode = 0;
    public String ErrDescription;
    public boolean StdOut;
    
    private String chartFileName;
    private String chartTitle;
    private ArrayList<String> chartValues;
    private ArrayList<String> chartLabels;
    private ArrayList<String> chartGroups;
    /**
     * These are package-private, unlike the other fields; they are set from the constructor and
     * used as the JPEG width and height.
     */
    int xsize;
    int ysize;
    
    public PieChart(String pChartFileName, String pChartTitle, ArrayList<String> pChartValues, ArrayList<String> pChartLabels, ArrayList<String> pChartGroups, int pXsize, int pYsize, boolean pStdOut) {
        
        this.StdOut = pStdOut;
        
        this.chartFileName = pChartFileName;
        this.chartTitle = pChartTitle;
        this.chartValues = pChartValues;
        this.chartLabels = pChartLabels;
        this.chartGroups = pChartGroups;
        
        this.xsize = pXsize;
        this.ysize = pYsize;
        
        DefaultPieDataset dataSet = new DefaultPieDataset();
        this.stdOutVerification("Cargo el dataSet.");
        
        String chartLabel = "";
        String chartValue = "";
        String chartGroup = "";
        // Iteration follows the value list, and a null list throws NullPointerException.
        for (int index = 0; index < this.chartValues.size(); index++) {
            
            if (this.chartLabels != null && index < this.chartLabels.size())
                chartLabel = this.chartLabels.get(index);
            else
                chartLabel = "Undefined";
            
            if (this.chartGroups == null)
                chartGroup = "";
            else {
                if (index < this.chartGroups.size())
                    chartGroup = this.chartGroups.get(index);
                else
                    chartGroup = "Undefined Group";
            }
            // A repeated label replaces the earlier slice, so unlabeled values collapse into one
            // "Undefined" slice holding the last of them: values 1,2,3 with labels [A] give A=1
            // and Undefined=3. Non-numeric values throw NumberFormatException, which is not
            // caught.
            dataSet.setValue(chartLabel, Double.valueOf(this.chartValues.get(index)));
            this.stdOutVerification(" Label: " + chartLabel);
            chartValue = this.chartValues.get(index);
            this.stdOutVerification(" Valor: " + chartValue);
            this.stdOutVerification(" Agrupador: " + chartGroup);
        }
        
        this.stdOutVerification("Genero el gráfico PIE.");
        
        // No axis labels apply to a pie. The booleans enable the legend and tooltips and disable
        // URLs.
        JFreeChart pieChart = ChartFactory.createPieChart3D(
            chartTitle, 
            dataSet, true, true, false );

        try {
            this.stdOutVerification("Generando gráfico en: " + this.chartFileName + ".jpg");
            ChartUtilities.saveChartAsJPEG(new File(this.chartFileName + ".jpg"), pieChart, this.xsize, this.ysize);
        }
        catch (IOException e) {
            for (StackTraceElement err : e.getStackTrace())
                this.stdOutVerification(err.toString());
            this.ErrDescription = e.toString();
            this.ErrCode = 1;
        }
    }
    
    @Override
    public void stdOutVerification(String pDescription) {
        // Each printed message is also stored in ErrDescription. On success it therefore ends as
        // the output-path message when StdOut is on, and stays null when StdOut is off.
        if (this.StdOut && !pDescription.isEmpty()) {
            System.out.println(pDescription);
            this.ErrDescription = pDescription;
        }
    }
}
