/*
 * Bundles everything shown for one city: its name, time zone code and name, an image string, the
 * hourly list, one daily model and the current-condition list. The constructor sets all seven
 * fields at once, and each setter replaces one of them. Being Serializable lets the whole bundle
 * be written with Java serialization.
 */
package com.telnono.local.live.forecast.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MainHourlyDailyCurrModel implements Serializable {
    private String cityName,timeZoneCode,timeZoneName,image;
    /**
     * Java serialization also writes these nested lists and the daily model, so
     * WeatherHourlyModel, WeatherDailymodel and CurrentConditionModel must be Serializable as
     * well, or writing a non-null one throws NotSerializableException.
     */
    private ArrayList<WeatherHourlyModel>weatherHourlyModels;
    private WeatherDailymodel weatherDailymodel;
    private ArrayList<CurrentConditionModel>currentConditionModels;

    /**
     * The lists are stored by reference, not copied, so later changes the caller makes to them
     * show through the getters.
     */
    public MainHourlyDailyCurrModel(String cityName, String timeZoneCode, String timeZoneName, String image, ArrayList<WeatherHourlyModel> weatherHourlyModels, WeatherDailymodel weatherDailymodel, ArrayList<CurrentConditionModel> currentConditionModels) {
        this.cityName = cityName;
        this.timeZoneCode = timeZoneCode;
        this.timeZoneName = timeZoneName;
        this.image = image;
        this.weatherHourlyModels = weatherHourlyModels;
        this.weatherDailymodel = weatherDailymodel;
        this.currentConditionModels = currentConditionModels;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTimeZoneCode() {
        return timeZoneCode;
    }

    public void setTimeZoneCode(String timeZoneCode) {
        this.timeZoneCode = timeZoneCode;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<WeatherHourlyModel> getWeatherHourlyModels() {
        return weatherHourlyModels;
    }

    public void setWeatherHourlyModels(ArrayList<WeatherHourlyModel> weatherHourlyModels) {
        this.weatherHourlyModels = weatherHourlyModels;
    }

    public WeatherDailymodel getWeatherDailymodel() {
        return weatherDailymodel;
    }

    public void setWeatherDailymodel(WeatherDailymodel weatherDailymodel) {
        this.weatherDailymodel = weatherDailymodel;
    }

    public ArrayList<CurrentConditionModel> getCurrentConditionModels() {
        return currentConditionModels;
    }

    public void setCurrentConditionModels(ArrayList<CurrentConditionModel> currentConditionModels) {
        this.currentConditionModels = currentConditionModels;
    }
}
