// Stand-in for the MPAndroidChart chart library, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie chart and their colours, which repeat when there are more slices. */
public class PieDataSet {

    private final List<PieEntry> entries;
    private int[] colors = new int[0];

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int[] getColors() {
        return colors;
    }
}
