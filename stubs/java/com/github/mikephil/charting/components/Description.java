// Stand-in for the MPAndroidChart chart library, which no registry serves: only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's description text; this stand-in never draws one. */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
