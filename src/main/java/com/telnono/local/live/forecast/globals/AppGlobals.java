/*
 * Provides app-wide static helpers and state for a weather display: preference access in one
 * SharedPreferences file, lookups from weather codes to icons and from weather text to image URLs,
 * a daily repeating alarm, and normal or ongoing notifications built from a combined forecast
 * model. Data is fetched by a chain of four AsyncTasks. getMapDataAsync turns the first saved
 * coordinates into a location key, city and time zone, then starts the hourly stage, which starts
 * the daily stage, which starts the current-condition stage. The stages hand results to each other
 * through static fields, so the chain must begin at getMapDataAsync. The last stage packs
 * everything into allModelData1 and, depending on its from string, posts a notification; a JSON
 * parse failure at any stage is logged and stops the chain.
 */
package com.telnono.local.live.forecast.globals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.model.CurrentConditionModel;
import com.telnono.local.live.forecast.model.DailyForecast;
import com.telnono.local.live.forecast.model.LocationLatLong;
import com.telnono.local.live.forecast.model.MainHourlyDailyCurrModel;
import com.telnono.local.live.forecast.model.WeatherDailymodel;
import com.telnono.local.live.forecast.model.WeatherHourlyModel;
import com.telnono.local.live.forecast.notification.ForegroundEnablingService;
import com.telnono.local.live.forecast.notification.MyReceiver;
import com.telnono.local.live.forecast.utils.CustomDialogClass;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import magicalappzone.weatherforecast.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This Class contains all basic functionalities and all alarm and api related works.
 */
public class AppGlobals {
    /**
     * Each fetch chain replaces the single entry of this shared list with its result.
     */
    public static ArrayList<MainHourlyDailyCurrModel> allModelData1 = new ArrayList<>();
    /**
     * Each of these three holds the latest parsed result of one stage: daily, hourly or current
     * condition. Each stage replaces its own field, and the last stage bundles all three into
     * allModelData1.
     */
    public static WeatherDailymodel dailyArrayData1 = new
            WeatherDailymodel();
    public static ArrayList<WeatherHourlyModel> hourlyArrayData1 = new
            ArrayList<>();
    public static ArrayList<CurrentConditionModel> currConditionArrayData1 = new
            ArrayList<>();
    /**
     * Built by setOnGoingNotification only when the isNotifyOnGoingOn preference is true, and only
     * then attached to the notification; both checks read the same preference within one call.
     */
    public static RemoteViews simpleContentView = null;
    /**
     * Name of the single preferences file that every get and set helper below opens in private
     * mode.
     */
    public static final String mypreference = "DailyWeatherPreferences";
    /**
     * NID starts at 0 and OGID at 1; the current-condition stage posts the normal notification
     * under NID and the ongoing one under OGID. setAlarm's parameters named sHour and sMinute
     * shadow these fields, so it doesn't read them.
     */
    public static int isFirstTime = 0, NID, OGID = 1, sHour = 0, sMinute = 0;
    /**
     * notificationManager is assigned in setOnGoingNotification, which only checks it for null
     * before starting the foreground service.
     */
    public static NotificationManager notificationManager = null, notiManager = null;
    /**
     * City and time-zone strings are written by getMapDataAsync.onPostExecute and read when the
     * current-condition stage builds the combined model; each stage's doInBackground rebuilds its
     * own URL string.
     */
    private static String timeZoneName1 = null, cityName1 = null,
            timeZoneCode1 = null, strMapUrl1 = null, strCurrConditionUrl1 = null, strDailyUrl1 = null, strHourlyUrl1 = null;
    /**
     * Created in getMapDataAsync.onPreExecute and reused by the hourly, daily and
     * current-condition stages, so those stages can only run after the lookup stage has started.
     */
    private static WebServiceOperations webServiceOperations;
    private static Intent intent1 = null;
    /**
     * Raw response bodies of the four stages; each doInBackground stores its body here and also
     * returns it to its onPostExecute.
     */
    private static String strHourlyRes1 = null, strMapRes1 = null, strDailyRes1 = null, strCurrConditionRes1 = null;
    /**
     * Shared by the stages; each onPostExecute assigns it just before its own Gson call, all on
     * the main thread.
     */
    private static Type type1 = null;
    /**
     * Only the latest dialog is kept, so calling showProgress twice before hideProgress leaves the
     * first dialog showing with no reference to dismiss it.
     */
    private static ProgressDialog pd = null;
    /**
     * Reassigned on every preference call; each helper reopens the same file, so this field
     * carries nothing between calls.
     */
    private static SharedPreferences sp = null;
    /**
     * Filled from the saved "locationlatlong" list in getMapDataAsync; only its first entry's
     * coordinates are used.
     */
    private static ArrayList<LocationLatLong> latLongArray1 = null;
    private static Double latitude1 = null, longitude1 = null;
    /**
     * key1 is the location key returned by the lookup stage and is placed in the hourly, daily and
     * current-condition URLs. weatherUrl holds the last result of getImageUrlByWeather.
     */
    private static String key1 = null, weatherUrl = "";
    /**
     * defaultUpdateFreqTime is 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes, and
     * getIntPreferences returns it for any missing key. resIcon and draIcon keep the last icon
     * found, and the two lookup methods return that value for codes they don't match.
     */
    private static int defaultUpdateFreqTime = 30 * 60 * 1000, resIcon = 0;
    private static Drawable draIcon = null;
    public static double latitude = 0.0, longitude = 0.0;
    public static ArrayList<LocationLatLong> locationArray = new ArrayList<>();

