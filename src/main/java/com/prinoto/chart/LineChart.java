/*
 * Builds a vertical 3D line chart from parallel string lists and writes it as a JPEG entirely
 * within the constructor, after which callers read ErrCode and ErrDescription. Each value pairs by
 * index with a label, used as the category, and a group, used as the series, so each distinct
 * group becomes its own line. Missing labels become "Undefined" and missing groups "Undefined
 * Group".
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

/**
 * Generador de gráficos tipo Line.
 */
public class LineChart implements ChartCommon {
    
    public int ErrCode = 0;
    public String ErrDescription;
    public boolean StdOut;
    
    /**
     * These initial values are always replaced by the constructor's arguments.
     */
    private String chartFileName = "";
    private String chartTitle = "";
    private ArrayList<String> chartValues;
    private ArrayList<String> chartLabels;
    private ArrayList<String> chartGroups;
    private int xsize = 0;
    private int ysize = 0;

    public LineChart(String pChartFileName, String pChartTitle, ArrayList<String> pChartValues, ArrayList<String> pChartLabels, ArrayList<String> pChartGroups, int pXsize, int pYsize, boolean pStdOut) {
        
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
        // The value list alone sets the iteration count. A null list throws NullPointerException,
        // and an empty one renders an empty plot.
        for (int index = 0; index < this.chartValues.size(); index++) {
            
            if (this.chartLabels != null && index < this.chartLabels.size())
                chartLabel = this.chartLabels.get(index);
            else
                chartLabel = "Undefined";
            
            // A null group list puts every point on one line keyed by the empty string.
            if (this.chartGroups == null)
                chartGroup = "";
            else {
                if (index < this.chartGroups.size())
                    chartGroup = this.chartGroups.get(index);
                else
                    chartGroup = "Undefined Group";
            }
            // A repeated group and label pair overwrites the earlier point: values 4,7,9 with
            // labels [Q1] and no groups leave Q1=4 and Undefined=9. Values must parse as doubles,
            // or NumberFormatException escapes the constructor.
            dataSet.setValue(Double.valueOf(this.chartValues.get(index)), chartGroup, chartLabel);
            this.stdOutVerification(" Label: " + chartLabel);
            chartValue = this.chartValues.get(index);
            this.stdOutVerification(" Valor: " + chartValue);
            this.stdOutVerification(" Agrupador: " + chartGroup);
        }
        
        this.stdOutVerification("Genero el gráfico LINE.");
        
        // The title doubles as both axis labels, and the legend, tooltips and URLs are all
        // enabled.
        JFreeChart lineChart = ChartFactory.createLineChart3D(
             this.chartTitle, this.chartTitle, this.chartTitle, dataSet, 
            PlotOrientation.VERTICAL, true, true, true);
        try {
            this.stdOutVerification("Generando gráfico en: " + this.chartFileName + ".jpg");
            ChartUtilities.saveChartAsJPEG(new File(this.chartFileName + ".jpg"), lineChart, this.xsize, this.ysize);
        }
        catch (IOException e) {
            for (StackTraceElement err : e.getStackTrace())
                this.stdOutVerification(err.toString());
            // This is set after the stack trace is printed, so the exception text replaces
            // whatever stdOutVerification last stored.
            this.ErrDescription = e.toString();
            this.ErrCode = 1;
        }
    }
    
    @Override
    public void stdOutVerification(String pDescription) {
        // The last printed message becomes ErrDescription, so with StdOut off it stays null unless
        // writing the JPEG fails.
        if (this.StdOut && !pDescription.isEmpty()) {
            System.out.println(pDescription);
            this.ErrDescription = pDescription;
        }
    }
}
