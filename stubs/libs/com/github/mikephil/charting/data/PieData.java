// Stand-in for MPAndroidChart's PieData: holds one PieDataSet.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
        // The size is stored unconverted; MPAndroidChart converts it from dp.
        dataSet.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        dataSet.valueTextColor = color;
    }
}
