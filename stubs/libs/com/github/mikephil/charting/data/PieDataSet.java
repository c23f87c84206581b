// Stand-in for MPAndroidChart's PieDataSet: the slices, their colours and the value text style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> values;
    private int[] colors = {Color.GRAY};
    float valueTextSize = 13;
    int valueTextColor = Color.BLACK;

    public PieDataSet(List<PieEntry> values, String label) {
        // The label is dropped here, while MPAndroidChart keeps it for the legend.
        this.values = values;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