    /**
     * Written by setAlarm and holding only the last manager and PendingIntent it created.
     */
    private static AlarmManager am = null;
    private static PendingIntent pendingIntent = null;

    private CustomDialogClass customDialogClass;
    private Gson gson;

    // Show Progess Bar
    public static void showProgress(Context mContext) {
        // A new dialog is made on every call and replaces pd; it is indeterminate, so it shows
        // only a spinner and the fixed message.
        pd = new ProgressDialog(mContext);
        pd.setMessage("Loading, Please wait...");
        pd.setIndeterminate(true);
        pd.show();
    }

    // Hide Progess Bar
    public static void hideProgress() {
        // The null check covers a call made before any showProgress, and isShowing skips a dialog
        // that is already gone.
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    // Checks whether an active network connection is available
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is reported as
        // false; a network that exists but is not connected also gives false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // String perfrences
    public static void setStringPreferences(Context context, String key, String value) {
        // apply() writes to disk in the background, but the in-memory copy updates at once, so a
        // get right after this set in the same process sees the new value.
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    //For getting string perefences we are using this method
    public static String getStringPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A missing key returns "", so callers can't tell an absent value from a stored empty
        // string.
        return sp.getString(key, "");
    }

    //For int perefences we are using this method
    public static void setIntPreferences(Context context, String key, int value) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    //for getting all int preferences we are using this method
    public static int getIntPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Every missing int key falls back to 30 minutes in milliseconds, whatever that key is
        // used for.
        return sp.getInt(key, defaultUpdateFreqTime);
    }

