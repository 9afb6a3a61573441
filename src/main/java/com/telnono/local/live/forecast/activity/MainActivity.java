/*
 * Runs the main weather screen: a pager of forecast pages, one per saved location, a right-side
 * drawer listing those cities, a screenshot share sheet and an ongoing notification. A repeating
 * timer walks the saved location list one entry at a time. For each entry it runs a fixed chain of
 * background tasks: geoposition lookup, 72-hour forecast, 15-day forecast, current conditions,
 * then background images. Each task stores its parsed result in activity fields that the next task
 * reads, so the tasks must run in that order and only one location can be in flight. The counter n
 * marks the next location; when it equals the list size, the collected pages go to the pager and
 * the loading dialog is dismissed.
 */
package com.telnono.local.live.forecast.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnono.local.live.forecast.adapter.MainPagerAdapter;
import com.telnono.local.live.forecast.adapter.NavigationCityAdapter;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.globals.WebServiceOperations;
import com.telnono.local.live.forecast.model.CurrentConditionModel;
import com.telnono.local.live.forecast.model.DailyForecast;
import com.telnono.local.live.forecast.model.ImageData;
import com.telnono.local.live.forecast.model.LocationLatLong;
import com.telnono.local.live.forecast.model.MainHourlyDailyCurrModel;
import com.telnono.local.live.forecast.model.NavigationDataModel;
import com.telnono.local.live.forecast.model.WeatherDailymodel;
import com.telnono.local.live.forecast.model.WeatherHourlyModel;
import com.telnono.local.live.forecast.notification.ForegroundEnablingService;
import com.telnono.local.live.forecast.utils.CustomDialogClass;
import com.telnono.local.live.forecast.utils.GPSTracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import magicalappzone.weatherforecast.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the toolbar icons, the add, settings and share buttons, and the
 * drawer city rows, since the NavigationCityAdapter is handed this activity. The Google API client
 * callbacks below have empty bodies.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the interstitial shown when leaving through the back button; every onResume replaces
     * it with a new instance.
     */
    private InterstitialAd interstitialAdFB;

    /**
     * Creates an interstitial with the placement id from resources and starts loading it. Every
     * listener callback is empty, so readiness is only visible through isAdLoaded().
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(MainActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // load the ad
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // Shows the ad only if one was created and has finished loading; otherwise leaving
        // continues with no ad.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because this runs on every resume, coming back from settings or search also drops the
        // previous ad object and loads a new one.
        loadFBInterstitialAd();
    }

    private GPSTracker gps;
    private Double latitude, longitude;
    private Uri bitmapUri, newBitmapUri;
    private CoordinatorLayout layout_coordinator;
    private LinearLayout llSubMain, llShare;
    private ImageView iv_back, iv_add, iv_setting, ivShare, ivScreenShot, ivClose;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private TextView tvTitle;
    private String cityName, timeZoneCode, timeZoneName;
    public NavigationView navigationView;
    /**
     * Holds scratch results for the location being fetched. Each task in the chain overwrites one
     * of these, and getImageAndNavData packs all three into a page model, so they only belong
     * together between the last fetch and that packing step.
     */
    public ArrayList<CurrentConditionModel> currConditionArrayData = new ArrayList<>();
    public WeatherDailymodel dailyArrayData = new WeatherDailymodel();
    public ArrayList<WeatherHourlyModel> hourlyArrayData = new ArrayList<>();
    /**
     * Holds the saved locations, reloaded from preferences at the start of every geoposition
     * fetch. Its indexes line up with navArrayData and allModelData, which the remove action
     * relies on.
     */
    private ArrayList<LocationLatLong> latLongArray, newLatLongArray;
    private ArrayList<ImageData> imageArrayData = new ArrayList<>();
    /**
     * Holds one entry per pager page. A full refresh fills allModelDataReplace, and the first
     * location of the pass swaps it in, so later locations append to the new list while the
     * adapter keeps showing the old one until setDataToViewPager hands the new list over.
     */
    public ArrayList<MainHourlyDailyCurrModel> allModelData = new ArrayList<>(), allModelDataReplace;
    public ArrayList<MainHourlyDailyCurrModel> allModelDataNew = new ArrayList<>();
    private Type type;
    private View headerview;
    /**
     * Holds the location key from the geoposition response. The hourly, daily and
     * current-condition requests all build their URLs from it, so it must be set before they run.
     */
    private String strSmallImg, strLargeImg, key;
    private Random randomGenerator;
    private Timer myTimer;
    /**
     * The task of the fetch chain started last. While it has not finished, a pass is in flight and
     * no second chain starts.
     */
    private AsyncTask<String, Void, String> chainTask;
    private CustomDialogClass customDialogClass;
    private WebServiceOperations wsr;
    private String strImageRes, strDailyRes, strCurrConditionRes, strHourlyRes, strMapRes, strMapUrl, strCurrConditionUrl, strHourlyUrl, strDailyUrl, strImageUrl;
    /**
     * Loop index of the geoposition fetch; it is kept as a field and starts from n.
     */
    private int i;
    private Animation upBottom;
    private boolean isLocalNofify = false;
    private RecyclerView rvNavCity;
    /**
     * Becomes true once a city is added from the search screen. From then on, every finished
     * location also moves the pager to index n.
     */
    private Boolean isNewCity = false;
    private Button btnAddFrag;
    /**
     * n is the index of the next saved location to fetch. Each timer tick resets it to 0, and it
     * is incremented after a location's page model is built.
     */
    private int n = 0, MID = 0;
    private ViewPager viewPager;
    private MainPagerAdapter adapter;
    /**
     * Holds the drawer rows, one per location. It follows the same replace-and-swap pattern as
     * allModelData during a refresh.
     */
    private ArrayList<NavigationDataModel> navArrayData = new ArrayList<>(), navArrayDataReplace;
    private BottomSheetBehavior bottomSheetBehavior;
    private boolean flag = false;
    private NavigationCityAdapter navCityAdapter;
    private int currentAPIVersion;
    private AlertDialog.Builder rateDialog;
    private Dialog d;
    private ArrayList<String> data;
    private LocationManager locationManager;
    private ActionBarDrawerToggle toggle;
    RelativeLayout no_internet;
    private LinearLayout llPagerMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init and setToolbarData look up their views
        // in it.
        setContentView(R.layout.activity_main123);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    /**
     * Binds the offline view and the toolbar, and hides the toolbar's own title in favour of
     * tvTitle. This must run before init's network check, because the offline branch uses
     * no_internet.
     */
    private void setToolbarData() {
        no_internet = findViewById(R.id.no_internet);
        toolbar = findViewById(R.id.toolbar);
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Dismisses the loading dialog so it is not left showing while the activity is in the
     * background. The null check matters because an offline init never creates the dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (customDialogClass != null) {
            if (customDialogClass.isShowing()) {
                customDialogClass.d.dismiss();
            }
        }
    }

    /**
     * Binds the drawer, pager and buttons, creates the web loader and dialog, and starts the
     * refresh timer, but only when a network is available. Offline, it only shows the no-internet
     * view and leaves drawer, llShare and the adapters null. Several failure paths call init
     * again, and each call rebuilds the adapter and replaces the timer.
     */
    private void init() {
        setToolbarData();
        if (AppGlobals.isNetworkAvailable(MainActivity.this)) {
            no_internet.setVisibility(View.GONE);
            drawer = findViewById(R.id.drawer_layout);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navigationView = findViewById(R.id.nav_view);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
            // Multiplying before dividing keeps integer math exact; the drawer gets the full
            // display width, for example 1080 px stays 1080 px.
            params.width = metrics.widthPixels * 4 / 4;
            navigationView.setLayoutParams(params);
            headerview = navigationView.getHeaderView(0);
            rvNavCity = findViewById(R.id.rvNavCity);
            layout_coordinator = findViewById(R.id.layout_coordinator);
            llShare = layout_coordinator.findViewById(R.id.llShare);
            llSubMain = layout_coordinator.findViewById(R.id.llSubMain);
            iv_back = findViewById(R.id.iv_back);
            iv_add = findViewById(R.id.iv_add);
            iv_setting = findViewById(R.id.iv_setting);
            btnAddFrag = findViewById(R.id.btnAddFrag);
            viewPager = findViewById(R.id.viewPager);
            // Fresh scratch containers keep a re-run of init from carrying over the previous
            // location's data.
            hourlyArrayData = new ArrayList<>();
            dailyArrayData = new WeatherDailymodel();
            currConditionArrayData = new ArrayList<>();

            rvNavCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The adapter receives this activity as its click listener, so row clicks come back to
            // onClick with the row position stored in the view tag.
            navCityAdapter = new NavigationCityAdapter(this, navArrayData, this);
            rvNavCity.setAdapter(navCityAdapter);
            wsr = new WebServiceOperations(this);
            customDialogClass = new CustomDialogClass(this, "");
            customDialogClass.setCanceledOnTouchOutside(false);

            // A delay of 0 runs the first refresh at once, then it repeats every
            // FREQ_UPDATE_PERIOD milliseconds read from preferences. run executes on the timer's
            // own thread, which is why the tick's work is done through runOnUiThread. A timer
            // from an earlier init is cancelled first, so only one runs.
            if (myTimer != null) {
                myTimer.cancel();
            }
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A pass still in flight keeps its counter and lists; this tick is
                            // skipped.
                            if (isChainRunning()) {
                                return;
                            }
                            // Each tick starts again from the first saved location.
                            n = 0;
                            if (customDialogClass != null) {
                                customDialogClass.show();
                            }

                            // These empty lists collect this pass's drawer rows and pages; the
                            // first location, fetched in "new" mode, swaps them in.
                            navArrayDataReplace = new ArrayList<>();
                            allModelDataReplace = new ArrayList<>();
                            if (AppGlobals.isNetworkAvailable(MainActivity.this)) {
                                // "new" marks the first location of a pass; setDataToViewPager
                                // starts every later location in "old" mode.
                                chainTask = new getMapDataAsync("new").execute();
                            } else {
                                Toast.makeText(MainActivity.this, "Network issue, please check connection...!", Toast.LENGTH_SHORT).show();
                                init();
                            }
                        }
                    });
                }
            }, 0, AppGlobals.getIntPreferences(MainActivity.this, AppConstants.FREQ_UPDATE_PERIOD));

            // The adapter starts with the current allModelData, which may be empty; pages from a
            // refresh appear only after setDataToViewPager calls setAllData.
            adapter = new MainPagerAdapter(MainActivity.this, allModelData);
            viewPager.setAdapter(adapter);
            // The limit starts at 1 and is raised to n once every location has loaded.
            viewPager.setOffscreenPageLimit(1);
            iv_add.setOnClickListener(this);
            iv_back.setOnClickListener(this);
            iv_setting.setOnClickListener(this);
            btnAddFrag.setOnClickListener(this);
        } else {
            no_internet.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Network issue, please check connection...!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks in a fixed order: an open drawer closes first, then a visible share panel slides
     * away, and otherwise the splash MainActivity starts and a loaded interstitial is shown.
     * upBottom is assigned only in takeScreenShot, which is also the only place that makes llShare
     * visible, so the animation exists whenever the second branch runs. After an offline init,
     * drawer and llShare are null, and back goes straight to the last branch.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else if (llShare != null && llShare.getVisibility() == View.VISIBLE) {
            llShare.startAnimation(upBottom);
            llShare.setVisibility(View.GONE);
            llShare.setClickable(false);
            ivShare.setVisibility(View.GONE);
        } else {
            startActivity(new Intent(this, magicalappzone.weatherforecast.magicalappzonesplash.Activity.MainActivity.class));
            showFBInterstitial();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Builds one drawer row from the current location's data and a randomly chosen background
     * image. imageArrayData must not be empty, because nextInt needs a positive bound; with 5
     * images, the index falls in 0..4. The large image address is kept in strLargeImg for the page
     * model built right after this call.
     */
    private void setNavCity(String mode) {
        randomGenerator = new Random();
        int randomInt = randomGenerator.nextInt(imageArrayData.size());
        ImageData imgData = imageArrayData.get(randomInt);
        Log.e("Index => ", "" + randomInt);
        this.strSmallImg = AppConstants.IMAGE_BASE_URL + imgData.getStockSmall();
        this.strLargeImg = AppConstants.IMAGE_BASE_URL + imgData.getStock();

        NavigationDataModel model = new NavigationDataModel();
        model.setCityName(cityName);
        model.setImageUrl(AppConstants.IMAGE_BASE_URL + imgData.getStockSmall());
        model.setWeatherIcon(currConditionArrayData.get(0).getWeatherIcon());
        Log.e("Image => ", AppConstants.IMAGE_BASE_URL + imgData.getStockSmall());
        // The temperature is rounded and joined with the degree string and the unit from the same
        // block; for example, a metric value of 21.6 becomes "22" plus the degree sign and the
        // unit.
        if (AppGlobals.getBooleanPreferences(MainActivity.this, "isFerenhit")) {
            model.setTemprature(Math.round(currConditionArrayData.get(0).getTemperature().getImperial().getValue()) +
                    getResources().getString(R.string.degree2) + currConditionArrayData.get(0).getTemperature().getImperial().getUnit());
        } else {
            model.setTemprature(Math.round(currConditionArrayData.get(0).getTemperature().getMetric().getValue()) +
                    getResources().getString(R.string.degree2) + currConditionArrayData.get(0).getTemperature().getMetric().getUnit());
        }

        // In "new" mode the row goes into the replacement list, which then becomes navArrayData.
        // Because navArrayData now points at that list, the "old" rows added for later locations
        // land in the same new list.
        if (mode.equals("new")) {
            navArrayDataReplace.add(model);
            navArrayData = navArrayDataReplace;
        } else {
            navArrayData.add(model);
        }
        navCityAdapter.filterNavigationData(navArrayData);
    }

    /**
     * Decides whether the pass is done. For example, with 3 saved locations the calls arrive with
     * n = 1 and then n = 2, each starting the next fetch in "old" mode. At n = 3 the pages go to
     * the adapter, and the dialog closes 3000 ms later. The saved list is read again first, so a
     * city added while the pass was in flight is fetched too.
     */
    private void setDataToViewPager() {
        latLongArray = AppGlobals.getObjectPreferences(MainActivity.this, "locationlatlong");
        if (n == latLongArray.size()) {
            adapter.setAllData(allModelData);
            viewPager.setOffscreenPageLimit(n);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    customDialogClass.d.dismiss();
                }
            }, 3000);
        } else {
            chainTask = new getMapDataAsync("old").execute();
        }
    }

    private boolean isChainRunning() {
        return chainTask != null && chainTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Stops the refresh timer, which would otherwise keep running after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    /**
     * Refreshes the sticky notification from allModelData.get(0), so it always shows the first
     * page's location, and only while the isNotifyOnGoingOn preference is true. The finished
     * notification goes to ForegroundEnablingService in the "note" extra, and only when
     * AppGlobals.notificationManager is not null.
     */
    public void getOnGoingNotify() {
        if (AppGlobals.getBooleanPreferences(MainActivity.this, "isNotifyOnGoingOn")) {
            long timeNow = System.currentTimeMillis();
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTimeInMillis(timeNow);
            int hour = rightNow.get(Calendar.HOUR_OF_DAY);
            int minut = rightNow.get(Calendar.MINUTE);

            AppGlobals.simpleContentView = new RemoteViews(this.getPackageName(), R.layout.layout_sticky_notification);
            AppGlobals.simpleContentView.setImageViewResource(R.id.ivWeatherIcon, AppGlobals.setWeatherResIconByNo(this, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()));
            Notification notification = null;
            // From Android O the builder takes a channel id, which is composed here; older
            // versions use the compat builder without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(this, "com.telnono.myradar.noaa.weather.tracker" + "." + "ANDROID").build();
            } else {
                notification = new NotificationCompat.Builder(this).build();
            }

            long temp;
            String rainText, realFeel, minMax;
            // Before 19:00 the rain figure comes from today's day forecast, and from 19:00 on from
            // the night forecast; for example, hour 18 uses Day and hour 19 uses Night.
            if (hour < 19) {
                rainText = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getRainProbability().intValue())
                        + getResources().getString(R.string.percent);
            } else {
                rainText = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability().intValue())
                        + getResources().getString(R.string.percent);
            }

            // In Fahrenheit mode the daily max and min are shown as received. In Celsius mode they
            // pass through AppGlobals.convertFtoC, while current and RealFeel temperatures read
            // the metric values directly.
            if (AppGlobals.getBooleanPreferences(MainActivity.this, "isFerenhit")) {
                temp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
                realFeel = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue()) + getResources().getString(R.string.degree2);
                minMax = allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + getResources().getString(R.string.degree2) + " / "
                        + allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + getResources().getString(R.string.degree2);

            } else {
                temp = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
                realFeel = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue()) + getResources().getString(R.string.degree2);
                minMax = AppGlobals.convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue()) + getResources().getString(R.string.degree2) + " / "
                        + AppGlobals.convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()) + getResources().getString(R.string.degree2);
            }
            notification.contentView = AppGlobals.simpleContentView;
            notification.contentView.setTextViewText(R.id.tvTempCity, temp + getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName());
            notification.contentView.setTextViewText(R.id.tvRealFeelTemp, "Realfeel" + getResources().getString(R.string.register1) + ": " + realFeel);
            notification.contentView.setTextViewText(R.id.tvRain, rainText);
            notification.contentView.setTextViewText(R.id.tvMaxMin, minMax);
            // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot swipe it
            // away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            if (AppGlobals.notificationManager != null) {
                startService(new Intent(MainActivity.this, ForegroundEnablingService.class).putExtra("note", notification));
            }
        }
    }


    /**
     * First step of the per-location chain. It turns the saved coordinates at index n into a
     * location key, a city name and a time zone, then passes mode unchanged to every later task.
     */
    public class getMapDataAsync extends AsyncTask<String, Void, String> {
        String mode;

        public getMapDataAsync(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The list is re-read from preferences on each run, so locations saved or removed
            // elsewhere are picked up before the next fetch.
            latLongArray = AppGlobals.getObjectPreferences(MainActivity.this, "locationlatlong");
            if (latLongArray != null) {
                // The loop returns during its first iteration, so each run fetches only the
                // location at index n. It returns "" when the stored list is null or has no entry
                // at n.
                for (i = n; i < latLongArray.size(); i++) {
                    try {
                        latitude = latLongArray.get(i).getLatitude();
                        longitude = latLongArray.get(i).getLongitude();
                        strMapUrl = AppConstants.API_BASE_URL + "/locations/v1/cities/geoposition/search.json?"
                                + "q=" + String.valueOf(latitude) + "," + String.valueOf(longitude) + "&apikey=YOUR_ACCUWEATHER_API_KEY";
                        strMapRes = wsr.getGETResponse(strMapUrl);
                        return strMapRes;
                    } catch (Exception e) {
                        Snackbar.make(llSubMain, "Network is not available, please check internet and try again", Snackbar.LENGTH_LONG);
                        Log.e("TAG", "Network is not available, please check internet and try again");
                        if (customDialogClass != null) {
                            customDialogClass.d.dismiss();
                        }
                        System.exit(0);
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", "onPostExecute() Map Data : " + result);
            JSONObject jsonObject;
            JSONObject timeZoneJson;
            try {
                // An empty response starts another geoposition fetch in "new" mode, with n
                // unchanged, while a location is saved at n; with none there, the pass ends.
                if (result.equals("")) {
                    if (latLongArray.size() <= n) {
                        customDialogClass.d.dismiss();
                        return;
                    }
                    chainTask = new getMapDataAsync("new").execute();
                    return;
                }
                jsonObject = new JSONObject(result);
                key = jsonObject.getString("Key");
                cityName = jsonObject.getString("LocalizedName");
                timeZoneJson = jsonObject.getJSONObject("TimeZone");
                timeZoneCode = timeZoneJson.getString("Code");
                timeZoneName = timeZoneJson.getString("Name");

                // In "new" mode the chain continues. In "old" mode with pages already present, it
                // continues once, at the first saved entry whose city is a substring of the
                // returned name; for example, a saved "York" matches "New York". When none
                // matches, the pass ends there. In "old" mode with no pages yet, it continues
                // unconditionally.
                if (mode.equals("new")) {
                    chainTask = new get72HourlyApiData(mode).execute();
                } else if (allModelData.size() > 0) {
                    newLatLongArray = AppGlobals.getObjectPreferences(MainActivity.this, "locationlatlong");
                    for (int j = 0; j < newLatLongArray.size(); j++) {
                        if (cityName.contains(newLatLongArray.get(j).getCity())) {
                            chainTask = new get72HourlyApiData(mode).execute();
                            return;
                        }
                    }
                    customDialogClass.d.dismiss();
                } else {
                    chainTask = new get72HourlyApiData(mode).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
                if (customDialogClass != null) {
                    customDialogClass.d.dismiss();
                }
            }
        }
    }

    /**
     * Removes a city at position, which indexes navArrayData, allModelData and latLongArray alike.
     * All three are cut at the same index so they stay aligned, and the shortened list is written
     * back to preferences and AppGlobals.locationArray. Removal is refused when only one location
     * remains. Returning false reports the click as not consumed.
     */
    private void openPopUpMenu(final int position, View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.iv_nav_option_remove) {
                    if (latLongArray.size() > 1) {
                        drawer.closeDrawer(GravityCompat.END);
                        customDialogClass = new CustomDialogClass(MainActivity.this, "");
                        customDialogClass.setCanceledOnTouchOutside(false);
                        customDialogClass.show();
                        navArrayData.remove(position);
                        navCityAdapter.filterNavigationData(navArrayData);

                        allModelData.remove(position);
                        adapter.setAllData(allModelData);

                        latLongArray.remove(position);
                        AppGlobals.locationArray = latLongArray;
                        AppGlobals.setObjectPreferences(MainActivity.this, "locationlatlong", latLongArray);

                        adapter.notifyDataSetChanged();
                        customDialogClass.d.dismiss();
                    } else {
                        Toast.makeText(MainActivity.this, "You need to add new location before remove this item...!", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        popup.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_header, menu);
        menu.findItem(R.id.menu_action_drawer).setVisible(true);
        return true;
    }

    /**
     * The drawer check guards against the null drawer left by an offline init. Both handled items
     * still fall through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_drawer:
                if (drawer != null) {
                    if (!drawer.isDrawerOpen(GravityCompat.END)) {
                        drawer.openDrawer(GravityCompat.END);
                    } else {
                        drawer.closeDrawer(GravityCompat.END);
                    }
                }
                break;
            case R.id.menu_action_share:
                takeScreenShot();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Captures the pager's drawing cache with a temporary background. It saves the image as a JPEG
     * in a DailyWeather_ScreenShots folder on external storage, also inserts it into MediaStore,
     * and shows a preview with the capture time in the llShare bottom sheet. The background is set
     * before getDrawingCache so the bitmap includes it, then cleared again.
     */
    public void takeScreenShot() {
        ViewPager view = getWindow().getDecorView().findViewById(R.id.viewPager);
        view.setDrawingCacheEnabled(true);
        view.setBackground(getResources().getDrawable(R.drawable.bg_1));
        Bitmap bitmap = view.getDrawingCache();
        view.setBackgroundColor(Color.TRANSPARENT);
        File myPath = new File(Environment.getExternalStorageDirectory().toString() + "/DailyWeather_ScreenShots");
        if (!myPath.exists()) {
            myPath.mkdirs();
        }
        //set Date
        // The name pattern has minute resolution, so two captures within the same minute write to
        // the same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String fileName = "/DailyWeather_" + dateFormat.format(new Date()) + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(new File(myPath, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // insertImage returns a content URI string, which feeds the preview image here.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "ScreenShot", "ScreenShot");
            bitmapUri = Uri.parse(path);

            TextView tvScreenShotTime = findViewById(R.id.tvScreenShotTime);
            ivShare = findViewById(R.id.ivShare);
            ivScreenShot = findViewById(R.id.ivScreenShot);
            ivScreenShot.setImageURI(bitmapUri);
            llShare.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_up));
            llShare.setVisibility(View.VISIBLE);
            bottomSheetBehavior = BottomSheetBehavior.from(llShare);
            // The peek height equals the whole coordinator height, so the sheet covers the screen
            // even when collapsed.
            bottomSheetBehavior.setPeekHeight(layout_coordinator.getHeight());
            Calendar c = Calendar.getInstance();
            // Calendar.HOUR runs 0..11, and 0 is shown as 12. For example, HOUR 0, MINUTE 7 and
            // AM_PM 0 give "12:07 AM"; minutes below 10 get a leading zero.
            int currentHour = c.get(Calendar.HOUR);
            int currentMinute = c.get(Calendar.MINUTE);
            int amPm = c.get(Calendar.AM_PM);
            if (currentHour == 0) {
                currentHour = 12;
            }
            String hourText, minuteText;
            if (currentMinute < 10) {
                minuteText = "0" + currentMinute;
            } else {
                minuteText = String.valueOf(currentMinute);
            }
            hourText = String.valueOf(currentHour);
            if (amPm == Calendar.AM)
                tvScreenShotTime.setText(hourText + ":" + minuteText + " AM");
            else
                tvScreenShotTime.setText(hourText + ":" + minuteText + " PM");
            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(this);
            upBottom = AnimationUtils.loadAnimation(MainActivity.this, R.anim.anim_up_bottom);
            // A hidden sheet is forced back to collapsed, so only the branches below can dismiss
            // it. Expanding or dragging the sheet animates the panel out and hides it, and
            // dragging also hides the share icon.
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_HIDDEN:
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            llShare.startAnimation(upBottom);
                            llShare.setVisibility(View.GONE);
                            llShare.setClickable(false);
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            llShare.startAnimation(upBottom);
                            llShare.setVisibility(View.GONE);
                            llShare.setClickable(false);
                            ivShare.setVisibility(View.GONE);
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });

        } catch (FileNotFoundException e) {
            Log.e("error msg", e.getMessage() + "");
            e.printStackTrace();
        } catch (Exception e1) {
            Log.e("error msg1", e1.getMessage() + "");
            e1.printStackTrace();
        }
    }

    /**
     * Captures the whole coordinator layout, saves and registers it the same way as
     * takeScreenShot, and offers the MediaStore URI through an ACTION_SEND chooser. The share icon
     * is hidden during capture, so it stays out of the image, and shown again afterwards. ivShare
     * is bound, and given its click listener, only in takeScreenShot, so this always runs after a
     * preview has been made.
     */
    public void takeScreenShotAndShare() {
        ivShare.setVisibility(View.GONE);
        layout_coordinator.setDrawingCacheEnabled(true);
        Bitmap bitmap = layout_coordinator.getDrawingCache();
        File myPath = new File(Environment.getExternalStorageDirectory().toString() + "/DailyWeather_ScreenShots");
        if (!myPath.exists()) {
            myPath.mkdirs();
        }
        //set Date
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        String fileName = "/DailyWeather_" + dateFormat.format(new Date()) + ".jpg";
        try {
            FileOutputStream fos = new FileOutputStream(new File(myPath, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "ScreenShot", "ScreenShot");
            newBitmapUri = Uri.parse(path);
            ivShare.setVisibility(View.VISIBLE);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, newBitmapUri);

            startActivity(Intent.createChooser(share, "Share via"));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * cvNavCity and ivNavOptions come from drawer rows, and their tag is read as the position
     * shared by the pager and the three parallel lists. iv_add opens the search screen with
     * request code 101, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cvNavCity:
                int position = (int) v.getTag();
                drawer.closeDrawer(GravityCompat.END);
                viewPager.setCurrentItem(position);
                break;
            case R.id.ivNavOptions:
                openPopUpMenu((int) v.getTag(), v);
                break;
            case R.id.iv_back:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                break;
            case R.id.iv_setting:
                drawer.closeDrawer(GravityCompat.END);
                startActivity(new Intent(this, MySettingsActivity.class));
                break;
            case R.id.iv_add:
                drawer.closeDrawer(GravityCompat.END);
                Intent intent = new Intent(this, SearchLocationsActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.ivShare:
                takeScreenShotAndShare();
                break;
        }
    }

    /**
     * Last step of the chain. It picks an image list from the current weather text, builds the
     * drawer row and the page model, refreshes the notification, increments n, and then either
     * fetches the next location or finishes the pass.
     */
    public class getImageAndNavData extends AsyncTask<String, Void, String> {
        String mode;

        public getImageAndNavData(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            strImageUrl = AppGlobals.getImageUrlByWeather(currConditionArrayData.get(0).getWeatherText());
            strImageRes = wsr.getGETResponse(strImageUrl);
            Log.e("TAG", "Image Data : called");
            return strImageRes;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", "Image Data : " + result);
            try {
                if (result.equals("")) {
                    init();
                    return;
                }
                JSONArray jsonArray = new JSONArray(result);
                type = new TypeToken<ArrayList<ImageData>>() {
                }.getType();
                imageArrayData = new Gson().fromJson(jsonArray.toString(), type);
                setNavCity(mode);
                // Follows the same swap rule as setNavCity: the first location of a pass installs
                // the replacement list, and later ones append to it.
                if (mode.equals("new")) {
                    allModelDataReplace.add(new MainHourlyDailyCurrModel(cityName, timeZoneCode, timeZoneName,
                            strLargeImg, hourlyArrayData, dailyArrayData, currConditionArrayData));
                    allModelData = allModelDataReplace;
                } else {
                    allModelData.add(new MainHourlyDailyCurrModel(cityName, timeZoneCode, timeZoneName,
                            strLargeImg, hourlyArrayData, dailyArrayData, currConditionArrayData));
                }

                getOnGoingNotify();
                // n must be incremented after the page is added and before setDataToViewPager,
                // which compares n with the location count to decide whether another fetch is
                // needed.
                n++;
                setDataToViewPager();

                // After a city has been added, the pager moves to index n, the number of locations
                // processed so far in this pass.
                if (isNewCity) {
                    viewPager.setCurrentItem(n);
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG-Error On Image", e.getMessage());
                customDialogClass.d.dismiss();
            }
        }
    }


    /**
     * Fourth step of the chain; it needs key from the geoposition step. Exceptions from the
     * request are swallowed, and the task returns the strCurrConditionRes field, which keeps its
     * previous value when the request throws.
     */
    public class getCurrentConditionApiData extends AsyncTask<String, Void, String> {
        String mode;

        public getCurrentConditionApiData(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            strCurrConditionUrl = AppConstants.API_BASE_URL + "/currentconditions/v1/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            try {
                strCurrConditionRes = wsr.getGETResponse(strCurrConditionUrl);
            } catch (Exception e) {
            }
            return strCurrConditionRes;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", "Current condition Data : " + result);
            try {
                if (result.equals("")) {
                    init();
                    return;
                }
                JSONArray jsonArray = new JSONArray(result);
                type = new TypeToken<ArrayList<CurrentConditionModel>>() {
                }.getType();
                // The parsed list replaces the shared field that getImageAndNavData and setNavCity
                // read at index 0.
                currConditionArrayData = new Gson().fromJson(jsonArray.toString(), type);
                chainTask = new getImageAndNavData(mode).execute();
            } catch (JSONException e) {
                e.printStackTrace();
                customDialogClass.d.dismiss();
            }
        }
    }

    /**
     * Second step of the chain. It parses the hourly JSON array into WeatherHourlyModel entries
     * and starts the daily fetch. The catch covers any exception, including a null result.
     */
    public class get72HourlyApiData extends AsyncTask<String, Void, String> {
        String mode;

        public get72HourlyApiData(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            strHourlyUrl = AppConstants.API_BASE_URL + "/forecasts/v1/hourly/72hour/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            Log.e("TAG", "Hourly URL : " + strHourlyUrl);
            strHourlyRes = wsr.getGETResponse(strHourlyUrl);
            return strHourlyRes;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result.equals("")) {
                    init();
                    return;
                }
                Log.e("TAG", "Hourly Data : " + result);
                JSONArray jsonArray = new JSONArray(result);
                type = new TypeToken<ArrayList<WeatherHourlyModel>>() {
                }.getType();
                hourlyArrayData = new Gson().fromJson(jsonArray.toString(), type);
                chainTask = new get15DailyApiData(mode).execute();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-Error On Hourly", e.getMessage());
                customDialogClass.d.dismiss();
            }
        }
    }

    /**
     * Third step of the chain. It loads the 15-day forecast for key, fills dailyArrayData, and
     * then starts the current-condition fetch.
     */
    public class get15DailyApiData extends AsyncTask<String, Void, String> {
        String mode;

        public get15DailyApiData(String mode) {
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            strDailyUrl = AppConstants.API_BASE_URL + "/forecasts/v1/daily/15day/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY&details=true&language=en";
            strDailyRes = wsr.getGETResponse(strDailyUrl);
            return strDailyRes;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", "Daily Data : " + result);
            JSONObject jsonObject;
            JSONArray jsonArray = null;
            try {
                if (result.equals("")) {
                    init();
                    return;
                }
                jsonObject = new JSONObject(result);
                // getJSONArray throws JSONException when DailyForecasts is missing, which sends
                // control to the catch before Gson runs and before the next task starts. Gson then
                // parses the whole response into WeatherDailymodel.
                jsonArray = jsonObject.getJSONArray("DailyForecasts");
                type = new TypeToken<WeatherDailymodel>() {
                }.getType();
                dailyArrayData = new Gson().fromJson(result, type);
                chainTask = new getCurrentConditionApiData(mode).execute();
            } catch (JSONException e) {
                e.printStackTrace();
                if (customDialogClass != null) {
                    customDialogClass.d.dismiss();
                }
            }
        }
    }

    /**
     * Handles a city picked on the search screen: it shows the dialog, stores the returned
     * coordinates (0.0 when absent), sets isNewCity and continues the chain in "old" mode from
     * the current n. The geoposition task reads coordinates from the stored list at index n rather
     * than from these extras, and it overwrites latitude and longitude. A pass in flight re-reads
     * that list, so it reaches the new city itself, and no second chain starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    customDialogClass = new CustomDialogClass(MainActivity.this, "");
                    customDialogClass.setCanceledOnTouchOutside(false);
                    customDialogClass.show();

                    adapter.notifyDataSetChanged();
                    latitude = data.getDoubleExtra("lat", 0.0);
                    longitude = data.getDoubleExtra("long", 0.0);
                    Log.e("TAG ADDED CITY LOCATION", "lat : " + latitude + "\nlong : ");
                    isNewCity = true;
                    if (!isChainRunning()) {
                        chainTask = new getMapDataAsync("old").execute();
                    }
                }
            }
        }
    }
}
