/*
 * Maps one day's entry of a daily forecast answer through Gson. It holds the date, sun rise and
 * set as text and epoch pairs, moon rise and phase, and minimum and maximum temperatures. It also
 * has separate day and night parts, each with icon, long phrase and rain probability, plus a list
 * of air and pollen entries. Temperature reuses WeatherHourlyModel.Temperature, so a day's
 * extremes have the same Integer shape as an hourly value. Everything is Serializable and read
 * through getters only.
 */
package com.telnono.local.live.forecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of the 15-day forecast; temperatures are whole degrees Fahrenheit and epochs are in
 * seconds.
 */
public class DailyForecast implements Serializable {
    /**
     * Kept as raw text; the epoch fields of Sun are the numeric times.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Sun")
    @Expose
    private Sun sun;
    @SerializedName("Moon")
    @Expose
    private Moon moon;
    @SerializedName("Temperature")
    @Expose
    private Temperature temperature;
    @SerializedName("Day")
    @Expose
    private DayNight day;
    @SerializedName("Night")
    @Expose
    private DayNight night;
    /**
     * No initializer, so this is null rather than empty when the key is absent, and callers must
     * check before iterating.
     */
    @SerializedName("AirAndPollen")
    @Expose
    private ArrayList<AirAndPollen> airAndPollen;

    public String getDate() {
        return date;
    }

    public Sun getSun() {
        return sun;
    }

    public Moon getMoon() {
        return moon;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public DayNight getDay() {
        return day;
    }

    public DayNight getNight() {
        return night;
    }

    public ArrayList<AirAndPollen> getAirAndPollen() {
        return airAndPollen;
    }

    public static class Sun implements Serializable {
        @SerializedName("Rise")
        @Expose
        private String rise;
        /**
         * Primitive long, so a missing EpochRise reads as 0, which looks the same as a real zero;
         * for millisecond APIs multiply by 1000, so 1600000000 becomes 1600000000000.
         */
        @SerializedName("EpochRise")
        @Expose
        private long epochRise;
        @SerializedName("Set")
        @Expose
        private String set;
        @SerializedName("EpochSet")
        @Expose
        private long epochSet;

        public String getRise() {
            return rise;
        }

        public long getEpochRise() {
            return epochRise;
        }

        public String getSet() {
            return set;
        }

        public long getEpochSet() {
            return epochSet;
        }
    }

    public static class Moon implements Serializable {
        @SerializedName("Rise")
        @Expose
        private String rise;
        @SerializedName("Phase")
        @Expose
        private String phase;

        public String getRise() {
            return rise;
        }

        public String getPhase() {
            return phase;
        }
    }

    public static class Temperature implements Serializable {
        @SerializedName("Minimum")
        @Expose
        private WeatherHourlyModel.Temperature minimum;
        @SerializedName("Maximum")
        @Expose
        private WeatherHourlyModel.Temperature maximum;

        public WeatherHourlyModel.Temperature getMinimum() {
            return minimum;
        }

        public WeatherHourlyModel.Temperature getMaximum() {
            return maximum;
        }
    }

    public static class DayNight implements Serializable {
        @SerializedName("Icon")
        @Expose
        private int icon;
        @SerializedName("LongPhrase")
        @Expose
        private String longPhrase;
        @SerializedName("RainProbability")
        @Expose
        private Double rainProbability;

        public int getIcon() {
            return icon;
        }

        public String getLongPhrase() {
            return longPhrase;
        }

        public Double getRainProbability() {
            return rainProbability;
        }
    }

    /**
     * Each entry pairs a name with a category label, both kept as the answer's text.
     */
    public static class AirAndPollen implements Serializable {
        @SerializedName("Name")
        @Expose
        private String name;
        @SerializedName("Category")
        @Expose
        private String category;

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }
    }
}
