package com.telnono.local.live.forecast.globals;

/**
 * Will contain constants variables or final values
 */

public class AppConstants {

    /**
     * Plain http base for stock images, so the platform must allow cleartext traffic to this host.
     * Each base can be pointed elsewhere by the system property named beside it.
     */
    public final static String IMAGE_BASE_URL = System.getProperty("weather.image.base", "http://stock.todayweather.co");
    public final static String API_BASE_URL = System.getProperty("weather.api.base", "https://api.accuweather.com");
    public final static String PLACE_BASE_URL = System.getProperty("weather.place.base", "https://maps.googleapis.com");

    /**
     * Request codes must differ so the permission results can be told apart.
     */
    public final static int LOCATION_CODE = 100;
    public final static int MY_LOCATION_REQUEST_CODE = 101;
    /**
     * Strings in this class are preference keys; renaming one loses values already stored under
     * the old key.
     */
    public final static String IS_FIRST_TIME = "isFirstTime";
    public final static String LOCATION_LAT_LONG = "locationlatlong";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static Boolean IS_FLAG = false;
    public final static String IS_DAILY_NOTIFY_OFF = "isDailyNotificationOff";
    public final static String IS_NOTIFY_ONGOING_ON = "isNotifyOnGoingOn";

    public final static String IS_TEMP_FERENHIT = "isFerenhit";
    public final static String IS_DISTANCE_MI = "isMi";

    /**
     * Not final, so any code can reassign this key at runtime.
     */
    public static String SPEED_MEASURE_KEY = "speedMeasureKey";

    public static String PRESSURE_MEASURE_KEY = "pressureMeasureKey";

    public static String FREQ_UPDATE_PERIOD = "freqUpdatePeriod";

    public static String sHour = "hour";
    public static String sMinute = "minute";
}
