/*
 * Declares the stdOutVerification logging hook that the chart classes implement; its fields are
 * implicit static final constants, not instance state.
 */
package com.prinoto.chart;

/**
 * Interfaz de objeto ChartCommon.
 */

public interface ChartCommon {
    
    public boolean stdOut = false;
    
    String chartFileName = "";
    String chartTitle = "";
    String[] chartLabels = {};
    String[] chartValues = {};
    int xsize = 0;
    int ysize = 0;

    void stdOutVerification(String pDescription);
}
