package com.telnono.local.live.forecast.utils;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A moment in universal time, read as a decimal year for the moon phase series.
 */
class StarDate {
    private final GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    private double dayFraction;

    /**
     * Now.
     */
    StarDate() {
        dayFraction = (calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND)) / 86400.0;
    }

    /**
     * A date written as year, English month name and decimal day, e.g. "2000 January 1.5".
     */
    StarDate(String date) {
        String[] parts = date.trim().split("\\s+");
        int month = Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getMonths()).indexOf(parts[1]);
        double day = Double.parseDouble(parts[2]);
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), month, (int) day);
        dayFraction = day - (int) day;
    }

    double decimalYears() {
        int year = calendar.get(Calendar.YEAR);
        int daysInYear = calendar.isLeapYear(year) ? 366 : 365;
        return year + (calendar.get(Calendar.DAY_OF_YEAR) - 1 + dayFraction) / daysInYear;
    }
}
