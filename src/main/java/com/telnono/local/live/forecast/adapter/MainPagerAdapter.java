/*
 * Builds one swipeable weather page for each entry of allMainData, each entry holding a city's
 * current conditions, daily forecasts and hourly forecasts. instantiateItem inflates a page and
 * binds its views into shared fields. It then loads a wind map and calls setData and setPieChart
 * in that order, because setPieChart reads the sun times and current-time text that setData leaves
 * in fields. setData converts timestamps into the city's time zone through
 * ConvertCurrentTimeZoneFormat, getTime, formatDate and formatDate1, which hand their results back
 * through fields rather than return values. The order of those calls therefore decides what each
 * later line reads. Each page's daily and hourly lists are kept by position and passed to the
 * detail screens when a section header is tapped.
 */
package com.telnono.local.live.forecast.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.hadiidbouk.charts.BarData;
import com.hadiidbouk.charts.ChartProgressBar;
import com.telnono.local.live.forecast.activity.Day15DescActivity;
import com.telnono.local.live.forecast.activity.Hours72DescActivity;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.CurrentConditionModel;
import com.telnono.local.live.forecast.model.Daily.RangeBarModel;
import com.telnono.local.live.forecast.model.Days15DescModel;
import com.telnono.local.live.forecast.model.Hour24Model;
import com.telnono.local.live.forecast.model.HourDesc72Model;
import com.telnono.local.live.forecast.model.LocationLatLong;
import com.telnono.local.live.forecast.model.MainHourlyDailyCurrModel;
import com.telnono.local.live.forecast.model.WeatherDailymodel;
import com.telnono.local.live.forecast.model.WeatherHourlyModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import magicalappzone.weatherforecast.R;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

/**
 * Serves as its own click listener for the section headers; the page object handed back to the
 * pager is the inflated view itself.
 */
