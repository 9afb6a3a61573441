/*
 * Holds one row of a detailed hourly list: hour label, temperatures, description, wind,
 * precipitation probability and icon number, plus a day-header epoch time and a type number.
 * Implementing Serializable lets an instance be written with Java serialization, for example into
 * an Intent extra or a Bundle.
 */
package com.telnono.local.live.forecast.model;

import java.io.Serializable;

public class HourDesc72Model implements Serializable {

    /**
     * The fields are package-private, so classes in this package can read them without the
     * accessors; unset numbers default to 0 and unset text to null.
     */
    long dayHeaderEpochTime;
    int weatherIcon;
    String hour;
    /**
     * Temperatures and wind values are held as text, so any units or formatting come from whoever
     * sets them.
     */
    String temp;
    String realTemp;
    String hourDesc;
    String windSpeedValue;
    String windDirection;
    int precipitationProbability;
    int type;

    public int getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(int precipitationProbability) {
        this.precipitationProbability = precipitationProbability;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDayHeaderEpochTime() {
        return dayHeaderEpochTime;
    }

    public void setDayHeaderEpochTime(long dayHeaderEpochTime) {
        this.dayHeaderEpochTime = dayHeaderEpochTime;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getRealTemp() {
        return realTemp;
    }

    public void setRealTemp(String realTemp) {
        this.realTemp = realTemp;
    }


    public String getHourDesc() {
        return hourDesc;
    }

    public void setHourDesc(String hourDesc) {
        this.hourDesc = hourDesc;
    }

    public String getWindSpeedValue() {
        return windSpeedValue;
    }

    public void setWindSpeedValue(String windSpeedValue) {
        this.windSpeedValue = windSpeedValue;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }
}
