/*
 * Maps one hourly forecast entry through Gson. It holds the time as text and as epoch seconds, an
 * icon number and phrase, actual and felt temperature, wind, precipitation probability and rain
 * amount. Its nested Temperature also serves DailyForecast for the daily minimum and maximum. Wind
 * borrows CurrentConditionModel.Direction, so current and hourly data share one direction type.
 * Every type is Serializable and read only through getters.
 */
package com.telnono.local.live.forecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hour of the 72-hour forecast; temperatures are whole degrees Fahrenheit and the wind speed
 * is in miles per hour.
 */
public class WeatherHourlyModel implements Serializable {
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    /**
     * Primitive long, so a missing EpochDateTime reads as 0; for millisecond APIs multiply by
     * 1000, so 3600 becomes 3600000.
     */
    @SerializedName("EpochDateTime")
    @Expose
    private long epochDateTime;
    @SerializedName("WeatherIcon")
    @Expose
    private Integer weatherIcon;
    @SerializedName("IconPhrase")
    @Expose
    private String iconPhrase;
    @SerializedName("Temperature")
    @Expose
    private Temperature temperature;
    @SerializedName("RealFeelTemperature")
    @Expose
    private Temperature realFeelTemperature;
    @SerializedName("Wind")
    @Expose
    private Wind wind;
    /**
     * Boxed Integer, null when absent; the percentage is kept as the answer gives it.
     */
    @SerializedName("PrecipitationProbability")
    @Expose
    private Integer precipitationProbability;
    @SerializedName("Rain")
    @Expose
    private Rain rain;

    public String getDateTime() {
        return dateTime;
    }

    public long getEpochDateTime() {
        return epochDateTime;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public String getIconPhrase() {
        return iconPhrase;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public Temperature getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public Wind getWind() {
        return wind;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    public Rain getRain() {
        return rain;
    }

    public static class Temperature implements Serializable {
        @SerializedName("Value")
        @Expose
        private Integer value;

        public Integer getValue() {
            return value;
        }
    }

    public static class Wind implements Serializable {
        @SerializedName("Speed")
        @Expose
        private Speed speed;
        @SerializedName("Direction")
        @Expose
        private CurrentConditionModel.Direction direction;

        public Speed getSpeed() {
            return speed;
        }

        public CurrentConditionModel.Direction getDirection() {
            return direction;
        }
    }

    public static class Speed implements Serializable {
        @SerializedName("Value")
        @Expose
        private double value;

        public double getValue() {
            return value;
        }
    }

    public static class Rain implements Serializable {
        @SerializedName("Value")
        @Expose
        private Double value;

        public Double getValue() {
            return value;
        }
    }
}
