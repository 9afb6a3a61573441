/*
 * Carries the display values of one row: a day or night flag, an icon number, and strings for the
 * date, the day and night descriptions and the two temperatures. It has no logic; every field is
 * set one by one through its setter, and any formatting happens before that.
 */
package com.telnono.local.live.forecast.model;

import java.io.Serializable;

/**
 * One row of the 15-day screen; Serializable so the rows can travel in an Intent.
 */
public class Days15DescModel implements Serializable {
    /**
     * Boxed Boolean: it is null until setIsDay is called, and unboxing it then throws a
     * NullPointerException.
     */
    private Boolean isDay;
    private int weatherIcon;
    private String date;
    private String dayDesc;
    private String nightDesc;
    /**
     * Strings, not numbers, so any rounding or unit sign is fixed when the value is set.
     */
    private String minDegree;
    private String maxDegree;

    public Boolean getIsDay() {
        return isDay;
    }

    public void setIsDay(Boolean isDay) {
        this.isDay = isDay;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayDesc() {
        return dayDesc;
    }

    public void setDayDesc(String dayDesc) {
        this.dayDesc = dayDesc;
    }

    public String getNightDesc() {
        return nightDesc;
    }

    public void setNightDesc(String nightDesc) {
        this.nightDesc = nightDesc;
    }

    public String getMinDegree() {
        return minDegree;
    }

    public void setMinDegree(String minDegree) {
        this.minDegree = minDegree;
    }

    public String getMaxDegree() {
        return maxDegree;
    }

    public void setMaxDegree(String maxDegree) {
        this.maxDegree = maxDegree;
    }
}