public class MainPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * An Activity rather than a plain Context, because moveOffScreen needs its window manager and
     * onClick starts activities from it.
     */
    private Activity ctx;
    /**
     * One entry per page; getCount and every position-indexed lookup read it, and setAllData
     * replaces it.
     */
    private ArrayList<MainHourlyDailyCurrModel> allMainData;
    /**
     * These view fields are reassigned by every instantiateItem call, so they point at the most
     * recently built page; setData and setPieChart write to whichever page is being built at that
     * moment.
     */
    private TextView tvTemp, tvMaxTemp, tvMinTemp, tvTime, tvCityName, tvDayType, tvDayDesc, tvUVIndexVal;
    private TextView tvFeelTemp, tvWindSpeed, tvWindDirection, tvPressureVal, tvDewPointVal, tvVisibilityVal, tvHumidityVal;
    private TextView tvPollenType1, tvPollenType2, tvPollenType3, tvPollenLevel1, tvPollenLevel2, tvPollenLevel3, tvMoonPhase, tvMoonPhase1, tvMoonDate, tvMoonDate1, tvMoonPhase2, tvMoonPhaseDate;
    public TextView tvPrecipitationNoData;
    private LinearLayout ll15DayDesc, llTitle24Hour, llTitleNext7Days;
    private ImageView iv15DayDescArrow, ivNext7Arrow, ivWindGif, ivWindGif1, ivLargeImage, ivSeekthumb,ivFullNewMoon,ivFullNewMoon1;

    TextClock digitalClock1;

    private PieChart mChart;
    private ChartProgressBar mChartRange;
    private View markerView;
    public ValueLineChart mCubicValueLineChart;
    private WebView myWebView;

    /**
     * sunRiseEpoch and sunSetEpoch are epoch seconds written by setData and read by setPieChart.
     * They are zeroed at the start of each setData, so one page never reuses another page's sun
     * times.
     */
    private long miliSeconds, sunSetEpoch,sunRiseEpoch;
    /**
     * newResultFormat is the device's current time in inputFormat, taken once per setData and
     * reused by setPieChart; newFormatData is the last output of formatDate or formatDate1 and
     * must be read before the next such call replaces it.
     */
    private String timeZoneName, newResultFormat,newResultFormat1, newFormatData;
    private Calendar calendar, calendar1,cal;
    private Date inputDate;
    private SimpleDateFormat input, output;
    /**
     * Scratch fields filled by getTime from the last string it split. strCurrHour and
     * strCurrMinute hold the city's present hour and minute, copied before later getTime calls
     * overwrite strHour and strMinute.
     */
    private String strHour, strMinute, strSecond, strCurrHour, strCurrMinute;
    private ArrayList<CurrentConditionModel> currConditionData;
    private WeatherDailymodel dailyData;
    private RangeBarModel rangeBarModelData;
    private ArrayList<BarData> rangeList;
    /**
     * The outer index is the page position and the inner list is that page's daily rows. It is
     * filled through setAtPosition, so pages built out of order still land at their own index.
     */
    private ArrayList<ArrayList<Days15DescModel>> mainDay15DescArray = new ArrayList<>();
    private ArrayList<Days15DescModel> day15DescArray;
    private LinearLayoutManager manager;
    private RecyclerView rv24Hour;

    // 72 Hour RecyclerView data
    private ArrayList<HourDesc72Model> hour72Array;
    private ArrayList<WeatherHourlyModel> hourlyData;
    /**
     * Same layout as mainDay15DescArray, holding each page's hourly rows for the 72-hour screen.
     */
    private ArrayList<ArrayList<HourDesc72Model>> mainHour72Array = new ArrayList<>();
    private String temp, realFeelTemp, strSunRiseDate, strSunSetDate, strSunHour, strSunMinute, strSunSecond;
    private String strtime, strNewdate, curDate, curTime,dayStatus;
    /**
     * count tracks entries since the last later-day header in the hourly loop of setData and
     * restarts at 0 for each page.
     */
    private int day, month, year, hour, minute, count, currentAPIVersion;
    /**
     * inputFormat is the timestamp pattern chosen in setData for the running API level and used by
     * every parse in this class; convertedFormat holds the output of ConvertCurrentTimeZoneFormat.
     */
    private String strCurrentDate, convertedFormat, inputFormat, inputFormat1, strdate, strDateDay, strDateMonth, strDateYear, strdate1, day1, month1, year1, newday, newmonth;
    /**
     * Number of daily rows of the last page built; onClick passes it to the daily screen whichever
     * page was tapped.
     */
    private int daysCount;
    private long epocTime;

    // 24 Hour
    private ArrayList<Hour24Model> hour24Array;
    private Hour24Adapter hour24Adapter;

    // 72 Hour
    private HourDesc72Adapter hourDesc72Adapter;

    private Double pressureVal;

    private String direction;
    private String newDate;
    private String futureDateAsString,todayAsString,tomorrowAsString,receivedDate;

    /**
     * Header flags for the hourly loop: the first entry of today, the first am entry of tomorrow,
     * and later-day headers each get type 1.
     */
    private Boolean isTodayFlag,isTomorrowFlag,isOtherFlag;
    public ValueLineSeries series, series1;
    public List<ValueLinePoint> pointList, pointList1;
    private ArrayList<LocationLatLong> arrLatlong;
    private long diffMillis,currentMillis,value1;
    private TextView tv_currenttime,tv_sunrise,tv_sunset;

    /**
     * Keeps the caller's list reference; changes to it reach the pages only after
     * notifyDataSetChanged, as setAllData does.
     */
    public MainPagerAdapter(Activity ctx, ArrayList<MainHourlyDailyCurrModel> allMainData) {
        this.ctx = ctx;
        this.allMainData = allMainData;

    }

    @Override
    public int getCount() {
        return allMainData.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflates the page without attaching it, since the container.addView call below attaches
        // it.
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_viewpager, container, false);

        // Each lookup rebinds a shared field to this page's view, which is why the helpers below
        // act on this page.
        tvTemp = view.findViewById(R.id.tvTemp);
        tvMaxTemp = view.findViewById(R.id.tvMaxTemp);
        tvMinTemp = view.findViewById(R.id.tvMinTemp);
        tvTime = view.findViewById(R.id.tvTime);
        tvCityName = view.findViewById(R.id.tvCityName);
        tvDayType = view.findViewById(R.id.tvDayType);
        tvDayDesc = view.findViewById(R.id.tvDayDesc);

        digitalClock1 = view.findViewById(R.id.digitalClock1);

        iv15DayDescArrow = view.findViewById(R.id.iv15DayDescArrow);
        ivNext7Arrow = view.findViewById(R.id.ivNext7Arrow);
        ivWindGif = view.findViewById(R.id.ivWindGif);
        ivWindGif1 = view.findViewById(R.id.ivWindGif1);
        ivLargeImage = view.findViewById(R.id.ivLargeImage);

        tvFeelTemp = view.findViewById(R.id.tvFeelTemp);
        tvHumidityVal = view.findViewById(R.id.tvHumidityVal);
        tvVisibilityVal = view.findViewById(R.id.tvVisibilityVal);
        tvUVIndexVal = view.findViewById(R.id.tvUVIndexVal);
        tvDewPointVal = view.findViewById(R.id.tvDewPointVal);
        tvPressureVal = view.findViewById(R.id.tvPressureVal);
        tvWindSpeed = view.findViewById(R.id.tvWindSpeed);
        tvWindDirection = view.findViewById(R.id.tvWindDirection);
        tvPollenType1 = view.findViewById(R.id.tvPollenType1);
        tvPollenType2 = view.findViewById(R.id.tvPollenType2);
        tvPollenType3 = view.findViewById(R.id.tvPollenType3);
        tvPollenLevel1 = view.findViewById(R.id.tvPollenLevel1);
        tvPollenLevel2 = view.findViewById(R.id.tvPollenLevel2);
        tvPollenLevel3 = view.findViewById(R.id.tvPollenLevel3);

        ll15DayDesc = view.findViewById(R.id.ll15DayDesc);
        llTitle24Hour = view.findViewById(R.id.llTitle24Hour);
        llTitleNext7Days = view.findViewById(R.id.llTitleNext7Days);
        mChart = view.findViewById(R.id.chart1);
        mChartRange = view.findViewById(R.id.ChartProgressBar);

        markerView = view.findViewById(R.id.view2);

        tv_currenttime = view.findViewById(R.id.tv_currenttime);
        tv_sunrise = view.findViewById(R.id.tv_sunrise);
        tv_sunset= view.findViewById(R.id.tv_sunset);

        mCubicValueLineChart = view.findViewById(R.id.cubiclinechart);
        tvPrecipitationNoData= view.findViewById(R.id.tvPrecipitationNoData);

        tvMoonPhaseDate= view.findViewById(R.id.tvMoonPhaseDate);
        tvMoonDate= view.findViewById(R.id.tvMoonDate);
        tvMoonDate1= view.findViewById(R.id.tvMoonDate1);
        tvMoonPhase = view.findViewById(R.id.tvMoonPhase);
        tvMoonPhase1 = view.findViewById(R.id.tvMoonPhase1);
        tvMoonPhase2 = view.findViewById(R.id.tvMoonPhase2);
        ivFullNewMoon= view.findViewById(R.id.ivFullNewMoon);
        ivFullNewMoon1= view.findViewById(R.id.ivFullNewMoon1);
        // Initialize webview and setup dialog
        myWebView = view.findViewById(R.id.webview);
        // The wind map depends only on the coordinates stored for this position, so it can load
        // before the forecast views are filled.
        startWebView(position);
        // 24 Hour RecyclerView
        rv24Hour = view.findViewById(R.id.rv24Hour);
        // A fresh horizontal list, data list and adapter for each page; setData appends to
        // hour24Array and passes it to hour24Adapter together with the page position.
        manager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        rv24Hour.setLayoutManager(manager);
        hour24Array = new ArrayList<>();

        //Pass instance of this adapter class as listener
        hour24Adapter = new Hour24Adapter(ctx, hour24Array, this);
        rv24Hour.setAdapter(hour24Adapter);

        // setData must run first: it fills sunRiseEpoch, sunSetEpoch and newResultFormat, which
        // setPieChart reads.
        setData(position);
        setPieChart(position);

        // The tags carry the page position to onClick, which uses it to choose this page's lists
        // and time zone.
        ll15DayDesc.setTag(position);
        ll15DayDesc.setOnClickListener(this);
        llTitle24Hour.setTag(position);
        llTitle24Hour.setOnClickListener(this);
        llTitleNext7Days.setTag(position);
        llTitleNext7Days.setOnClickListener(this);

        // The view is both attached and returned; isViewFromObject matches the page to this view
        // by identity.
        container.addView(view);


        return view;
    }

    /**
     * Fills one page from allMainData at position in four passes. The current conditions fill
     * today's header; the daily forecasts fill pollen, sun, moon, today's range and the 15-day
     * list; the first seven days fill the range chart; the hourly forecasts fill the 72-hour list,
     * the 24-hour row and the precipitation chart. Because results pass through shared fields, the
     * order of calls inside it matters.
     */
    public void setData(int position) {
        // Zeroed so that a page built outside daylight keeps a zero, which setPieChart treats as
        // drawing no slices.
        miliSeconds = 0;
        sunSetEpoch = 0;
        sunRiseEpoch=0;

        // City Name
        tvCityName.setText(allMainData.get(position).getCityName());

        // The image is requested at 500 by 500, with a placeholder while it loads and an error
        // drawable if it fails.
        RequestOptions options = new RequestOptions()
                .override(500, 500)
                .placeholder(R.drawable.placeholder1)
                .error(R.drawable.error1);
        Glide.with(ctx).load(allMainData.get((position)).getImage()).apply(options).into(ivLargeImage);

        timeZoneName = allMainData.get(position).getTimeZoneName();

        // The one device timestamp for this build; the hourly loop formats this same instant again
        // for its today and tomorrow dates.
        Date date = new Date();
        currentAPIVersion = Build.VERSION.SDK_INT;
        // The pattern letter X, which writes an ISO offset such as +05:30, is used only from API N
        // on; earlier levels use Z, which writes the offset as +0530.
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
        } else {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        }

        newResultFormat = new SimpleDateFormat(inputFormat).format(date);
        Log.e("TAG", "newResultFormat => " + newResultFormat);

        // Converts now into the city's zone; getTime then splits it, so year1, month1, day1,
        // strHour and strMinute describe the present local date and time there.
        ConvertCurrentTimeZoneFormat(position, newResultFormat);
        getTime(convertedFormat);

        // Copied now, because every later getTime call overwrites strHour and strMinute.
        strCurrHour = strHour;
        strCurrMinute = strMinute;


        // Pads day and month to two digits so that curDate matches the yyyy-MM-dd date part of
        // converted timestamps: a day1 of "7" becomes "07", while "07" or "12" pass unchanged.
        if (Integer.parseInt(day1) >= 10) {
            newday = day1 + "";
        } else {
            if (day1.length() > 1) {
                newday = day1 + "";
            } else {
                newday = "0" + day1;
            }
        }
        if (Integer.parseInt(month1) >= 10) {
            newmonth = month1 + "";
        } else {
            if (month1.length() > 1) {
                newmonth = month1 + "";
            } else {
                newmonth = "0" + month1;
            }
        }
        currConditionData = allMainData.get(position).getCurrentConditionModels();

        // Every observation dated on the city's present day writes the header views, so with
        // several such entries the last one wins; an entry from another day changes nothing.
        for (int i = 0; i < currConditionData.size(); i++) {

            strCurrentDate = currConditionData.get(i).getLocalObservationDateTime();
            // formatDate sets strdate to the date part of the converted observation time and
            // newFormatData to its "EEE, MMM d" text, and both are read just below.
            ConvertCurrentTimeZoneFormat(position, strCurrentDate);

            formatDate(convertedFormat, inputFormat, "EEE, MMM d");

            curDate = year1 + "-" + newmonth + "-" + newday;
            curTime = strHour + ":";

            if (strdate.equals(curDate)) {

                // The "isFerenhit" preference picks the imperial or metric value for temperature,
                // real feel and dew point, each rounded to a whole number.
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {

                    tvTemp.setText(Math.round(currConditionData.get(i).getTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getTemperature().getImperial().getUnit());
                    tvFeelTemp.setText(Math.round(currConditionData.get(i).getRealFeelTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getRealFeelTemperature().getImperial().getUnit());
                    tvDewPointVal.setText(Math.round(currConditionData.get(i).getDewPoint().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getDewPoint().getImperial().getUnit());
                } else {
                    tvTemp.setText(Math.round(currConditionData.get(i).getTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getTemperature().getMetric().getUnit());
                    tvFeelTemp.setText(Math.round(currConditionData.get(i).getRealFeelTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getRealFeelTemperature().getMetric().getUnit());
                    tvDewPointVal.setText(Math.round(currConditionData.get(i).getDewPoint().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getDewPoint().getMetric().getUnit());
                }
                Log.e("-------------------", tvTemp.getText().toString());

                // Current TIme
                tvTime.setText(newFormatData + "");
                // Current weather type
                tvDayType.setText(currConditionData.get(i).getWeatherText());

                //Humidity
                tvHumidityVal.setText(currConditionData.get(i).getRelativeHumidity() + " " + ctx.getResources().getString(R.string.percent));

                // UV Index
                tvUVIndexVal.setText(currConditionData.get(i).getUVIndex() + "");

                // Visibility - Miles/Kilometer
                if (AppGlobals.getBooleanPreferences(ctx, "isMi")) {
                    tvVisibilityVal.setText((Math.round(currConditionData.get(i).getVisibility().getImperial().getValue()) + " " + currConditionData.get(i).getVisibility().getImperial().getUnit()));
                } else {
                    tvVisibilityVal.setText((Math.round(currConditionData.get(i).getVisibility().getMetric().getValue()) + " " + currConditionData.get(i).getVisibility().getMetric().getUnit()));
                }
                // Pressure - Milibar or inhg
                if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar")) {
                    tvPressureVal.setText(String.valueOf(Math.round(currConditionData.get(i).getPressure().getMetric().getValue())) + " " + currConditionData.get(i).getPressure().getMetric().getUnit());
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg")) {

                    tvPressureVal.setText(String.valueOf(Math.round(currConditionData.get(i).getPressure().getImperial().getValue())) + " " + currConditionData.get(i).getPressure().getImperial().getUnit());
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("psi")) {

                    // psi, bar and mmHg are derived from the metric value and rounded: 1013 mbar
                    // gives 14.69 psi shown as 15, 1.013 bar shown as 1, and 759.81 mmHg shown as
                    // 760. A unit key matching none of the branches leaves the previous text.
                    Double pressureMbar = currConditionData.get(i).getPressure().getMetric().getValue();

                    pressureVal = 0.0145037738 * pressureMbar;
                    tvPressureVal.setText(String.valueOf(Math.round(pressureVal)) + " " + "psi");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("bar")) {

                    Double pressureMbar = currConditionData.get(i).getPressure().getMetric().getValue();

                    pressureVal = 0.001 * pressureMbar;
                    tvPressureVal.setText(String.valueOf(Math.round(pressureVal)) + " " + "bar");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg")) {

                    Double pressureMbar = currConditionData.get(i).getPressure().getMetric().getValue();

                    pressureVal = 0.750061576 * pressureMbar;
                    tvPressureVal.setText(String.valueOf(Math.round(pressureVal)) + " " + "mmHg");
                }
                // Wind Direction
                if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("E")) {
                    direction = "East";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("W")) {
                    direction = "West";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("N")) {
                    direction = "North";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("S")) {
                    direction = "South";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("SE")) {
                    direction = "SouthEast";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("SW")) {
                    direction = "SouthWest";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("NE")) {
                    direction = "NorthEast";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("NW")) {
                    direction = "NorthWest";
                }

                // Wind Speed - miles/hr or Kmph
                if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getMetric().getValue())) + " " + "kph");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getImperial().getValue())) + " " + "mph");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kmph")) {
                    // kph and kmph both use the metric speed and differ only in the label.
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getMetric().getValue())) + " " + "km/h");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mps")) {

                    // Metres per second derived from the metric speed: 36 kph gives 10.000008,
                    // shown as 10.
                    Double speedKph = currConditionData.get(i).getWind().getSpeed().getMetric().getValue();
                    Double mps = 0.277778 * speedKph;
                    tvWindSpeed.setText(String.valueOf(Math.round(mps)) + " " + "m/s");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("beaufort")) {

                    // The bands are checked in order and the first match wins, so a value on a
                    // shared boundary such as 5.5 falls in the lower band. For example, 20 kph is
                    // 5.56 m/s, which first matches the 5.5 to 8.0 band and shows "4 Beaufort".
                    Double speedKph = currConditionData.get(i).getWind().getSpeed().getMetric().getValue();
                    Double mps = 0.277778 * speedKph;
                    if (mps < 0.3) {
                        tvWindSpeed.setText("0" + " " + "Beaufort");
                    } else if (mps >= 0.3 && mps <= 1.5) {
                        tvWindSpeed.setText("1" + " " + "Beaufort");
                    } else if (mps >= 1.5 && mps <= 3.3) {
                        tvWindSpeed.setText("2" + " " + "Beaufort");
                    } else if (mps >= 3.3 && mps <= 5.5) {
                        tvWindSpeed.setText("3" + " " + "Beaufort");
                    } else if (mps >= 5.5 && mps <= 8.0) {
                        tvWindSpeed.setText("4" + " " + "Beaufort");
                    } else if (mps >= 8.0 && mps <= 10.8) {
                        tvWindSpeed.setText("5" + " " + "Beaufort");
                    } else if (mps >= 10.8 && mps <= 13.9) {
                        tvWindSpeed.setText("6" + " " + "Beaufort");
                    } else if (mps >= 13.9 && mps <= 17.2) {
                        tvWindSpeed.setText("7" + " " + "Beaufort");
                    } else if (mps >= 17.2 && mps <= 20.7) {
                        tvWindSpeed.setText("8" + " " + "Beaufort");
                    } else if (mps >= 20.7 && mps <= 24.5) {
                        tvWindSpeed.setText("9" + " " + "Beaufort");
                    } else if (mps >= 24.5 && mps <= 28.4) {
                        tvWindSpeed.setText("10" + " " + "Beaufort");
                    } else if (mps >= 28.4 && mps <= 32.6) {
                        tvWindSpeed.setText("11" + " " + "Beaufort");
                    } else if (mps > 32.6) {
                        tvWindSpeed.setText("12" + " " + "Beaufort");
                    }
                }
                // direction comes from the eight-code mapping above; any other code leaves the
                // value set by an earlier entry or page.
                tvWindDirection.setText(direction);


                // Both wind images load the same drawable.
                Glide.with(ctx).load(R.drawable.wind3).into(ivWindGif);
                Glide.with(ctx).load(R.drawable.wind3).into(ivWindGif1);

            }


        }


        // Daily forecast - next 15 days
        dailyData = allMainData.get(position).getWeatherDailymodel();
        // The count restarts for each page and ends equal to the number of daily forecasts.
        daysCount = 0;
        day15DescArray = new ArrayList<>();
        // Each forecast day's date part is compared with strdate, the date left by the last
        // formatDate call, which is the present-day observation's date. Only the matching day
        // fills the pollen, sun, moon, temperature and description views. formatDate on its
        // sunrise and sunset later resets strdate to that same date.
        for (int j = 0; j < dailyData.getDailyForecasts().size(); j++) {
            strSunRiseDate = dailyData.getDailyForecasts().get(j).getSun().getRise();
            strSunSetDate = dailyData.getDailyForecasts().get(j).getSun().getSet();

           getTime(dailyData.getDailyForecasts().get(j).getDate());

            if (strdate.equals(strdate1)) {

                // Indexes 1, 3 and 4 of the air and pollen list feed the three pollen rows, so
                // that list needs at least five entries.
                tvPollenType1.setText(dailyData.getDailyForecasts().get(j).getAirAndPollen().get(1).getName());
                tvPollenType2.setText(dailyData.getDailyForecasts().get(j).getAirAndPollen().get(3).getName());
                tvPollenType3.setText(dailyData.getDailyForecasts().get(j).getAirAndPollen().get(4).getName());

                tvPollenLevel1.setText(dailyData.getDailyForecasts().get(j).getAirAndPollen().get(1).getCategory());
                tvPollenLevel2.setText(dailyData.getDailyForecasts().get(j).getAirAndPollen().get(3).getCategory());
                tvPollenLevel3.setText(dailyData.getDailyForecasts().get(j).getAirAndPollen().get(4).getCategory());

                currentAPIVersion = Build.VERSION.SDK_INT;
                if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
                    // This pattern has no offset letter, so parsing stops before any offset that
                    // follows, and the sunrise and sunset wall-clock times are shown as written.
                    inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
                } else {
                    inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
                }
                // formatDate leaves first the sunrise time and then the sunset time in
                // newFormatData, and each is read before the next call replaces it.
                formatDate(strSunRiseDate, inputFormat1, "HH:mm aa");
                tv_sunrise.setText("Sunrise\n" + newFormatData);
                formatDate(strSunSetDate, inputFormat1, "hh:mm aa");
                tv_sunset.setText("Sunset\n" + newFormatData);

                // The sunrise epoch is kept only when the city's present hour and minute are past
                // sunrise: at 07:10 with sunrise 06:45 it is stored, while at 06:30 it stays 0.
                getTime(strSunRiseDate);

                    if(Integer.parseInt(strCurrHour) > Integer.parseInt(strHour)){

                        sunRiseEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochRise();
                    } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)){
                        if(Integer.parseInt(strCurrMinute) > Integer.parseInt(strMinute)){
                            sunRiseEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochRise();
                        }
                    }

                    // getTime now puts the sunset hour and minute in strHour and strMinute for the
                    // checks below.
                    getTime(strSunSetDate);

                    // The sunset epoch is stored only while the current time is still before
                    // sunset, so after sunset sunSetEpoch stays 0.
                    if(Integer.parseInt(strCurrHour) < Integer.parseInt(strHour)){

                        sunSetEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochSet();
                    } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)){
                        if(Integer.parseInt(strCurrMinute) < Integer.parseInt(strMinute)){
                            sunSetEpoch = dailyData.getDailyForecasts().get(j).getSun().getEpochSet();
                        }
                    }


                // Formats the device clock again and converts it, so getTime resets year1, month1,
                // day1, strHour and strMinute to the city's present date and time before the moon
                // section.
                Calendar calendar = Calendar.getInstance();

                try {

                    output = new SimpleDateFormat(inputFormat);

                    Log.e("DATE => ", calendar.getTime().toString());
                    newFormatData = output.format(calendar.getTime());
                    Log.e("TAG - newFormatData => ", newFormatData);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG - Moon phase => ", e.getMessage());
                }

                ConvertCurrentTimeZoneFormat(position, newFormatData);
                getTime(convertedFormat);

                Date date1 = null;
                calendar.setTime(new Date(Integer.parseInt(year1), Integer.parseInt(month1) - 1, Integer.parseInt(day1), Integer.parseInt(strHour), Integer.parseInt(strMinute)));
                Log.e("TAG", "TODAY => " + calendar.getTime().toString());
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                date1 = calendar.getTime();
                // The first moon row is always labelled Today and shows this day's phase, with
                // Full and New replaced by string resources and any other phase shown as given.
                tvMoonPhaseDate.setText("Today");
                if (dailyData.getDailyForecasts().get(j).getMoon().getPhase().equals("Full")) {
                    tvMoonPhase.setText(ctx.getResources().getString(R.string.full_moon));
                } else if (dailyData.getDailyForecasts().get(j).getMoon().getPhase().equals("New")) {
                    tvMoonPhase.setText(ctx.getResources().getString(R.string.new_moon));
                }else{
                    tvMoonPhase.setText(dailyData.getDailyForecasts().get(j).getMoon().getPhase());
                }

                    // When today is Full, the next two rows show New and then Full at fixed 15-day
                    // steps from the moonrise date; when today is New, the order swaps. These
                    // dates come from counting days, not from the forecast phases.
                    if (dailyData.getDailyForecasts().get(j).getMoon().getPhase().equals("Full")) {
                        ConvertCurrentTimeZoneFormat(position,dailyData.getDailyForecasts().get(j).getMoon().getRise());
                        // formatDate1 splits the moonrise date part into strDateYear, strDateMonth
                        // and strDateDay, which seed the calendar below.
                        formatDate1(convertedFormat, inputFormat, "MM/dd");
                        try {
                            // 15 days later
                            calendar.setTime(new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay)));
                            calendar.add(Calendar.DAY_OF_YEAR, 15);
                            date1 = calendar.getTime();
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd");
                            futureDateAsString = simpleDateFormat1.format(date1);
                            tvMoonDate.setText(futureDateAsString);
                                tvMoonPhase1.setText(ctx.getResources().getString(R.string.new_moon));
                            ivFullNewMoon.setImageResource(R.drawable.new_moon);
                            // another 15 days later
                            calendar.setTime(new Date(date1.getYear(), date1.getMonth(), date1.getDate()));
                            // This step starts from the first result, so the second row lands 30
                            // days after the moonrise date.
                            calendar.add(Calendar.DAY_OF_YEAR, 15);
                            date1 = calendar.getTime();
                            futureDateAsString = simpleDateFormat1.format(date1);
                            tvMoonDate1.setText(futureDateAsString);
                            tvMoonPhase2.setText(ctx.getResources().getString(R.string.full_moon));
                            ivFullNewMoon1.setImageResource(R.drawable.full_moon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (dailyData.getDailyForecasts().get(j).getMoon().getPhase().equals("New")) {

                        ConvertCurrentTimeZoneFormat(position,dailyData.getDailyForecasts().get(j).getMoon().getRise());
                        formatDate1(dailyData.getDailyForecasts().get(j).getMoon().getRise(), inputFormat, "MM/dd");
                        try {
                            // 15 days later
                            calendar.setTime(new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay)));
                            calendar.add(Calendar.DAY_OF_YEAR, 15);
                            date1 = calendar.getTime();
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd");
                            futureDateAsString = simpleDateFormat1.format(date1);
                            tvMoonDate.setText(futureDateAsString);
                            tvMoonPhase1.setText(ctx.getResources().getString(R.string.full_moon));
                            ivFullNewMoon.setImageResource(R.drawable.full_moon);

                            // another 15 days later
                            calendar.setTime(new Date(date1.getYear(), date1.getMonth(), date1.getDate()));
                            calendar.add(Calendar.DAY_OF_YEAR, 15);
                            date1 = calendar.getTime();
                            futureDateAsString = simpleDateFormat1.format(date1);
                            tvMoonDate1.setText(futureDateAsString);
                            tvMoonPhase2.setText(ctx.getResources().getString(R.string.new_moon));
                            ivFullNewMoon1.setImageResource(R.drawable.new_moon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{

                        // With neither phase today, every forecast day with a Full or New phase
                        // rewrites both rows, so the last such day in the list decides them. The
                        // first row shows that day and the second row shows the opposite phase 15
                        // days later. If no day has either phase, the rows keep what the layout
                        // gave them.
                        for (int i = 0; i < dailyData.getDailyForecasts().size(); i++) {

                            if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("Full")) {
                                ConvertCurrentTimeZoneFormat(position,dailyData.getDailyForecasts().get(i).getMoon().getRise());
                                formatDate1(convertedFormat, inputFormat, "MM/dd");
                                tvMoonDate.setText(newFormatData);
                                tvMoonPhase1.setText(ctx.getResources().getString(R.string.full_moon));
                                ivFullNewMoon.setImageResource(R.drawable.full_moon);
                                try {
                                    // 15 days later
                                    Date date2 = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay));
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date2);
                                    cal.add(Calendar.DAY_OF_YEAR, 15);
                                    Date newDate = cal.getTime();
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd");
                                    futureDateAsString = simpleDateFormat1.format(newDate);
                                    tvMoonDate1.setText(futureDateAsString);
                                    tvMoonPhase2.setText(ctx.getResources().getString(R.string.new_moon));
                                    ivFullNewMoon1.setImageResource(R.drawable.new_moon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else if(dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("New")){
                                ConvertCurrentTimeZoneFormat(position,dailyData.getDailyForecasts().get(i).getMoon().getRise());
                                formatDate1(convertedFormat, inputFormat, "MM/dd");
                                tvMoonDate.setText(newFormatData);
                                tvMoonPhase1.setText(ctx.getResources().getString(R.string.new_moon));
                                ivFullNewMoon.setImageResource(R.drawable.new_moon);
                                try {
                                    // 15 days later
                                    Date date2 = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay));
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date2);
                                    cal.add(Calendar.DAY_OF_YEAR, 15);
                                    Date newDate = cal.getTime();
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd");
                                    futureDateAsString = simpleDateFormat1.format(newDate);
                                    tvMoonDate1.setText(futureDateAsString);
                                    tvMoonPhase2.setText(ctx.getResources().getString(R.string.full_moon));
                                    ivFullNewMoon1.setImageResource(R.drawable.full_moon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                // Today's Min and Max Temperature
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {

                    // Forecast values are used as given under the "isFerenhit" preference and
                    // otherwise passed through convertFtoC, so the code treats them as Fahrenheit.
                    tvMinTemp.setText(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2));
                    tvMaxTemp.setText(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                } else {

                    tvMinTemp.setText(convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue()) + ctx.getResources().getString(R.string.degree2));
                    tvMaxTemp.setText(convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2));
                }

                // Today, Tonight description
                getTime(strSunRiseDate);
                // With sunrise at 6 and sunset at 18: an hour of 10 shows only Today; an hour of
                // 20 first sets Today, and then the check below replaces it with Tonight; an hour
                // of 4 skips Today and shows Tonight.
                String sunRiseHour = strHour;
                if (Integer.parseInt(strCurrHour) >= Integer.parseInt(sunRiseHour)) {
                    tvDayDesc.setText("Today" + " - " + dailyData.getDailyForecasts().get(j).getDay().getLongPhrase());
                }
                getTime(strSunSetDate);
                if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour) || Integer.parseInt(strCurrHour) < Integer.parseInt(sunRiseHour)) {
                    tvDayDesc.setText("Tonight"+ " - " + dailyData.getDailyForecasts().get(j).getNight().getLongPhrase());
                }
            }

            // One row per forecast day, built for every day whether or not it is today.
            Days15DescModel day15DescModel = new Days15DescModel();

            // Each day's icon is chosen from the location's current hour compared with that day's
            // sunrise and sunset hours; before sunrise and after sunset it is the night icon.
            getTime(strSunRiseDate);
            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour)) {
                day15DescModel.setIsDay(true);
                day15DescModel.setWeatherIcon(dailyData.getDailyForecasts().get(j).getDay().getIcon());
            } else {
                day15DescModel.setIsDay(false);
                day15DescModel.setWeatherIcon(dailyData.getDailyForecasts().get(j).getNight().getIcon());
            }
            // The sunset check runs after the sunrise check and overrides it: with sunrise 6,
            // sunset 18 and hour 20, the first check picks day and this one switches to night.
            getTime(strSunSetDate);
            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour)) {
                day15DescModel.setIsDay(false);
                day15DescModel.setWeatherIcon(dailyData.getDailyForecasts().get(j).getNight().getIcon());
            }
            day15DescModel.setDate(dailyData.getDailyForecasts().get(j).getDate());
            day15DescModel.setDayDesc(dailyData.getDailyForecasts().get(j).getDay().getLongPhrase());
            day15DescModel.setNightDesc(dailyData.getDailyForecasts().get(j).getNight().getLongPhrase());
            // The 15-day rows store temperatures as text, either as given or converted to rounded
            // Celsius.
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                // Fahrenheit set
                day15DescModel.setMinDegree(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue().toString());
                day15DescModel.setMaxDegree(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue().toString());
            } else {
                // Celsius set
                day15DescModel.setMinDegree(convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMinimum().getValue()));
                day15DescModel.setMaxDegree(convertFtoC(dailyData.getDailyForecasts().get(j).getTemperature().getMaximum().getValue()));
            }

            day15DescArray.add(day15DescModel);

            // Ends equal to the number of daily rows this page produced.
            daysCount++;
        }

        // Keep this page's daily data for the 15 day screen, at the page's position, since pages
        // are built in any order and rebuilt after a change
        setAtPosition(mainDay15DescArray, position, day15DescArray);

        // 7 Day range chart
        rangeList = new ArrayList<>();
        // Reads the first seven daily forecasts, so the daily list needs at least seven entries.
        // formatDate turns each date into its short weekday in newFormatData, which ends the bar
        // title.
        for (int i = 0; i < 7; i++) {

            formatDate(dailyData.getDailyForecasts().get(i).getDate(), inputFormat, "EEE");

            BarData bd = new BarData();
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                bd.setBarTitle(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2) + "/" + dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2) + "\n" + newFormatData);
                bd.setPinText(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                // The bar length is the day's spread: a maximum of 75 and a minimum of 60 give 15
                // in Fahrenheit, while in Celsius the rounded values 24 and 16 give 8.
                Float barDegree = (Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue())) - Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue())));
                bd.setBarValue(barDegree);
            } else {
                bd.setBarTitle(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2) + "/" + convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue()) + ctx.getResources().getString(R.string.degree2) + "\n" + newFormatData);
                bd.setPinText(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2));
                Float barDegree = (Float.parseFloat(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue())) - Float.parseFloat(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue())));
                bd.setBarValue(barDegree);
            }
            rangeList.add(bd);
        }

        mChartRange.setDataList(rangeList);
        // Bars are scaled against a fixed maximum of 20 before build draws the list set above.
        mChartRange.setMaxValue(20.0f);
        mChartRange.build();

        // Hours72 Data
        hour72Array = new ArrayList<>();

        pointList= new ArrayList<>();
        pointList1= new ArrayList<>();

        // A new series for each build; the loop below adds points for the first 24 hourly entries.
        series = new ValueLineSeries();

        // Flags and count restart for each page, so every page gets its own today, tomorrow and
        // later-day headers.
        isTodayFlag = false;
        isTomorrowFlag = false;
        isOtherFlag=false;
        count= 0;
        hourlyData = allMainData.get(position).getWeatherHourlyModels();

        for (int i = 0; i < hourlyData.size(); i++) {

            // getTime splits the entry's timestamp text, so strHour is the hour as written in the
            // data.
            getTime(hourlyData.get(i).getDateTime());

            // Hours 12 to 23 are pm, and 0 to 11 are am.
            if (Integer.parseInt(strHour) > 12 && Integer.parseInt(strHour) < 24) {
                dayStatus = "pm";
            } else if (Integer.parseInt(strHour) == 12) {
                dayStatus = "pm";
            } else {
                dayStatus = "am";
            }

            // 12 Hours Format
            if (Integer.parseInt(strHour) < 10) {
                // Turns the hour into 12-hour text: "09" becomes "9", "15" becomes "3", "12"
                // stays, and "00" is kept as it is so that the check below can turn it into "12".
                if (!strHour.equals("00")) {
                    strHour = strHour.substring(1);
                }
            }
            if (Integer.parseInt(strHour) >= 13) {
                strHour = String.valueOf((Integer.parseInt(strHour) - 12));
            }
            if (strHour.equals("00")) {
                strHour = "12";
            }

            HourDesc72Model hourDesc72Model = new HourDesc72Model();

            Calendar cal = Calendar.getInstance();

            Date inputDate1 = null;

            // Formats this build's device timestamp, converts it to the city's zone and parses it
            // back. That instant anchors today and tomorrow below.
            try {
                SimpleDateFormat currentFormat = new SimpleDateFormat(inputFormat);
                newResultFormat1 = currentFormat.format(date);
                Log.e("TAG", "newResultFormat => " + newResultFormat1);

                ConvertCurrentTimeZoneFormat(position, newResultFormat1);

                inputDate1 = currentFormat.parse(convertedFormat);

            } catch (Exception e) {
                e.printStackTrace();
            }

            SimpleDateFormat year = new SimpleDateFormat("yyyy");
            SimpleDateFormat month = new SimpleDateFormat("MM");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            SimpleDateFormat hourFormat= new SimpleDateFormat("HH");
            SimpleDateFormat minute = new SimpleDateFormat("mm");
            year.format(inputDate1);
            month.format(inputDate1);
            dayFormat.format(inputDate1);
            hourFormat.format(inputDate1);
            minute.format(inputDate1);

            cal.setTime(inputDate1);

            // Tomorrow is one calendar day later, added in the device's zone before both dates are
            // formatted in the city's zone.
            Date todayDate = cal.getTime();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrowDate = cal.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));
             todayAsString = dateFormat.format(todayDate);
            Log.e("TAG-----TODAY", todayAsString);
             tomorrowAsString = dateFormat.format(tomorrowDate);
            Log.e("TAG-----TOMORROW", tomorrowAsString);

             // The entry's epoch and today's and tomorrow's dates are all formatted in the
             // location's zone, in the same "yyyy/MM/dd" form.
             String hourDate =formatEpochToDate(hourlyData.get(i).getEpochDateTime(),"yyyy/MM/dd");

            // dayStatus is always am or pm, so the first entry dated today becomes a type 1 header
            // and the rest of today's entries are type 0.
            if((hourDate).equals(todayAsString)){
                if (!isTodayFlag && (dayStatus.equalsIgnoreCase("am") || dayStatus.equalsIgnoreCase("pm"))) {
                    isTodayFlag = true;
                    hourDesc72Model.setType(1);
                } else {
                    hourDesc72Model.setType(0);
                }

            }else if ((hourDate).equals(tomorrowAsString)){
                // Tomorrow's header is its first am entry; any pm entry before it is type 0.
                if (!isTomorrowFlag && dayStatus.equalsIgnoreCase("am")) {
                    isTomorrowFlag = true;
                    hourDesc72Model.setType(1);
                } else {
                    hourDesc72Model.setType(0);
                }
            }else {

                try {
                    input = new SimpleDateFormat("yyyy/MM/dd");
                    output = new SimpleDateFormat("EEEE, MMM dd");
                    // The entry's date is parsed into weekday text; a parse failure goes to the
                    // outer catch below.
                    inputDate = input.parse(hourDate);
                    newDate = output.format(inputDate);

                    // For later days, the first am entry sets isOtherFlag and increases count.
                    // Reaching 23 clears the flag and resets count, so a later am entry can take
                    // it again.
                    // Later-day entries are type 0 unless they head their day below.
                    hourDesc72Model.setType(0);
                    // Starting from count 0, a header entry leaves count at 2, one increment in
                    // each block. Each later entry adds 1, so the check sees 23 on the 22nd entry
                    // after the header, and the next am entry after that becomes a new header.
                    if(!isOtherFlag){
                        try {
                            if (dayStatus.equalsIgnoreCase("am")) {
                                isOtherFlag = true;
                                hourDesc72Model.setType(1);

                                count++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error DayAfterTomorrow", e.getMessage());
                            hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
                            hourDesc72Model.setHour(strHour+ " " +dayStatus);
                            hourDesc72Model.setTemp(temp);
                            hourDesc72Model.setRealTemp(realFeelTemp);
                            hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());

                            double windSpeedMps = hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704; // mph to m/s
                            hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(windSpeedMps)));

                            hourDesc72Model.setWindDirection(direction);
                            hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                            hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());

                            hour72Array.add(hourDesc72Model);

                        }
                    }

                    if (count == 23) {
                        isOtherFlag = false;
                        count= 0;
                    } else {
                        try {
                            count++;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Error DayAfterTomorrow", e.getMessage());
                            hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
                            hourDesc72Model.setHour(strHour+ " " +dayStatus);
                            hourDesc72Model.setTemp(temp);
                            hourDesc72Model.setRealTemp(realFeelTemp);
                            hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());

                            double windSpeedMps = hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704; // mph to m/s
                            hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(windSpeedMps)));

                            hourDesc72Model.setWindDirection(direction);
                            hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                            hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());

                            hour72Array.add(hourDesc72Model);

                        }
                    }

                    Log.e("Count", count+"");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error DayAfterTomorrow", e.getMessage());
                    hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
                    hourDesc72Model.setHour(strHour+ " " +dayStatus);
                    hourDesc72Model.setTemp(temp);
                    hourDesc72Model.setRealTemp(realFeelTemp);
                    hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());

                    double windSpeedMps = hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704; // mph to m/s
                    hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(windSpeedMps)));

                    hourDesc72Model.setWindDirection(direction);
                    hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                    hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());

                    hour72Array.add(hourDesc72Model);

                }
            }

                // These values are set on every entry, including the header entries chosen above.
                hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
                hourDesc72Model.setHour(strHour+ " " +dayStatus);
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {    // Fahrenheit set

                    // temp and realFeelTemp are fields, so the text computed for this entry is
                    // also what the final block below stores.
                    temp = hourlyData.get(i).getTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
                    realFeelTemp = hourlyData.get(i).getRealFeelTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
                } else {    // Celsius set

                    temp = convertFtoC(hourlyData.get(i).getTemperature().getValue()) + ctx.getResources().getString(R.string.degree2);
                    realFeelTemp = convertFtoC(hourlyData.get(i).getRealFeelTemperature().getValue()) + ctx.getResources().getString(R.string.degree2);
                }
                hourDesc72Model.setTemp(temp);
                hourDesc72Model.setRealTemp(realFeelTemp);
                hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());

                // The speed is taken as mph and converted: 10 mph gives 4.47 m/s, stored as "4".
                double windSpeedMps = hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704; // mph to m/s
                hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(windSpeedMps)));

                // Maps the eight compass codes to words; any other code keeps the direction from
                // the previous entry.
                if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("E")) {
                    direction = "East";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("W")) {
                    direction = "West";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("N")) {
                    direction = "North";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("S")) {
                    direction = "South";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("SE")) {
                    direction = "SouthEast";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("SW")) {
                    direction = "SouthWest";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("NE")) {
                    direction = "NorthEast";
                } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("NW")) {
                    direction = "NorthWest";
                }

                hourDesc72Model.setWindDirection(direction);
                hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());



                // 24 Hour Precipitation
                if (i < 24) {
                    // The first 24 hourly entries also feed the 24-hour row, and
                    // setAllHourDegreeData receives the growing list with this page's position
                    // after each addition.
                    Hour24Model hour24Model = new Hour24Model();
                    if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {    // Fahrenheit set
                        hour24Model.setHourDegree(hourlyData.get(i).getTemperature().getValue());
                    } else {    // Celsius set
                        // convertFtoC returns whole-number text, so parseInt accepts it: 68
                        // degrees gives "20".
                        hour24Model.setHourDegree(Integer.parseInt(convertFtoC(hourlyData.get(i).getTemperature().getValue())));
                    }

                    hour24Model.setTime(strHour+ " " +dayStatus);
                    hour24Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                    hour24Model.setPrecipitation(hourlyData.get(i).getPrecipitationProbability());

                    hour24Array.add(hour24Model);

                    hour24Adapter.setAllHourDegreeData(hour24Array, position);
                }

                // The first 24 precipitation probabilities become chart points labelled with the
                // 12-hour text; a value that does not parse as a float, such as a null giving
                // "null", is skipped.
                if (i < 24) {
                    try {
                        Float value = Float.parseFloat(String.valueOf(hourlyData.get(i).getPrecipitationProbability()));
                        Log.e("TAG" , value+"");
                        series.addPoint(new ValueLinePoint(strHour+ " " +dayStatus, value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            // Every hour is added with the last computed temperature and direction
            hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
            hourDesc72Model.setHour(strHour+ " " +dayStatus);
            hourDesc72Model.setTemp(temp);
            hourDesc72Model.setRealTemp(realFeelTemp);
            hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());

            windSpeedMps = hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704; // mph to m/s
            hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(windSpeedMps)));

            hourDesc72Model.setWindDirection(direction);
            hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
            hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());

            hour72Array.add(hourDesc72Model);
        }
        // The page's hourly list is stored at its position for the 72-hour screen.
        setAtPosition(mainHour72Array, position, hour72Array);

        // The chart is shown only when at least one point was added; otherwise the no-data text is
        // shown.
        series.setColor(0xFF56B7F1);
        mCubicValueLineChart.addSeries(series);
        mCubicValueLineChart.startAnimation();
        if(series.getSeries().size()> 0){
            mCubicValueLineChart.setVisibility(View.VISIBLE);
            tvPrecipitationNoData.setVisibility(View.GONE);
        }else {
            mCubicValueLineChart.setVisibility(View.GONE);
            tvPrecipitationNoData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Parses comingDate with inputFormat, which reads its offset so that the instant is exact,
     * then writes that instant in the city's zone into convertedFormat. For example,
     * 10:00:00+00:00 in a zone at +05:30 becomes 15:30:00+05:30, with the date moved to match.
     * After a parse failure convertedFormat keeps its previous value, and callers read that
     * earlier result.
     */
    public void ConvertCurrentTimeZoneFormat(int position, String comingDate) {
        try {
            Log.e("TAG - comingDate => ", comingDate);
            SimpleDateFormat formatter = new SimpleDateFormat(inputFormat);
            Date value = formatter.parse(comingDate);

            formatter.setTimeZone(TimeZone.getTimeZone(timeZoneName));
             convertedFormat = formatter.format(value);

            System.out.println(formatter.format(value));

        } catch (ParseException e) {
            Log.e("TAG", "Time Zone Conversion problem => "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets epocTime to the epoch seconds of timeStamp1. Formatting and parsing again in the city's
     * zone keeps the same instant, because the text carries its offset. getTime runs first, so the
     * date, hour and minute fields change as a side effect. On a parse failure, the null date
     * throws in the log line, the outer catch logs it, and epocTime keeps its last value.
     */
    public void getEpocTimeFromDate(int position, String timeStamp1) {

        Date date1 = null;
        try {
            getTime(timeStamp1);

            try {
                date1 = new SimpleDateFormat(inputFormat).parse(timeStamp1);

                // Re-read the date in the location's time zone
                SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
                sdf.setTimeZone(TimeZone.getTimeZone(allMainData.get(position).getTimeZoneName()));
                date1 = sdf.parse(sdf.format(date1));
            } catch (Exception e) {
                e.printStackTrace();
                date1 = null;
            }

            Log.e("TAG", "11111111 => " + date1.toString());
            epocTime = date1.getTime() / 1000;
            Log.e("TAG", "3333 => " + epocTime);


        } catch (Exception e) {
            Log.e("TAG", "get Epoc Time Error => " + e.getMessage());
        }
    }

    /**
     * Converts epoch time to a date string with the given format.
     *
     * @param epochSeconds epoch time in seconds
     * @param pattern date format pattern
     * @return formatted date in the location's time zone
     */
    private String formatEpochToDate(long epochSeconds, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Calendar takes milliseconds, hence the factor of 1000, and the zone set below replaces
        // UTC, so the date is that of the city's zone.
        Calendar calender = Calendar.getInstance();
        calender.setTimeInMillis(epochSeconds*1000L);
        df.setTimeZone(TimeZone.getTimeZone(timeZoneName));
        receivedDate =   df.format(calender.getTime());


        return receivedDate;
    }

    /**
     * Like formatDate, but splits only the date part: newFormatData gets the reformatted text, and
     * strNewdate, strDateYear, strDateMonth and strDateDay get the pieces before "T". On a parse
     * failure none of these fields change, and the moon code then reads their earlier values.
     */
    private void formatDate1(String dateText, String originalFormat, String destinationFormat) {
        try {

            input = new SimpleDateFormat(originalFormat);
            output = new SimpleDateFormat(destinationFormat);
            inputDate = input.parse(dateText);
            newFormatData = output.format(inputDate);

            strNewdate = dateText.split("T")[0];

            String[] spDate = strNewdate.split("-");
            strDateYear = spDate[0];
            strDateMonth = spDate[1];
            strDateDay = spDate[2];

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()"+e.getMessage());
        }
    }

    /**
     * Parses dateText with originalFormat and writes it in destinationFormat to newFormatData,
     * using the device's zone. It then splits the raw text: strdate gets the part before "T", its
     * pieces go to strDateYear, strDateMonth and strDateDay, and the time before any "+" goes to
     * strSunHour, strSunMinute and strSunSecond. A parse failure is logged and leaves all of these
     * fields unchanged.
     */
    private void formatDate(String dateText, String originalFormat, String destinationFormat) {
        try {

            input = new SimpleDateFormat(originalFormat);
            output = new SimpleDateFormat(destinationFormat);
            inputDate = input.parse(dateText);
            newFormatData = output.format(inputDate);

            strdate = dateText.split("T")[0];

            String[] spDate = strdate.split("-");
            strDateYear = spDate[0];
            strDateMonth = spDate[1];
            strDateDay = spDate[2];

            strtime = dateText.split("T")[1].split("\\+")[0];

            String[] spTime = strtime.split(":");
            strSunHour = spTime[0];
            strSunMinute = spTime[1];
            strSunSecond = spTime[2];

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()"+e.getMessage());
        }
    }


    /**
     * With getItemPosition returning POSITION_NONE, notifying rebuilds every page from the new
     * list.
     */
    public void setAllData(ArrayList<MainHourlyDailyCurrModel> allMainData) {
        this.allMainData = allMainData;
        this.notifyDataSetChanged();
    }

    /**
     * Converts and rounds: 50 gives 10, and 33 gives 0.5556, formatted as "0.56" and rounded to
     * "1". A null value fails in Float.parseFloat with a NumberFormatException.
     */
    private String convertFtoC(Integer valueFahrenheit) {
        Float fahreheit = Float.parseFloat(String.valueOf(valueFahrenheit));
        Float celsius = ((5 * (fahreheit - 32) / 9));

        // The text is read back with Double.parseDouble, which expects a '.' separator, so the
        // format does not follow the default locale.
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        String celsiusText = df.format(celsius);

        return String.valueOf(Math.round(Double.parseDouble(celsiusText)));
    }

    /**
     * Returns the Date toString text for the present time plus the given number of days, in the
     * device's zone; negative days go back.
     */
    private String getFutureDate(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, days);
        return String.valueOf(cal.getTime());
    }

    /**
     * Also stores the Calendar in the shared calendar field.
     */
    private Date getTodayDate() {

        calendar = Calendar.getInstance();//get the current date

        return calendar.getTime();
    }

    /**
     * Needs text of the form date "T" time, with a date of three dash-separated parts and a time
     * of three colon-separated parts before any "+"; shorter text throws
     * ArrayIndexOutOfBoundsException, which this method does not catch.
     */
    private void getTime(String comingDate){

        String[] dateTimeParts = comingDate.split("T");
        strdate1 = dateTimeParts[0];

        String[] dateParts = strdate1.split("-");
        year1 = dateParts[0];
        month1 = dateParts[1];
        day1 = dateParts[2];

        String timeWithOffset = dateTimeParts[1];

        String[] timeOffsetParts = timeWithOffset.split("\\+");
        String timeText = timeOffsetParts[0];

        String[] timeParts = timeText.split(":");
        strHour = timeParts[0];
        strMinute = timeParts[1];
        strSecond = timeParts[2];
    }

    /**
     * Stores a page's list at the page's position, growing the list as needed.
     */
    private static <T> void setAtPosition(ArrayList<T> list, int position, T item) {
        // A list of size 1 with position 3 gets nulls at indexes 1 and 2 before index 3 is set; an
        // existing entry is replaced, so a rebuilt page overwrites its old list.
        while (list.size() <= position) {
            list.add(null);
        }
        list.set(position, item);
    }

    /**
     * Draws a half circle of the city's daylight: the first slice is the elapsed share and the
     * second is the share left until sunset. It needs setData to have run for the same page first.
     * Three seconds later it measures the chart and moves the marker view to half the chart's
     * height.
     */
    private void setPieChart(int position) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(0f);
        mChart.setDrawCenterText(false);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        // A maximum angle of 180 limits the pie to a half circle, and a rotation of 180 starts it
        // from the left.
        mChart.setMaxAngle(180f);
        mChart.setRotationAngle(180f);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        mChart.getLegend().setEnabled(false);

        mChart.setEntryLabelTextSize(12f);

        // The device timestamp from setData, converted to the city's zone and turned into epoch
        // seconds in epocTime, serves as the current time for the chart.
        ConvertCurrentTimeZoneFormat(position, newResultFormat);

        getEpocTimeFromDate(position, convertedFormat);

        // The clock shows the time in the city's zone, independent of the device's zone.
        digitalClock1.setTimeZone(allMainData.get(position).getTimeZoneName());


        long current = epocTime;
        Log.e("TAG", "Current Ms => " + current + "\nSun Rise => " + sunRiseEpoch + "\nSun Set => " + sunSetEpoch);

        long totalTime;
        long progressTime;
        double progressTimePercentDouble;
        double elapsedPercent;

       long sunRiseTime;
       long sunSetTime;

        // sunRiseEpoch and sunSetEpoch are reset to 0 at the start of setData. They are only
        // filled when the location's current time is past sunrise and before sunset. Outside
        // daylight, one of them stays 0, and the percentage is then 0 so that nothing is drawn.
        sunRiseTime = sunRiseEpoch;
        sunSetTime = sunSetEpoch;
         totalTime = sunSetTime - sunRiseTime;  // daylight length in seconds
         progressTime = sunSetTime - current; // seconds left until sunset
         // Both operands are long, so the percentage is whole-number division before it becomes a
         // double. For example, sunrise 0, sunset 43200 and current 21600 give 21600 * 100 / 43200
         // = 50.
         progressTimePercentDouble = sunRiseTime > 0 && sunSetTime > 0 ? Math.abs(progressTime) * 100L / totalTime : 0;

         // With 25 percent of daylight left, elapsed is 75. Entries are added only when both
         // shares are above zero, so at exactly sunset no entries are added.
         elapsedPercent = 100- Math.abs(progressTimePercentDouble);
        Log.e("TAG", "setData: "+totalTime+" >> "+progressTime+" >> "+progressTimePercentDouble+" >>"+elapsedPercent+" >> "+current );
        ArrayList<PieEntry> yValues = new ArrayList<>();

        final int[] MY_COLORS = new int[2];
        if(elapsedPercent > 0d && progressTimePercentDouble > 0d) {

            yValues.add(new PieEntry((float) elapsedPercent));
             yValues.add(new PieEntry((float) progressTimePercentDouble));
             MY_COLORS[0] = ctx.getResources().getColor(R.color.map1);

        }
        // The second color is set in every case; with no entries the data set is empty and the
        // chart draws no slices.
        MY_COLORS[1] = ctx.getResources().getColor(R.color.map2);

        PieDataSet dataSet = new PieDataSet(yValues, null);
        dataSet.setColors(MY_COLORS);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        mChart.setData(data);
        mChart.invalidate();
        // The Handler is created on the calling thread's looper, which is the main thread that
        // builds pages, so the delayed task runs there too.
        Handler handler = new Handler();
        final PieChart pageChart = mChart;
        final View pageMarker = markerView;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This page's chart and marker, not those of a page built since.
                mChart = pageChart;
                markerView = pageMarker;
                mChartHeight = mChart.getMeasuredHeight();
                moveOffScreen();
            }
        }, 3000);
    }

    /**
     * The height measured by whichever page's delayed task ran last; moveOffScreen reads it
     * straight after.
     */
    private int mChartHeight = 0;

    /**
     * Clears the chart's margins and sets the marker view's top margin to half the chart's
     * measured height, or to 341 pixels when the height measured is 0; a 600-pixel chart puts the
     * marker 300 pixels down. Both views need RelativeLayout parameters, or the casts throw
     * ClassCastException.
     */
    private void moveOffScreen() {

        Display display = ctx.getWindowManager().getDefaultDisplay();
        int height = display.getHeight();

        int devideheight = height / 4;
        Log.e("TAG", "moveOffScreen: " + (int) (0.65 * height));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChart
                .getLayoutParams();

        params.setMargins(0, 0, 0, 0);

        mChart.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) mChart
                .getLayoutParams();
        int halfChartHeight = mChartHeight / 2;

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) markerView
                .getLayoutParams();

        Log.e("TAG", "devideheight: " + mChartHeight + " >> " + halfChartHeight);

        if (halfChartHeight != 0) {
            params1.setMargins(0, halfChartHeight, 0, 0);
        }else {
            params1.setMargins(0, 341, 0, 0);

        }
        markerView.setLayoutParams(params1);

    }


    String TAG = "TAG";

    /**
     * Loads an embedded map with a wind overlay, centred and detailed at the coordinates stored
     * under the "locationlatlong" preference for this position. That list is indexed by the same
     * position as allMainData, so both must keep the same order, and the map page runs with
     * JavaScript enabled.
     */
    private void startWebView(int position) {
        arrLatlong = new ArrayList<>();
        arrLatlong = AppGlobals.getObjectPreferences(ctx, "locationlatlong");

        String url = "https://embed.windy.com/embed2.html?lat="+arrLatlong.get(position).getLatitude()+"&lon="+arrLatlong.get(position).getLongitude()+"&zoom=5&level=surface&overlay=wind&menu=&message=&marker=&calendar=&pressure=&type=map&location=coordinates&detail=&detailLat="+arrLatlong.get(position).getLatitude()+"&detailLon="+arrLatlong.get(position).getLongitude()+"&metricWind=default&metricTemp=default";

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setNestedScrollingEnabled(true);
        // One dialog per page, reused for every load error on that page.
        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        myWebView.setWebViewClient(new WebViewClient() {


            // Every link loads inside this same view, and returning true tells the WebView that
            // the load was handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
            }

            // A failed load shows a short toast and the dialog with the error text; the OK handler
            // is empty, and the dialog closes as AlertDialog buttons do by default.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Log.e(TAG, "Error on Radar: " + description);
                Toast.makeText(ctx, "Oh no! " + description, Toast.LENGTH_SHORT).show();

                /**
                 * Creates a Warning Dialog with Error
                 */
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        });
        myWebView.loadUrl(url);
    }


    /**
     * The page object is the view itself, so removing it from the container is the whole teardown.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * The 24-hour title opens the 72-hour screen with the position, the city's zone name and all
     * pages' hourly lists. The 15-day and next-7-days rows open the daily screen with all pages'
     * daily lists. The position comes from the tag set in instantiateItem, and count is daysCount
     * from the most recently built page.
     */
    @Override
    public void onClick(View view) {
        int position;
        switch (view.getId()) {
            case R.id.llMain24Hour:

                position = (int) view.getTag();
                Intent intent = new Intent(ctx, Hours72DescActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("timeZoneName", allMainData.get(position).getTimeZoneName());
                intent.putExtra("mainHour72Array", mainHour72Array);
                ctx.startActivity(intent);

                break;
            case R.id.ll15DayDesc:

                position = (int) view.getTag();
                Intent intent1 = new Intent(ctx, Day15DescActivity.class);
                intent1.putExtra("count", daysCount);
                intent1.putExtra("position", position);
                intent1.putExtra("mainDay15DescArray", mainDay15DescArray);
                ctx.startActivity(intent1);

                break;
            case R.id.llTitle24Hour:

                position = (int) view.getTag();
                Intent intent3 = new Intent(ctx, Hours72DescActivity.class);
                intent3.putExtra("position", position);
                intent3.putExtra("timeZoneName", allMainData.get(position).getTimeZoneName());
                intent3.putExtra("mainHour72Array", mainHour72Array);
                ctx.startActivity(intent3);

                break;

            case R.id.llTitleNext7Days:

                position = (int) view.getTag();
                Intent intent2 = new Intent(ctx, Day15DescActivity.class);
                intent2.putExtra("count", daysCount);
                intent2.putExtra("position", position);
                intent2.putExtra("mainDay15DescArray", mainDay15DescArray);
                ctx.startActivity(intent2);

                break;
        }
    }

    /**
     * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, which
     * is how setAllData refreshes them.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