    //For setting boolean perefences we are using this method
    public static void setBooleanPreferences(Context context, String key, boolean value) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    //For getting boolean perefences we are using this method
    public static boolean getBooleanPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A missing boolean key reads as false, so options such as isFerenhit and
        // isNotifyOnGoingOn count as off until they are stored.
        return sp.getBoolean(key, false);
    }

    //For setting Arraylist from perefences we are using this method
    public static void setObjectPreferences(Context context, String key, ArrayList<LocationLatLong> locationLatLongs) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            // The list is stored as one JSON string under the key, and getObjectPreferences reads
            // it back with a matching TypeToken. If serialization throws, the error is printed and
            // the editor is still applied, so the key keeps its old value.
            editor.putString(key, new Gson().toJson(locationLatLongs));
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    //For getting Arraylist from perefences we are using this method
    public static ArrayList<LocationLatLong> getObjectPreferences(Context context, String key) {
        sp = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A missing key yields "", which Gson turns into null instead of throwing. The next check
        // replaces null with an empty list, so whenever this method returns, the list is non-null.
        ArrayList<LocationLatLong> tempList = new Gson().fromJson(sp.getString(key, ""), new
                TypeToken<ArrayList<LocationLatLong>>() {
                }.getType());
        if (tempList == null)
            tempList = new ArrayList<LocationLatLong>();

        return tempList;
    }

    // Picks a background image url for the given weather text.
    public static String getImageUrlByWeather(String weatherText) {
        // Matching is exact and case-sensitive except in the haze branch, which looks for
        // substrings. For example, "Hazy sunshine" picks the fog image, while "sunny" or "Partly
        // sunny w/ showers" fall through to the clear-day default. A null text throws
        // NullPointerException.
        if (weatherText.equals("Sunny") || weatherText.equals("Clear")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/clear-day/stock.json";
        } else
        if (weatherText.equals("Partly cloudy") || weatherText.equals("Mostly sunny") || weatherText.equals("Fair")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/partly-cloudy-day/stock.json";
        } else
        if (weatherText.equals("Mostly cloudy") || weatherText.equals("Partly sunny") || weatherText.equals("Clouds and sun")) {
            // This branch and the next return the same cloudy image for different texts.
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/cloudy/stock.json";
        } else
        if (weatherText.equals("Cloudy") || weatherText.equals("Overcast")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/cloudy/stock.json";
        } else if (weatherText.equals("Thunderstorm")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/thunderstorm/stock.json";
        } else if (weatherText.contains("Haze") || weatherText.contains("Hazy")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/fog/stock.json";
        } else if (weatherText.equals("Rain") || weatherText.equals("Heavy rain") || weatherText.equals("Light rain")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/rain/stock.json";
        } else if (weatherText.equals("Hailstorm")) {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/hail/stock.json";
        } else {
            weatherUrl = AppConstants.IMAGE_BASE_URL + "/afternoon/clear-day/stock.json";
        }
        return weatherUrl;
    }

    //For getting drawable icon
    public static Drawable setWeatherIconByNo(Context mContext, int value) {
        // Maps the numeric icon code from current-condition data to a drawable. Codes 9, 10, 27,
        // 28, 0 and anything above 44 match no case, so the method returns the drawable from the
        // previous call, or null if no call has matched yet.
        switch (value) {
            case 1:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_01_s);
                break;
            case 2:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_02_ms);
                break;
            case 3:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_03_ps);
                break;
            case 4:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_04_ic);
                break;
            case 5:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_05_hs);
                break;
            case 6:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_06_mc);
                break;
            case 7:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_07_c);
                break;
            case 8:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_08_o);
                break;
            case 11:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_11_f);
                break;
            case 12:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_12_shower);
                break;
            case 13:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_13_mc_shower);
                break;
            case 14:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_14_ps_shower);
                break;
            case 15:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_15_t_storm);
                break;
            case 16:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_16_mc_t_storm);
                break;
            case 17:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_17_ps_t_storm);
                break;
            case 18:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_18_r);
                break;
            case 19:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_19_f);
                break;
            case 20:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_20_mc_f);
                break;
            case 21:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_21_ps_f);
                break;
            case 22:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_22_snow);
                break;
            case 23:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_23_mc_snow);
                break;
            case 24:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_24_ice);
                break;
            case 25:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_25_sleet);
                break;
            case 26:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_26_freez_rain);
                break;
            case 29:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_29_r_snow);
                break;
            case 30:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_30_hot);
                break;
            case 31:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_31_cold);
                break;
            case 32:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_32_windy);
                break;
            case 33:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_33_ni8_clear);
                break;
            case 34:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_34_ni8_m_clear);
                break;
            case 35:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_35_ni8_pc);
                break;
            case 36:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_36_ni8_ic);
                break;
            case 37:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_37_ni8_h_moonlight);
                break;
            case 38:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_38_ni8_mc);
                break;
            case 39:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_39_mi8_pc_shower);
                break;
            case 40:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_40_ni8_mc_shower);
                break;
            case 41:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_41_ni8_pc_t_storm);
                break;
            case 42:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_42_ni8_mc_t_storm);
                break;
            case 43:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_43_ni8_mc_f);
                break;
            case 44:
                draIcon = mContext.getResources().getDrawable(R.drawable.ic_44_ni8_mc_snow);
                break;

        }
        return draIcon;
    }

    // Setting weather icon by number using resource image
    public static int setWeatherResIconByNo(Context mContext, int value) {

        // Uses the same code table as setWeatherIconByNo but returns a resource id, which the
        // notification methods use for the small icon, the large icon and the custom layout's
        // icon. An unmatched code returns the previous id, or 0 if nothing has matched yet.
        switch (value) {
            case 1:
                resIcon = R.drawable.ic_01_s;
                break;
            case 2:
                resIcon = R.drawable.ic_02_ms;
                break;
            case 3:
                resIcon = R.drawable.ic_03_ps;
                break;
            case 4:
                resIcon = R.drawable.ic_04_ic;
                break;
            case 5:
                resIcon = R.drawable.ic_05_hs;
                break;
            case 6:
                resIcon = R.drawable.ic_06_mc;
                break;
            case 7:
                resIcon = R.drawable.ic_07_c;
                break;
            case 8:
                resIcon = R.drawable.ic_08_o;
                break;
            case 11:
                resIcon = R.drawable.ic_11_f;
                break;
            case 12:
                resIcon = R.drawable.ic_12_shower;
                break;
            case 13:
                resIcon = R.drawable.ic_13_mc_shower;
                break;
            case 14:
                resIcon = R.drawable.ic_14_ps_shower;
                break;
            case 15:
                resIcon = R.drawable.ic_15_t_storm;
                break;
            case 16:
                resIcon = R.drawable.ic_16_mc_t_storm;
                break;
            case 17:
                resIcon = R.drawable.ic_17_ps_t_storm;
                break;
            case 18:
                resIcon = R.drawable.ic_18_r;
                break;
            case 19:
                resIcon = R.drawable.ic_19_f;
                break;
            case 20:
                resIcon = R.drawable.ic_20_mc_f;
                break;
            case 21:
                resIcon = R.drawable.ic_21_ps_f;
                break;
            case 22:
                resIcon = R.drawable.ic_22_snow;
                break;
            case 23:
                resIcon = R.drawable.ic_23_mc_snow;
                break;
            case 24:
                resIcon = R.drawable.ic_24_ice;
                break;
            case 25:
                resIcon = R.drawable.ic_25_sleet;
                break;
            case 26:
                resIcon = R.drawable.ic_26_freez_rain;
                break;
            case 29:
                resIcon = R.drawable.ic_29_r_snow;
                break;
            case 30:
                resIcon = R.drawable.ic_30_hot;
                break;
            case 31:
                resIcon = R.drawable.ic_31_cold;
                break;
            case 32:
                resIcon = R.drawable.ic_32_windy;
                break;
            case 33:
                resIcon = R.drawable.ic_33_ni8_clear;
                break;
            case 34:
                resIcon = R.drawable.ic_34_ni8_m_clear;
                break;
            case 35:
                resIcon = R.drawable.ic_35_ni8_pc;
                break;
            case 36:
                resIcon = R.drawable.ic_36_ni8_ic;
                break;
            case 37:
                resIcon = R.drawable.ic_37_ni8_h_moonlight;
                break;
            case 38:
                resIcon = R.drawable.ic_38_ni8_mc;
                break;
            case 39:
                resIcon = R.drawable.ic_39_mi8_pc_shower;
                break;
            case 40:
                resIcon = R.drawable.ic_40_ni8_mc_shower;
                break;
            case 41:
                resIcon = R.drawable.ic_41_ni8_pc_t_storm;
                break;
            case 42:
                resIcon = R.drawable.ic_42_ni8_mc_t_storm;
                break;
            case 43:
                resIcon = R.drawable.ic_43_ni8_mc_f;
                break;
            case 44:
                resIcon = R.drawable.ic_44_ni8_mc_snow;
                break;
        }
        return resIcon;
    }

    //Setting alarm
    private static Calendar calSet = null;

    /**
     * Schedules MyReceiver to fire every day at sHour:sMinute local time, counted from the next
     * time that clock time occurs.
     */
    public static void setAlarm(Context mContext, int sHour, int sMinute) {
        Date currentDate = new Date();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        // Starts from the current moment and replaces the hour, minute and second, so the date
        // stays today.
        calSet = Calendar.getInstance();
        calSet.set(Calendar.HOUR_OF_DAY, sHour);
        calSet.set(Calendar.MINUTE, sMinute);
        calSet.set(Calendar.SECOND, 0);

        // Example: at 21:30, a request for 07:00 gives today at 07:00, which is before now, so one
        // day is added and the first alarm fires tomorrow at 07:00. A request for 22:00 stays
        // today.
        if (calSet.before(currentCal)) {
            calSet.add(Calendar.DATE, 1);
        }

        intent1 = new Intent(mContext, MyReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on every call,
        // so AlarmManager replaces the earlier alarm instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP counts wall-clock time and wakes the device; after the first trigger the
        // alarm repeats every INTERVAL_DAY.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        Log.e("TAG", "Alarm setted.");
    }

    //On going notification method
    public static void setOnGoingNotification(Context mContext, int notificationID, ArrayList<MainHourlyDailyCurrModel> allModelData) {
        // Precondition: index 0 of allModelData must have at least one current condition and one
        // daily forecast, and on releases before Android 8.0 with the ongoing preference on, at
        // least one hourly entry; otherwise a get(0) call throws. notifyWhen is shown as the
        // notification time and also starts the chronometer.
        long notifyWhen = System.currentTimeMillis();
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(notifyWhen);
        // This hour (0–23) later decides whether the rain line uses the day or the night
        // probability.
        int curr_hour = tempCal.get(Calendar.HOUR_OF_DAY);
        tempCal.get(Calendar.MINUTE);

        // The custom layout is created only when the ongoing preference is set, and its icon uses
        // the same resource id as the notification icons.
        if (AppGlobals.getBooleanPreferences(mContext, "isNotifyOnGoingOn")) {
            simpleContentView = new RemoteViews(mContext.getPackageName(), R.layout.layout_sticky_notification);
            simpleContentView.setImageViewResource(R.id.ivWeatherIcon, setWeatherResIconByNo(mContext, (allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())));
        }

        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and clears the
        // activities above it. Using the notification id as the request code keeps this
        // PendingIntent separate from the one built for the other notification id.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long currTemp = 0;
        String strRealFeelTemp = "";

        // With isFerenhit the imperial readings are used, otherwise the metric ones. Both are
        // rounded, e.g. 71.6 becomes 72 and a real-feel of 68.4 becomes "68" followed by the
        // degree string.
        if (AppGlobals.getBooleanPreferences(mContext, "isFerenhit")) {
            currTemp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
            strRealFeelTemp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue()) + mContext.getResources().getString(R.string.degree2);
        } else {
            currTemp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
            strRealFeelTemp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue()) + mContext.getResources().getString(R.string.degree2);
        }

        // Android 8.0 and later need a channel id, so this branch uses Notification.Builder with
        // one. Earlier releases use NotificationCompat without an id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+ shows a notification only on a channel created beforehand, so this
            // fixed id has to match one.
            Notification.Builder mBuilder = new Notification.Builder(mContext, "com.telnono.myradar.noaa.weather.tracker.ANDROID")
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), setWeatherResIconByNo(mContext, (allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))))
                    .setSmallIcon(setWeatherResIconByNo(mContext, (allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setContentTitle(currTemp + mContext.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(notifyWhen)
                    .setUsesChronometer(true)
                    .setShowWhen(true)
                    .setOnlyAlertOnce(false)
                    .setVibrate(new long[]{1000, 1000, 0, 0, 1000})
                    .setSound(sound);

            if (AppGlobals.getBooleanPreferences(mContext, "isNotifyOnGoingOn")) {
                mBuilder.setOngoing(true);
            } else {
                mBuilder.setOngoing(false);
            }

            mBuilder.setPriority(Notification.PRIORITY_MAX);

            // The custom view and flags are set on the built Notification object, after build.
            Notification mNotification = mBuilder.build();

            String strRain = "";

            // Before 19:00 the day's rain probability is shown, and from 19:00 on the night's;
            // e.g. 18:59 uses the day value and 19:00 the night value.
            if (curr_hour < 19) {
                strRain = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getRainProbability().intValue()) + mContext.getResources().getString(R.string.percent);
            } else {
                strRain = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability().intValue()) + mContext.getResources().getString(R.string.percent);
            }

            String strMaxMin = "";

            // With Fahrenheit chosen, the daily maximum and minimum are shown unchanged; otherwise
            // they go through convertFtoC, so they are treated as Fahrenheit. For example, 86 and
            // 68 become (86−32)×5/9 = 30 and (68−32)×5/9 = 20. A fractional result such as 70 →
            // 21.11 rounds to 21.
            if (AppGlobals.getBooleanPreferences(mContext, "isFerenhit")) {
                strMaxMin = allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + mContext.getResources().getString(R.string.degree2) + " / " + allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + mContext.getResources().getString(R.string.degree2);
            } else {
                strMaxMin = convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()) + mContext.getResources().getString(R.string.degree2) + " / " + convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()) + mContext.getResources().getString(R.string.degree2);
            }

            // The custom view replaces the standard content view only when the preference is on;
            // otherwise the title and text set on the builder are shown.
            if (AppGlobals.getBooleanPreferences(mContext, "isNotifyOnGoingOn")) {
                mNotification.contentView = simpleContentView;
                mNotification.contentView.setTextViewText(R.id.tvTempCity, currTemp + mContext.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName());
                mNotification.contentView.setTextViewText(R.id.tvRealFeelTemp, "Realfeel" + mContext.getResources().getString(R.string.register1) + ": " + strRealFeelTemp);
                mNotification.contentView.setTextViewText(R.id.tvRain, strRain);
                mNotification.contentView.setTextViewText(R.id.tvMaxMin, strMaxMin);
            }

            // The ongoing flag is added after build on both branches whatever the preference, so
            // the posted notification is ongoing even where setOngoing(false) was used.
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            if (notificationManager != null) {
                // The notification is not posted here. It is passed as the "note" extra to
                // ForegroundEnablingService, and notificationManager is only checked for null.
                mContext.startService(new Intent(mContext, ForegroundEnablingService.class).putExtra("note", mNotification));
            }
            Log.e("TAG", "Notification Called Oreo");
        } else {
            // Builder for releases before Android 8.0, which takes no channel id; otherwise it
            // mirrors the branch above except for the vibration pattern.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), setWeatherResIconByNo(mContext, (allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))))
                    .setSmallIcon(setWeatherResIconByNo(mContext, (allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setContentTitle(currTemp + mContext.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setWhen(notifyWhen)
                    .setUsesChronometer(true)
                    .setContentIntent(resultPendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(sound);

            if (AppGlobals.getBooleanPreferences(mContext, "isNotifyOnGoingOn")) {
                mBuilder.setOngoing(true);
            } else {
                mBuilder.setOngoing(false);
            }

            mBuilder.setPriority(Notification.PRIORITY_MAX);

            Notification mNotification = mBuilder.build();

            String strMaxMin = "";

            if (AppGlobals.getBooleanPreferences(mContext, "isFerenhit")) {
                strMaxMin = allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + mContext.getResources().getString(R.string.degree2) + " / " + allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + mContext.getResources().getString(R.string.degree2);
            } else {
                strMaxMin = convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()) + mContext.getResources().getString(R.string.degree2) + " / " + convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()) + mContext.getResources().getString(R.string.degree2);
            }

            if (AppGlobals.getBooleanPreferences(mContext, "isNotifyOnGoingOn")) {
                mNotification.contentView = simpleContentView;
                mNotification.contentView.setTextViewText(R.id.tvTempCity, currTemp + mContext.getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName());
                mNotification.contentView.setTextViewText(R.id.tvRealFeelTemp, "Realfeel" + mContext.getResources().getString(R.string.register1) + ": " + strRealFeelTemp);
                // On this branch the rain line uses the first hourly entry's precipitation
                // probability, not the daily probability used on the newer-API branch.
                mNotification.contentView.setTextViewText(R.id.tvRain, "Rain: " + allModelData.get(0).getWeatherHourlyModels().get(0).getPrecipitationProbability() + mContext.getResources().getString(R.string.percent));
                mNotification.contentView.setTextViewText(R.id.tvMaxMin, strMaxMin);
            }

            // Same ongoing flag and service hand-off as on the newer-API branch.
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            if (notificationManager != null) {
                mContext.startService(new Intent(mContext, ForegroundEnablingService.class).putExtra("note", mNotification));
            }
        }
    }

    // Normal notification showing
    public static void setNotification(Context mContext, int notificationID, ArrayList<MainHourlyDailyCurrModel> allModelData1) {
        // Same index-0 precondition as setOnGoingNotification. This variant posts directly through
        // NotificationManager, is never ongoing, and has no custom layout, real-feel or rain line.
        long notifyWhen = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(mContext, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, notificationID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long currTemp = 0;

        if (AppGlobals.getBooleanPreferences(mContext, "isFerenhit")) {
            currTemp = Math.round(allModelData1.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
        } else {
            currTemp = Math.round(allModelData1.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder mBuilder = new Notification.Builder(mContext, "com.telnono.myradar.noaa.weather.tracker.ANDROID")
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), setWeatherResIconByNo(mContext, (allModelData1.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))))
                    .setSmallIcon(setWeatherResIconByNo(mContext, (allModelData1.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setContentTitle(currTemp + mContext.getResources().getString(R.string.degree2) + " - " + allModelData1.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData1.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setWhen(notifyWhen)
                    .setShowWhen(true)
                    .setOngoing(false)
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(false)
                    .setVibrate(new long[]{1000, 1000, 0, 0, 1000})
                    .setSound(sound);

            mBuilder.setPriority(Notification.PRIORITY_MAX);

            Notification n = mBuilder.build();
            // Adds the default vibration flag to the built notification; only this newer-API
            // branch sets it.
            n.defaults |= Notification.DEFAULT_VIBRATE;

            if (mNotificationManager != null) {
                // Posting under the same id replaces any earlier normal notification instead of
                // adding another one.
                mNotificationManager.notify(notificationID, n);
            }
            Log.e("TAG", "Notification Called Oreo");
        } else {
            // Builder for releases before Android 8.0; it shows the same title and text as the
            // branch above.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), setWeatherResIconByNo(mContext, (allModelData1.get(0).getCurrentConditionModels().get(0).getWeatherIcon()))))
                    .setSmallIcon(setWeatherResIconByNo(mContext, (allModelData1.get(0).getCurrentConditionModels().get(0).getWeatherIcon())))
                    .setContentTitle(currTemp + mContext.getResources().getString(R.string.degree2) + " - " + allModelData1.get(0).getCurrentConditionModels().get(0).getWeatherText())
                    .setContentText(allModelData1.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase())
                    .setAutoCancel(false)
                    .setWhen(notifyWhen)
                    .setOngoing(false)
                    .setContentIntent(resultPendingIntent)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(sound);

            Notification mNotification = mBuilder.build();

            if (mNotificationManager != null) {
                // Posted under notificationID, which the current-condition stage passes as NID.
                mNotificationManager.notify(notificationID, mNotification);
            }
        }
    }

    // Converting Fahrenheit to Celsius
    public static String convertFtoC(Integer weatherTemp) {
        // A '.' separator whatever the locale, since Double.parseDouble reads the text back.
        return String.valueOf(Math.round(Double.parseDouble(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(
                (Float.parseFloat(String.valueOf(weatherTemp)) - 32) * 5 / 9))));
    }

    // Cancel notification
    public static void cancelNotification(Context mContext, int notificationID) {
        // Removes whatever notification is shown under notificationID; the system service result
        // is used without a null check.
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationID);
    }

    // Cancel on going notification
    public static void cancelOnGoingNotification(Context mContext, int notificationID) {
        // Behaves the same as cancelNotification: it removes the notification shown under the
        // given id, which callers pass as the ongoing one's id.
        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationID);
    }

    /*
     * Looks up the location key and time zone for the saved coordinates,
     * then starts loading hourly, daily and current condition data.
     * */
    public static class getMapDataAsync extends AsyncTask<String, Void, String> {
        /**
         * The context is used to read preferences and to create the shared web service object.
         * from is passed unchanged to every later stage and read only by the last one.
         */
        Context context;
        String from;

        public getMapDataAsync(Context context, String from) {
            this.context = context;
            this.from = from;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Has to run before the later stages, since all three use this shared object for their
            // requests.
            webServiceOperations = new WebServiceOperations(context);

        }

        @Override
        public String doInBackground(String... params) {
            // Runs off the main thread; it reads the saved location list and uses only the first
            // entry.
            latLongArray1 = AppGlobals.getObjectPreferences(context, "locationlatlong");

            // With no saved location it returns "". new JSONObject in onPostExecute then throws a
            // JSONException, so the chain stops there and no notification is shown.
            if (latLongArray1 != null && latLongArray1.size() > 0) {
                latitude1 = latLongArray1.get(0).getLatitude();
                longitude1 = latLongArray1.get(0).getLongitude();

                // The coordinates are joined as "latitude,longitude" through Double's text form,
                // e.g. 40.7 and -74.0 give "40.7,-74.0".
                strMapUrl1 = AppConstants.API_BASE_URL + "/locations/v1/cities/geoposition/search.json?q=" + String.valueOf(latitude1) + "," + String.valueOf(longitude1) + "&apikey=YOUR_ACCUWEATHER_API_KEY";
                strMapRes1 = webServiceOperations.getGETResponse(strMapUrl1);
                return strMapRes1;
            } else {
                return "";
            }
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "onPostExecute() Map Data : " + s);

            // Any exception here, such as a missing field or a body that isn't JSON, is logged and
            // ends the chain before the hourly stage starts.
            try {
                JSONObject obj = new JSONObject(s);
                // Key becomes key1 for the later URLs; LocalizedName and the TimeZone object's
                // Code and Name end up in the combined model.
                key1 = obj.getString("Key");
                cityName1 = obj.getString("LocalizedName");
                JSONObject obj1 = obj.getJSONObject("TimeZone");
                timeZoneCode1 = obj1.getString("Code");
                timeZoneName1 = obj1.getString("Name");

                // The hourly stage starts only after all these fields are set, because its URL and
                // the later stages depend on key1.
                new get72HourlyApiData(context, from).execute();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
            }
        }
    }

    /*
     * For getting Hourly data using 72hourly api for the current location key
     * */
    public static class get72HourlyApiData extends AsyncTask<String, Void, String> {

        /**
         * The context and from come from the lookup stage; from is forwarded to the daily stage.
         */
        Context mContext;
        String from;

        public get72HourlyApiData(Context mContext, String from) {
            this.mContext = mContext;
            this.from = from;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // key1 must already hold the lookup stage's key, since it goes straight into the URL
            // path.
            strHourlyUrl1 = AppConstants.API_BASE_URL + "/forecasts/v1/hourly/72hour/" + key1 + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            // The regex replaces everything after "apikey=" up to the next "&" with "***", so the
            // logged URL hides the key value but keeps the other parameters.
            Log.e("TAG", "Hourly URL : " + strHourlyUrl1.replaceAll("apikey=[^&]*", "apikey=***"));
            strHourlyRes1 = webServiceOperations.getGETResponse(strHourlyUrl1);

            return strHourlyRes1;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                Log.e("TAG", "Hourly Data : " + s);
                // Parsing into a JSONArray first rejects a body that isn't a JSON array, such as
                // an error object, before Gson runs; the array's text is then handed to Gson.
                JSONArray obj = new JSONArray(s);
                type1 = new TypeToken<ArrayList<WeatherHourlyModel>>() {
                }.getType();
                // Replaces the previous hourly list. If parsing fails, the old list stays and the
                // daily stage is not started.
                hourlyArrayData1 = new Gson().fromJson(obj.toString(), type1);
                new get15DailyApiData(mContext, from).execute();
            } catch (Exception j) {
                j.printStackTrace();
                Log.e("TAG-Error On Hourly", j.getMessage());
            }
        }
    }

    /*
     * For getting Daily data using 15Daily api for the current location key
     * */
    public static class get15DailyApiData extends AsyncTask<String, Void, String> {

        /**
         * The context and from come from the hourly stage; from is forwarded to the
         * current-condition stage.
         */
        Context mContext;
        String from;

        public get15DailyApiData(Context mContext, String from) {
            this.mContext = mContext;
            this.from = from;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // Uses the same key1 as the hourly stage in the same chain.
            strDailyUrl1 = AppConstants.API_BASE_URL + "/forecasts/v1/daily/15day/" + key1 + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            strDailyRes1 = webServiceOperations.getGETResponse(strDailyUrl1);

            return strDailyRes1;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "Daily Data : " + s);
            try {
                // Fails with a JSONException when the response holds no forecast list
                JSONObject obj = new JSONObject(s);
                obj.getJSONArray("DailyForecasts");

                type1 = new TypeToken<WeatherDailymodel>() {
                }.getType();
                // Gson reads the whole body as one WeatherDailymodel, after the check above has
                // confirmed the DailyForecasts array exists.
                dailyArrayData1 = new Gson().fromJson(s, type1);

                // Reached only after a successful parse, so the next stage bundles the daily model
                // parsed in this run.
                new AppGlobals.getCurrentConditionApiData(mContext, from).execute();
            } catch (JSONException x) {
                x.printStackTrace();
                Log.e("TAG-Error On Daily", x.getMessage());
            }
        }
    }

    /*
     * For getting current data (current condition) using current condition api.
     * from: "normal" shows a normal notification, "ongoing" shows the ongoing notification,
     * anything else shows no notification.
     * */
    public static class getCurrentConditionApiData extends AsyncTask<String, Void, String> {

        /**
         * The context and from come from the daily stage; from chooses which notification is
         * posted at the end.
         */
        Context mContext;
        String from;

        public getCurrentConditionApiData(Context mContext, String from) {
            this.mContext = mContext;
            this.from = from;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // Uses the same key1 as the earlier stages, so all three data sets belong to one
            // location.
            strCurrConditionUrl1 = AppConstants.API_BASE_URL + "/currentconditions/v1/" + key1 + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            strCurrConditionRes1 = webServiceOperations.getGETResponse(strCurrConditionUrl1);

            return strCurrConditionRes1;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "Current condition Data : " + s);

            try {

                // As in the hourly stage, the body must be a JSON array. Anything else throws a
                // JSONException, which is logged, and no model or notification is produced.
                JSONArray obj = new JSONArray(s);

                type1 = new TypeToken<ArrayList<CurrentConditionModel>>() {
                }.getType();
                currConditionArrayData1 = new Gson().fromJson(obj.toString(), type1);

                // The combined model replaces the earlier one, since both notification builders
                // read only index 0 of this list.
                allModelData1.clear();
                // The city and time zone come from the lookup stage of this chain, and the lists
                // come from the hourly, daily and current stages.
                allModelData1.add(new MainHourlyDailyCurrModel(cityName1, timeZoneCode1, timeZoneName1, "", hourlyArrayData1, dailyArrayData1, currConditionArrayData1));

                // from must be non-null, because a null throws NullPointerException here, which
                // the JSONException handler doesn't catch. "normal" posts under NID, "ongoing"
                // posts under OGID, and any other value only updates allModelData1.
                if (from.equals("normal")) {
                    setNotification(mContext, NID, allModelData1);
                } else if (from.equals("ongoing")) {
                    setOnGoingNotification(mContext, OGID, allModelData1);
                }
            } catch (JSONException j) {
                j.printStackTrace();
                Log.e("TAG-Error On Current", j.getMessage());
            }
        }
    }

}
