package com.telnono.local.live.forecast;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.local.live.forecast.activity.Day15DescActivity;
import com.telnono.local.live.forecast.activity.Hours72DescActivity;
import com.telnono.local.live.forecast.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import magicalappzone.weatherforecast.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreensTest extends PhoneSupport {
    private final TimeZone deviceZone = TimeZone.getDefault();

    @Before
    public void phoneInParis() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** Binds every row of a list, as scrolling through it would, and returns the shown texts of one view. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            if (row.itemView.findViewById(id).getVisibility() == View.VISIBLE) {
                texts.add(text(row.itemView, id));
            }
        }
        return texts;
    }

    @Test
    public void next24HoursTitleOpensThe72HourScreenWithDayHeaders() {
        saveCities(new String[]{"Paris"}, PARIS);
        MainActivity main = openMain(1);
        main.findViewById(R.id.llTitle24Hour).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        Hours72DescActivity hours = Robolectric.buildActivity(Hours72DescActivity.class, opened).setup().get();
        RecyclerView list = hours.findViewById(R.id.rvHour72Desc);

        assertEquals(72, list.getAdapter().getItemCount());
        List<String> headers = rowTexts(list, R.id.tvHeaderDay);
        assertTrue(headers.toString(), headers.get(0).equals("Today") || headers.get(0).equals("Tomorrow"));
        assertTrue(headers.toString(), headers.contains("Tomorrow"));
        assertTrue(headers.toString(), headers.get(headers.size() - 1).matches("[A-Z][a-z]+day, [A-Z][a-z]{2} \\d\\d"));
        assertTrue(rowTexts(list, R.id.tvRealFeelTemp).get(0).matches("-?\\d+° - RealFeel®: -?\\d+°"));
    }

    @Test
    public void next7DaysTitleOpensThe15DayScreen() {
        saveCities(new String[]{"Paris"}, PARIS);
        MainActivity main = openMain(1);
        main.findViewById(R.id.llTitleNext7Days).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        Day15DescActivity days = Robolectric.buildActivity(Day15DescActivity.class, opened).setup().get();
        RecyclerView list = days.findViewById(R.id.rvDay15Desc);

        assertEquals("Next 15 days", text(days.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(15, list.getAdapter().getItemCount());
        List<String> dayTexts = rowTexts(list, R.id.tv15DayDesc);
        assertTrue(dayTexts.get(0).startsWith("Today - "));
        assertTrue(dayTexts.get(1).startsWith("Day - "));
        assertTrue(rowTexts(list, R.id.tvMaxMinDegree).get(0).matches("-?\\d+° / -?\\d+°"));
    }
}
