/*
 * Shows the start screen while it gets location permission and a device position, then opens
 * MainActivity. Startup runs isLocationPermissionGranted, which calls checkGPS either directly or
 * after the permission result. checkGPS needs a network connection and a GPSTracker fix, and polls
 * once a second until the fix has non-zero coordinates. With no stored locations, getMapDataAsync
 * asks the weather service for the city at the fix, persists it and then calls init; otherwise the
 * stored list becomes AppGlobals.locationArray and init runs at once. init writes default settings
 * and an alarm on first launch, then leaves for MainActivity after SPLASH_TIME_OUT.
 */
package com.telnono.local.live.forecast.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.globals.WebServiceOperations;
import com.telnono.local.live.forecast.model.LocationLatLong;
import com.telnono.local.live.forecast.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import magicalappzone.weatherforecast.R;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before init opens MainActivity.
     */
    private static int SPLASH_TIME_OUT = 4000;
    /**
     * Request code for the location settings screen, matched in onActivityResult.
     */
    static final int REQUEST_LOCATION = 199;
    private Location mLocation;
    private String strMapUrl, strMapRes;
    private Double latitude, longitude;
    private GPSTracker gps;
    private String city, minute, hour;
    private int currentAPIVersion;
    private Location lastLocation;
    private GoogleApiClient googleApiClient;
    private boolean isGPSEnabled, isNetworkEnabled;
    /**
     * Entry built by checkGPS and completed by getMapDataAsync, which adds the city.
     */
    private LocationLatLong loc;
    private ArrayList<LocationLatLong> locationData;
    private LocationManager locationManager;
    private AlertDialog alert;
    private WebServiceOperations wsr;
    private Status status;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash123);

        // Starts the permission and location flow; the boolean it returns is ignored here.
        isLocationPermissionGranted();
    }

    /**
     * Below API 23 this runs checkGPS directly; otherwise it asks for both location permissions
     * when either is missing.
     */
    private void CheckPermission() {

        currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion < android.os.Build.VERSION_CODES.M) {
            checkGPS();
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // The answer comes back to onRequestPermissionsResult, which does not look at the
                // request code.
                requestPermissions(
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstants.LOCATION_CODE);
            } else {
                checkGPS();
            }
        }
    }

    /**
     * Runs once the location step has ended, and each call queues its own delayed start, so a
     * second call would open MainActivity twice.
     */
    public void init() {

        // On first launch, while isFirstTime is not yet set, stores defaults of kph, mBar and
        // 8:00; the flag is set before the alarm, so later launches skip this block.
        if (!AppGlobals.getBooleanPreferences(this, "isFirstTime")) {
            AppGlobals.setStringPreferences(this, AppConstants.SPEED_MEASURE_KEY, "kph");
            AppGlobals.setStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
            AppGlobals.setStringPreferences(this, AppConstants.sHour, "8");
            AppGlobals.setStringPreferences(this, AppConstants.sMinute, "0");

            // The values are read back from preferences and then parsed: "8" and "0" give an alarm
            // at hour 8, minute 0.
            hour = AppGlobals.getStringPreferences(this, AppConstants.sHour);
            minute = AppGlobals.getStringPreferences(this, AppConstants.sMinute);

            AppGlobals.setBooleanPreferences(this, "isFirstTime", true);

            AppGlobals.setAlarm(SplashActivity.this, Integer.parseInt(hour), Integer.parseInt(minute));

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // finish keeps the splash from returning on back.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Also rerun by checkGPSLater, onActivityResult and onRequestPermissionsResult. With no
     * network it shows a toast and stops, with no retry.
     */
    private void checkGPS() {
        if (!AppGlobals.isNetworkAvailable(this)) {
            Toast.makeText(this, "Network issue, please check connection...!", Toast.LENGTH_SHORT).show();
        } else {
            gps = new GPSTracker(this);
            // GPSTracker reports no usable provider, so the dialog offers the settings screen.
            if (!gps.canGetLocation()) {
                buildAlertMessageNoGps();
            } else if (GPSTracker.location != null) {

                // A 0.0 coordinate is treated as no fix yet. The check then runs again a second
                // later, until a fix arrives.
                if (gps.getLatitude() == 0.0 || gps.getLongitude() == 0.0) {
                    checkGPSLater();
                } else {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // The stored list decides whether a first location has to be created.
                    locationData = AppGlobals.getObjectPreferences(this, "locationlatlong");
                    // The current position is saved only when no locations are stored yet, and
                    // getMapDataAsync runs init once its lookup has ended. Otherwise the stored
                    // list becomes the shared list, and init runs straight away.
                    if (locationData.size() == 0) {
                        loc = new LocationLatLong();
                        loc.setLatitude(latitude);
                        loc.setLongitude(longitude);

                        // wsr must be set before execute because doInBackground reads it.
                        wsr = new WebServiceOperations(this);
                        new getMapDataAsync().execute();
                    } else {
                        AppGlobals.locationArray = locationData;
                        init();
                    }
                }
            } else {
                checkGPSLater();
            }
        }
    }

    /**
     * Runs checkGPS again a second later, which gives the providers time to report a fix, unless
     * the splash is closing.
     */
    private void checkGPSLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    checkGPS();
                }
            }
        }, 1000);
    }

    public class getMapDataAsync extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            String apiKey = "YOUR_ACCUWEATHER_API_KEY";
            strMapUrl = AppConstants.API_BASE_URL + "/locations/v1/cities/geoposition/search.json?q="
                    + latitude + "," + longitude + "&apikey=" + apiKey;
            // Runs off the main thread, using the wsr set in checkGPS and the fix read there; for
            // example, 51.5 and -0.12 give q=51.5,-0.12.
            strMapRes = wsr.getGETResponse(strMapUrl);
            return strMapRes;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "onPostExecute() Map Data : " + s);
            try {
                // An empty response saves nothing; the main screen still opens below, once, and a
                // city can be added there.
                if (!s.equals("")) {
                    JSONObject object = new JSONObject(s);
                    // Throws if "LocalizedName" is missing; the catch only logs, and init still
                    // runs.
                    city = object.getString("LocalizedName");

                    loc.setCity(city);

                    // Appended to the shared list and persisted under "locationlatlong", the same
                    // key that SearchLocationsActivity reads.
                    AppGlobals.locationArray.add(loc);
                    AppGlobals.setObjectPreferences(SplashActivity.this, "locationlatlong",
                            AppGlobals.locationArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
            }
            init();
        }
    }

    /**
     * Reads the position from gps.getLocation, so gps must already have been created by checkGPS.
     * Either fine or coarse permission is enough here, while isLocationPermissionGranted needs
     * both. With no stored locations it names the city with the device geocoder instead of the web
     * lookup, and it calls init itself.
     */
    public void getLocation() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) ||
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED)) {


            lastLocation = gps.getLocation();
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                locationData = AppGlobals.getObjectPreferences(this, "locationlatlong");
                if (locationData.size() == 0) {
                    LocationLatLong loc = new LocationLatLong();
                    loc.setLatitude(latitude);
                    loc.setLongitude(longitude);

                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());

                    try {
                        // On IOException the entry is saved without a city.
                        List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                        Address cityobj = addressList.get(0);
                        loc.setCity(cityobj.getLocality());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    AppGlobals.locationArray.add(loc);
                    AppGlobals.setObjectPreferences(this, "locationlatlong", AppGlobals.locationArray);
                } else {
                    AppGlobals.locationArray = locationData;
                }
                init();
            }
            // The coordinates are also stored as strings; for example, 51.5 becomes "51.5".
            AppGlobals.setStringPreferences(this, "latitude", latitude + "");
            AppGlobals.setStringPreferences(this, "longitude", longitude + "");
        }
    }

    /**
     * The dialog cannot be dismissed without a choice: Yes opens location settings, and No closes
     * the splash.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("GPS Settings");
        builder
                .setMessage("Your GPS seems to be disabled, click 'Yes' to enable it from Location Setting.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // onActivityResult runs checkGPS again on the way back from Settings.
                        startActivityForResult(
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        builder.show();
    }

    /**
     * Collects the missing location permissions and requests them with code 1. The labels in
     * permissionsNeeded only choose which log line is written; both branches send the same
     * request.
     */
    private void requestLocationPermissions() {
        List<String> permissionsNeeded = new ArrayList<>();

        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Location");

        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("corse Location");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Runs once and only logs.
                for (int k = 0; k < 1; k++) {
                    Log.e("forloop0", "forloop");
                }
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return;
            } else {
                Log.e("outsiceforloop0", "forloop");
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return;
            }
        }
    }

    /**
     * Adds a missing permission to the list and returns false only when it is missing and no
     * rationale should be shown; a granted permission returns true and is not added. For example,
     * a permission denied once before, with a rationale to show, is added and returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        int permissionState = SplashActivity.this.checkSelfPermission(permission);
        if (!(permissionState == PackageManager.PERMISSION_GRANTED)) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;

        }
        return true;
    }

    /**
     * From API 23 both fine and coarse must be granted for checkGPS to run here; otherwise the
     * request goes out and onRequestPermissionsResult resumes the flow.
     */
    public boolean isLocationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED)) {

                checkGPS();
                return true;
            } else {
                requestLocationPermissions();
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            checkGPS();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reruns checkGPS, so the alert appears again if GPS is still off.
        if (requestCode == REQUEST_LOCATION) {
            checkGPS();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location in both requests here; on
        // denial nothing further is scheduled and the splash stays.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkGPS();
        }
    }
}
