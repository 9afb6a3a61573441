/*
 * Holds one hourly forecast entry: a time label, precipitation, temperature and a weather icon
 * number, set and read through plain accessors.
 */
package com.telnono.local.live.forecast.model;

public class Hour24Model {
    private String time;
    /**
     * The number fields are boxed Integer, so they start as null, and unboxing an unset one into
     * an int throws NullPointerException.
     */
    private Integer precipitation;
    private Integer hourDegree;
    private Integer weatherIcon;

    public Integer getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(Integer precipitation) {
        this.precipitation = precipitation;
    }

    public Integer getHourDegree() {
        return hourDegree;
    }

    public void setHourDegree(Integer hourDegree) {
        this.hourDegree = hourDegree;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(Integer weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
