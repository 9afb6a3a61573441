/*
 * Holds one current-conditions reading as Gson maps it from JSON. It has the observation time and
 * text, an icon number, five figures (temperature, felt temperature, dew point, visibility,
 * pressure), the wind, humidity and UV index. Each figure is a Measure with a metric and an
 * imperial UnitValue, and wind pairs a Measure speed with a compass Direction. Every type is
 * Serializable and read only through getters, and a key missing from the JSON leaves its field
 * null.
 */
package com.telnono.local.live.forecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the current conditions answer; Gson fills it from the API's JSON keys.
 */
public class CurrentConditionModel implements Serializable {
    @SerializedName("LocalObservationDateTime")
    @Expose
    private String localObservationDateTime;
    @SerializedName("WeatherText")
    @Expose
    private String weatherText;
    /**
     * Boxed Integer rather than int, so an absent value stays null instead of becoming 0; unboxing
     * it without a null check throws.
     */
    @SerializedName("WeatherIcon")
    @Expose
    private Integer weatherIcon;
    @SerializedName("Temperature")
    @Expose
    private Measure temperature;
    @SerializedName("RealFeelTemperature")
    @Expose
    private Measure realFeelTemperature;
    @SerializedName("DewPoint")
    @Expose
    private Measure dewPoint;
    @SerializedName("Visibility")
    @Expose
    private Measure visibility;
    @SerializedName("Pressure")
    @Expose
    private Measure pressure;
    @SerializedName("Wind")
    @Expose
    private Wind wind;
    @SerializedName("RelativeHumidity")
    @Expose
    private Integer relativeHumidity;
    @SerializedName("UVIndex")
    @Expose
    private Integer uVIndex;

    /**
     * Returned as the raw JSON text; no parsing or time zone handling happens here.
     */
    public String getLocalObservationDateTime() {
        return localObservationDateTime;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public Integer getWeatherIcon() {
        return weatherIcon;
    }

    public Measure getTemperature() {
        return temperature;
    }

    public Measure getRealFeelTemperature() {
        return realFeelTemperature;
    }

    public Measure getDewPoint() {
        return dewPoint;
    }

    public Measure getVisibility() {
        return visibility;
    }

    public Measure getPressure() {
        return pressure;
    }

    public Wind getWind() {
        return wind;
    }

    public Integer getRelativeHumidity() {
        return relativeHumidity;
    }

    public Integer getUVIndex() {
        return uVIndex;
    }

    /**
     * A figure given in both unit systems.
     */
    public static class Measure implements Serializable {
        /**
         * Reading one figure takes two steps: getMetric() or getImperial(), then getValue() and
         * getUnit() on the chosen UnitValue.
         */
        @SerializedName("Metric")
        @Expose
        private UnitValue metric;
        @SerializedName("Imperial")
        @Expose
        private UnitValue imperial;

        public UnitValue getMetric() {
            return metric;
        }

        public UnitValue getImperial() {
            return imperial;
        }
    }

    /**
     * Value is a boxed Double that is null when absent; unit is the label the answer supplies,
     * kept as text.
     */
    public static class UnitValue implements Serializable {
        @SerializedName("Value")
        @Expose
        private Double value;
        @SerializedName("Unit")
        @Expose
        private String unit;

        public Double getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * Speed reuses Measure, so wind speed has metric and imperial values like the other figures.
     */
    public static class Wind implements Serializable {
        @SerializedName("Speed")
        @Expose
        private Measure speed;
        @SerializedName("Direction")
        @Expose
        private Direction direction;

        public Measure getSpeed() {
            return speed;
        }

        public Direction getDirection() {
            return direction;
        }
    }

    /**
     * Wind direction; the hourly forecast uses the same shape.
     */
    public static class Direction implements Serializable {
        /**
         * Only the English text is mapped; Gson skips any other keys of the direction object.
         */
        @SerializedName("English")
        @Expose
        private String english;

        public String getEnglish() {
            return english;
        }
    }
}
