/*
 * Wraps the list under the DailyForecasts key of the daily answer, which Gson fills with one
 * DailyForecast per day.
 */
package com.telnono.local.live.forecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The 15-day forecast answer.
 */
public class WeatherDailymodel implements Serializable {
    /**
     * Initialised empty, so the list is empty rather than null when the key is absent.
     */
    @SerializedName("DailyForecasts")
    @Expose
    private ArrayList<DailyForecast> dailyForecasts = new ArrayList<>();

    public ArrayList<DailyForecast> getDailyForecasts() {
        return dailyForecasts;
    }
}
