// Stand-in for the MPAndroidChart chart library, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.formatter;

/** Marks values as shown in percent; the stand-in chart draws no value labels. */
public class PercentFormatter {
}
