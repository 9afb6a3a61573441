// Stand-in for the hadiidbouk ChartProgressBar bar chart library, which no registry serves: only the members this app calls.
package com.hadiidbouk.charts;

/** One bar: its value, the text pinned above it and the title under it. */
public class BarData {

    private String barTitle;
    private String pinText;
    private float barValue;

    public String getBarTitle() {
        return barTitle;
    }

    public void setBarTitle(String barTitle) {
        this.barTitle = barTitle;
    }

    public String getPinText() {
        return pinText;
    }

    public void setPinText(String pinText) {
        this.pinText = pinText;
    }

    public float getBarValue() {
        return barValue;
    }

    public void setBarValue(float barValue) {
        this.barValue = barValue;
    }
}
