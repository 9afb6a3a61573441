// Stand-in for the hadiidbouk ChartProgressBar bar chart library, which no registry serves: only the members this app calls.
package com.hadiidbouk.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of vertical bars, one equal-width column per entry: the pin text, then the bar (its
 * height is value / maxValue of a fixed bar area, at least 2dp), then the title. Every column
 * has a spacer above the pin that fills the rest of the bar area, so the bars and titles line up.
 */
public class ChartProgressBar extends LinearLayout {

    private static final int BAR_AREA_DP = 120;
    private static final int BAR_WIDTH_DP = 14;
    private static final int MIN_BAR_DP = 2;
    private static final int BAR_COLOR = 0xFFFFD54F;
    private static final float TEXT_SP = 11f;

    private ArrayList<BarData> dataList = new ArrayList<>();
    private float maxValue;

    public ChartProgressBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ChartProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDataList(ArrayList<BarData> dataList) {
        this.dataList = dataList;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /** Replaces the current bars with one column per entry of the data list. */
    public void build() {
        removeAllViews();
        if (dataList == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int areaHeight = Math.round(BAR_AREA_DP * density);
        int minBar = Math.round(MIN_BAR_DP * density);
        for (BarData item : dataList) {
            float ratio = maxValue > 0f ? Math.max(0f, Math.min(1f, item.getBarValue() / maxValue)) : 0f;
            int barHeight = Math.min(areaHeight, Math.max(minBar, Math.round(areaHeight * ratio)));

            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);

            column.addView(new View(getContext()), new LayoutParams(1, areaHeight - barHeight));
            column.addView(label(item.getPinText()));
            View bar = new View(getContext());
            bar.setBackgroundColor(BAR_COLOR);
            column.addView(bar, new LayoutParams(Math.round(BAR_WIDTH_DP * density), barHeight));
            column.addView(label(item.getBarTitle()));

            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }
}
