/*
 * Opens the 72-hour and 15-day detail screens by clicking section titles on the main screen, then
 * checks what their lists show. Each test sets the default time zone, saves cities and opens
 * MainActivity through openMain. It then builds the detail activity from the captured started
 * Intent, so the screen reads exactly the extras the main screen sent. rowTexts creates and binds
 * a view holder for every adapter position itself, because a RecyclerView lays out only the rows
 * that fit on screen. restoreZone puts the zone back after each test, because TimeZone.setDefault
 * changes it for the whole JVM.
 */
package com.telnono.local.live.forecast;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.local.live.forecast.activity.Day15DescActivity;
import com.telnono.local.live.forecast.activity.Hours72DescActivity;
import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.model.Days15DescModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import magicalappzone.weatherforecast.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreensTest extends PhoneSupport {
    /**
     * This is captured when the test instance is created, before the test body moves the zone, so
     * it always holds the zone the JVM started with.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /** Binds every row of a list, as scrolling through it would, and returns the shown texts of one view. */
    private static List<String> rowTexts(RecyclerView list, int id) {
        return rowTexts(list, id, id);
    }

    /** The texts of one view in the rows where another view shows. */
    private static List<String> rowTexts(RecyclerView list, int id, int shownId) {
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each position keeps one row's bound state from carrying into the
            // next, as a recycled view could.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            // Rows whose shownId view is hidden are skipped. When id equals shownId, only rows
            // showing that view count; for example, only rows that begin a day show tvHeaderDay.
            if (row.itemView.findViewById(shownId).getVisibility() == View.VISIBLE) {
                texts.add(text(row.itemView, id));
            }
        }
        return texts;
    }

    @Test
    public void next24HoursTitleOpensThe72HourScreenWithDayHeaders() {
        // A phone six hours behind the first city, whose days head the list.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        saveCities(new String[]{"Paris", "Sydney"}, PARIS, SYDNEY);
        MainActivity main = openMain(2);
        main.findViewById(R.id.llTitle24Hour).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The extra carries the first page's city zone (Paris), not the phone's New York zone, and
        // the day headers below follow it.
        assertEquals("Europe/Paris", opened.getStringExtra("timeZoneName"));
        Hours72DescActivity hours = Robolectric.buildActivity(Hours72DescActivity.class, opened).setup().get();
        RecyclerView list = hours.findViewById(R.id.rvHour72Desc);

        assertEquals(72, list.getAdapter().getItemCount());
        List<String> headers = rowTexts(list, R.id.tvHeaderDay);
        // The first header is Today or Tomorrow depending on whether the first of the 72 hours
        // still falls in the city's current day when the test runs.
        assertTrue(headers.toString(), headers.get(0).equals("Today") || headers.get(0).equals("Tomorrow"));
        assertTrue(headers.toString(), headers.contains("Tomorrow"));
        // Later days use the long form: a weekday name, a comma, a three-letter month and a
        // two-digit day.
        assertTrue(headers.toString(), headers.get(headers.size() - 1).matches("[A-Z][a-z]+day, [A-Z][a-z]{2} \\d\\d"));
        assertTrue(rowTexts(list, R.id.tvRealFeelTemp).get(0).matches("-?\\d+° - RealFeel®: -?\\d+°"));
        // Every day after the first starts at the city's midnight.
        List<String> headerHours = rowTexts(list, R.id.tvHour72, R.id.tvHeaderDay);
        assertEquals(headers.size(), headerHours.size());
        // The first header is skipped because the list starts at the current hour, not at
        // midnight.
        assertTrue(headerHours.toString(), headerHours.subList(1, headerHours.size()).stream().allMatch("12 am"::equals));
    }

    /** The stand-in's city where it is now earliest after midnight, and before 5 am: before sunrise. */
    private static String[] cityBeforeSunrise() throws Exception {
        String[] found = null;
        // The search starts at 5, so only hours 0 to 4 qualify. A strictly smaller hour replaces
        // the pick, so the earliest hour wins, and on a tie the earlier line in the file is kept.
        // If no city qualifies, null is returned and the caller fails when it reads city[4].
        int foundHour = 5;
        // Columns used are 0 for the name, 2 and 3 for latitude and longitude, and 4 for the zone
        // id. The first line is a header and is skipped.
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/data/cities.csv"));
        for (String line : lines.subList(1, lines.size())) {
            String[] city = line.split(",");
            int hour = ZonedDateTime.now(ZoneId.of(city[4])).getHour();
            if (hour < foundHour) {
                found = city;
                foundHour = hour;
            }
        }
        return found;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void next7DaysTitleOpensThe15DayScreen() throws Exception {
        // The phone is in a city where the sun has not risen yet.
        String[] city = cityBeforeSunrise();
        TimeZone.setDefault(TimeZone.getTimeZone(city[4]));
        // The saved position comes from the same CSV row as the zone, so the city's night and the
        // phone's clock agree.
        saveCities(new String[]{city[0]}, new double[]{Double.parseDouble(city[2]), Double.parseDouble(city[3])});
        MainActivity main = openMain(1);
        main.findViewById(R.id.llTitleNext7Days).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        Day15DescActivity days = Robolectric.buildActivity(Day15DescActivity.class, opened).setup().get();
        RecyclerView list = days.findViewById(R.id.rvDay15Desc);

        assertEquals("Next 15 days", text(days.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(15, list.getAdapter().getItemCount());
        List<String> dayTexts = rowTexts(list, R.id.tv15DayDesc);
        // Before sunrise, the first row is labelled Today and the second Day.
        assertTrue(dayTexts.get(0).startsWith("Today - "));
        assertTrue(dayTexts.get(1).startsWith("Day - "));
        assertTrue(rowTexts(list, R.id.tvMaxMinDegree).get(0).matches("-?\\d+° / -?\\d+°"));
        // Today's entry must carry the night icon of the first daily forecast, matching the
        // before-sunrise case set up above.
        Days15DescModel today = ((ArrayList<ArrayList<Days15DescModel>>) opened.getSerializableExtra("mainDay15DescArray")).get(0).get(0);
        assertEquals(main.allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getNight().getIcon(),
                today.getWeatherIcon());
    }
}
