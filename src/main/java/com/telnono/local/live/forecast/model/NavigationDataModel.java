/*
 * Holds the city name, image address, icon number and temperature text of one row, filled through
 * setters. Unlike the forecast models it is not Serializable, so it cannot be put in an Intent as
 * a Serializable extra.
 */
package com.telnono.local.live.forecast.model;

/**
 * One row of the cities drawer.
 */
public class NavigationDataModel {
    private String cityName;
    private String imageUrl;
    private int weatherIcon;
    /**
     * The temperature is kept as ready-to-show text rather than a number.
     */
    private String temprature;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getTemprature() {
        return temprature;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }
}
