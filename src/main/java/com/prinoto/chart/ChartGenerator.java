/*
 * Resolves the output image size and dispatches to the bar, pie or line chart class named by the
 * type string, then copies that chart's error code and description into its own public fields.
 * Callers set Width, Height and the three data lists before calling BuildChart, and the chart
 * classes do all rendering and file writing in their constructors. The properties file at the
 * given path only supplies a size when Width or Height is left at 0.
 */
package com.prinoto.chart;

import com.prinoto.general.FileProperties;

import java.util.ArrayList;

/**
 * Permite la generación de un gráfico del tipo de uno cualquiera entre 
 * BAR, PIE, LINE.
 */
public class ChartGenerator implements ChartCommon {
    
    // Impresión en consola de mensajes.
    public boolean StdOut;
    
    private String path;
    private String chartFileName;
    private String chartTitle;

    private String chartType;

    public int ErrCode;
    public String ErrDescription;

    public int Width;
    public int Height;
    public ArrayList<String> ChartValues;
    public ArrayList<String> ChartLabels;
    public ArrayList<String> ChartGroups;
    
    /**
     * Genera y renderiza un gráfico de acuerdo al nombre de archivo, título, tipo,
     * tamaño X e Y, y datos ingresados. 
    */    
    public void BuildChart(String pPath, String pChartFileName, String pChartTitle, String pChartType) {

        this.path = pPath;
        this.chartType = pChartType;
        this.chartFileName = pChartFileName;
        this.chartTitle = pChartTitle;
        
        // Each dimension is resolved on its own: a nonzero Width or Height wins, otherwise the
        // ChartXSize or ChartYSize property if present, otherwise 500 by 400. For example, Width
        // 0, Height 300 and ChartXSize 640 give 640 by 300. A non-integer property value throws
        // NumberFormatException from Integer.valueOf.
        int xsize = 500; // default chart size
        int ysize = 400;
        
        FileProperties px = new FileProperties(this.path);
        px.StdOut = this.StdOut;
        String property = "";

        // CHART SIZE X Y
        if (this.Width != 0)
            xsize = this.Width;
        else {
            property = "ChartXSize";
            if (px.HasProperty(property)) xsize = Integer.valueOf(px.GetProperty(property));
        }
        if (this.Height != 0)
            ysize = this.Height;
        else {
            property = "ChartYSize";
            if (px.HasProperty(property)) ysize = Integer.valueOf(px.GetProperty(property));   
        }
        
        // A nonzero ErrCode from the properties reader skips chart generation and is copied
        // through as this object's error.
        if (px.ErrCode == 0) {
            this.stdOutVerification("ARCHIVO IMAGEN: " + this.chartFileName);
            this.stdOutVerification("TIPO: " + this.chartType);
            this.stdOutVerification("TITULO: " + this.chartTitle);

            // Type matching is exact and case sensitive, so "bar" falls into the unsupported
            // branch with ErrCode 1.
            if (this.chartType.equals("BAR")) {
                this.stdOutVerification("Generando gráfico TIPO BAR");
                BarChart barChart = new BarChart(this.chartFileName, this.chartTitle, this.ChartValues, this.ChartLabels, this.ChartGroups, xsize, ysize, this.StdOut);
                this.ErrCode = barChart.ErrCode;
                this.ErrDescription = barChart.ErrDescription;
                // When StdOut is off, this call returns before touching the description, so a null
                // ErrDescription from the chart causes no exception. When StdOut is on, the chart
                // has always logged at least once, so the description is non-null.
                this.stdOutVerification(this.ErrDescription);
            }
            else if (this.chartType.equals("PIE")) {
                this.stdOutVerification("Generando gráfico TIPO PIE");
                PieChart pieChart = new PieChart(this.chartFileName, this.chartTitle, this.ChartValues, this.ChartLabels, this.ChartGroups, xsize, ysize, this.StdOut);
                this.ErrCode = pieChart.ErrCode;
                this.ErrDescription = pieChart.ErrDescription;
                this.stdOutVerification(this.ErrDescription);
            }
            else if (this.chartType.equals("LINE")) {
                this.stdOutVerification("Generando gráfico TIPO LINE");
                LineChart lineChart = new LineChart(this.chartFileName, this.chartTitle, this.ChartValues, this.ChartLabels, this.ChartGroups, xsize, ysize, this.StdOut);
                this.ErrCode = lineChart.ErrCode;
                this.ErrDescription = lineChart.ErrDescription;
                this.stdOutVerification(this.ErrDescription);
            }
            else {
                this.stdOutVerification("Tipo de grafico " + this.chartType + " no soportado.");
                this.ErrCode = 1;
                this.ErrDescription = "Tipo de grafico " + this.chartType + " no soportado.";
            }
        }
        else {
            this.ErrCode = px.ErrCode;
            this.ErrDescription = px.ErrDescription;
            this.stdOutVerification("Descripcion de error: " + this.ErrDescription);
        }
    }
    
    /**
     * Unlike the chart classes, this version only prints and does not overwrite ErrDescription.
     */
    @Override
    public void stdOutVerification(String pDescription) {
        if (this.StdOut && !pDescription.isEmpty())
            System.out.println(pDescription);
    }
}
