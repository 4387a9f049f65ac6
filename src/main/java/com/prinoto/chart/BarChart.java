/*
 * Builds a horizontal 3D bar chart from parallel string lists and writes it as a JPEG, all inside
 * the constructor, so a caller only constructs the object and then reads ErrCode and
 * ErrDescription. Each value is paired by index with a label, used as the category, and a group,
 * used as the series, with fallbacks when those lists are shorter or absent. Progress messages go
 * through stdOutVerification, which also leaves the last printed message in ErrDescription.
 */
package com.prinoto.chart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChart implements ChartCommon {

    /**
     * Stays 0 on success and is set to 1 only when writing the JPEG throws IOException.
     */
    public int ErrCode = 0;
    public String ErrDescription;
    public boolean StdOut;
    
    private String chartFileName;
    private String chartTitle;
    private ArrayList<String> chartValues;
    private ArrayList<String> chartLabels;
    private ArrayList<String> chartGroups;
    private int xsize;
    private int ysize;
    
    public BarChart(String pChartFileName, String pChartTitle, ArrayList<String> pChartValues, ArrayList<String> pChartLabels, ArrayList<String> pChartGroups, int pXsize, int pYsize, boolean pStdOut) {
        
        this.StdOut = pStdOut;
        
        this.chartFileName = pChartFileName;
        this.chartTitle = pChartTitle;
        this.chartValues = pChartValues;
        this.chartLabels = pChartLabels;
        this.chartGroups = pChartGroups;
        
        this.xsize = pXsize;
        this.ysize = pYsize;
        
        DefaultCategoryDataset dataSet = new DefaultCategoryDataset();
        this.stdOutVerification("Cargo el dataSet.");
        
        String chartLabel = "";
        String chartValue = "";
        String chartGroup = "";
        // The value list alone drives the loop, so extra labels or groups are ignored. A null
        // value list throws NullPointerException, and an empty one yields a chart with no bars.
        for (int index = 0; index < this.chartValues.size(); index++) {
            
            if (this.chartLabels != null && index < this.chartLabels.size())
                chartLabel = this.chartLabels.get(index);
            else
                chartLabel = "Undefined";
            
            // With no group list, every value lands in one series keyed by the empty string.
            if (this.chartGroups == null)
                chartGroup = "";
            else {
                if (index < this.chartGroups.size())
                    chartGroup = this.chartGroups.get(index);
                else
                    chartGroup = "Undefined Group";
            }
            // The group is the row (series) key and the label the column (category) key, and a
            // repeated pair replaces the earlier value: values 1,2,3 with labels [A] and no groups
            // give A=1 and Undefined=3. A non-numeric value throws NumberFormatException out of
            // the constructor.
            dataSet.setValue(Double.valueOf(this.chartValues.get(index)), chartGroup, chartLabel);
            this.stdOutVerification(" Label: " + chartLabel);
            chartValue = this.chartValues.get(index);
            this.stdOutVerification(" Valor: " + chartValue);
            this.stdOutVerification(" Agrupador: " + chartGroup);
        }
        
        this.stdOutVerification("Genero el gráfico BAR.");
        
        // The title also serves as both axis labels. The booleans turn on the legend and tooltips
        // and leave URLs off.
        JFreeChart barChart = ChartFactory.createBarChart3D(
            this.chartTitle, 
            this.chartTitle, this.chartTitle, 
            dataSet, 
            PlotOrientation.HORIZONTAL, 
            true, true, false);

        try {
            this.stdOutVerification("Generando gráfico en: " + this.chartFileName + ".jpg");
            ChartUtilities.saveChartAsJPEG(new File(this.chartFileName + ".jpg"), barChart, this.xsize, this.ysize);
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
        if (this.StdOut && !pDescription.isEmpty()) {
            System.out.println(pDescription);
            this.ErrDescription = pDescription;
        }
    }
}
