/*
 * Binds one row per hourly forecast entry across several days, showing the hour, an icon,
 * temperature with its RealFeel value, a description, a Beaufort wind grade with direction and,
 * from 50 percent up, the precipitation chance. Rows of type 1 also show a day header, Today,
 * Tomorrow or a weekday date, chosen by comparing the entry's header epoch with the current date,
 * both expressed in the location zone timeZoneName. ConvertCurrentTimeZoneFormat and formatDate
 * hand results back through the convertedFormat and receivedDate fields, and
 * ConvertCurrentTimeZoneFormat reads inputFormat, which onBindViewHolder sets before calling it.
 */
package com.telnono.local.live.forecast.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.HourDesc72Model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import magicalappzone.weatherforecast.R;

public class HourDesc72Adapter extends RecyclerView.Adapter<HourDesc72Adapter.ViewHolder> {
    ArrayList<HourDesc72Model> hour72DescData;
    private int weatherIcon, day, month, year;
    private String newDate, strCurrentDate, strdate, newday, inputFormat, newmonth, receivedDate, tomorrowAsString;
    private Calendar cal;
    private SimpleDateFormat input, output;
    private Date inputDate;
    Activity ctx;
    /**
     * timeZoneName is a zone ID given to TimeZone.getTimeZone; an ID it does not recognise yields
     * GMT, which shifts every date comparison below.
     */
    private String timeZoneName, convertedFormat;
    private String todayAsString, beaufortVal = null, curDate;
    private double speedVal;
    private Boolean isTomorrowFlag = false, isTodayFlag = false, isOtherFlag = false;
    private int currentAPIVersion;

    public HourDesc72Adapter(Activity ctx, ArrayList<HourDesc72Model> hour72DescData, String timeZoneName) {
        this.ctx = ctx;
        this.hour72DescData = hour72DescData;
        this.timeZoneName = timeZoneName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_next_72_hour_desc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not hand it to another position
        // while this flag stays false.
        holder.setIsRecyclable(false);

        if (hour72DescData.size() > 0) {
            Log.e("TAG", "-----------------------------------Hour72Adapter position : " + position + " -------------------------------");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row but the last gets a 10-pixel bottom gap.
            if (position != hour72DescData.size() - 1) {
                params.setMargins(0, 0, 0, 10);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            holder.ll72ItemMain.setLayoutParams(params);
            weatherIcon = hour72DescData.get(position).getWeatherIcon();

            Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIcon)).into(holder.ivHourType);

            holder.tvRealFeelTemp.setText(hour72DescData.get(position).getTemp()
                    + " - RealFeel" + ctx.getResources().getString(R.string.register1)
                    + ": " + hour72DescData.get(position).getRealTemp());
            holder.tvHourDesc.setText(hour72DescData.get(position).getHourDesc());

            // convert the wind speed value to a Beaufort value
            speedVal = Double.parseDouble(hour72DescData.get(position).getWindSpeedValue());
            // The else-if order settles shared limits: each boundary falls in the lower grade
            // because that range is tested first, so 1.5 gives 1 Beaufort, 1.6 gives 2, 32.6 gives
            // 11 and 33 gives 12. The parseDouble above throws if the speed text is not a number,
            // and nothing in this method catches it.
            if (speedVal < 0.3) {
                beaufortVal = "0 Beaufort";
            } else if ((speedVal >= 0.3) && (speedVal <= 1.5)) {
                beaufortVal = "1 Beaufort";
            } else if ((speedVal >= 1.5) && (speedVal <= 3.3)) {
                beaufortVal = "2 Beaufort";
            } else if ((speedVal >= 3.3) && (speedVal <= 5.5)) {
                beaufortVal = "3 Beaufort";
            } else if ((speedVal >= 5.5) && (speedVal <= 8.0)) {
                beaufortVal = "4 Beaufort";
            } else if ((speedVal >= 8.0) && (speedVal <= 10.8)) {
                beaufortVal = "5 Beaufort";
            } else if ((speedVal >= 10.8) && (speedVal <= 13.9)) {
                beaufortVal = "6 Beaufort";
            } else if ((speedVal >= 13.9) && (speedVal <= 17.2)) {
                beaufortVal = "7 Beaufort";
            } else if ((speedVal >= 17.2) && (speedVal <= 20.7)) {
                beaufortVal = "8 Beaufort";
            } else if ((speedVal >= 20.7) && (speedVal <= 24.5)) {
                beaufortVal = "9 Beaufort";
            } else if ((speedVal >= 24.5) && (speedVal <= 28.4)) {
                beaufortVal = "10 Beaufort";
            } else if ((speedVal >= 28.4) && (speedVal <= 32.6)) {
                beaufortVal = "11 Beaufort";
            } else if (speedVal >= 32.6) {
                beaufortVal = "12 Beaufort";
            }
            holder.tvWindDesc.setText("Wind : " + beaufortVal + " - " + hour72DescData.get(position).getWindDirection());
            holder.tvHour72.setText(hour72DescData.get(position).getHour());

            // Logic to get Header to find Today , tomorrow or day after tomorrow
            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // XXX is only understood from API 24 (N); earlier versions use Z, which writes offsets
            // like +0530 instead of +05:30.
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            Date date = null;
            Calendar calendar = Calendar.getInstance();
            try {
                // Formats now in the device zone and reformats it in the location zone; the dates
                // below are then printed in the location zone too.
                String comingDate = new SimpleDateFormat(inputFormat).format(new Date());
                Log.e("TAG", "newResultFormat => " + comingDate);
                ConvertCurrentTimeZoneFormat(comingDate);
                // Parsing the converted text gives back the same instant as now, since the offset
                // is part of the pattern; only the text differed.
                date = new SimpleDateFormat(inputFormat).parse(convertedFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new SimpleDateFormat("yyyy").format(date);
            new SimpleDateFormat("MM").format(date);
            new SimpleDateFormat("dd").format(date);
            new SimpleDateFormat("HH").format(date);
            new SimpleDateFormat("mm").format(date);

            // calendar works in the device zone, so adding one DAY_OF_YEAR moves one calendar day
            // there; both instants are then printed in the location zone.
            calendar.setTime(date);
            Date today = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = calendar.getTime();

            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
            dayFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            todayAsString = dayFormat.format(today);
            tomorrowAsString = dayFormat.format(tomorrow);

            // The header epoch is in seconds. It is formatted in the location zone, since the
            // second setTimeZone overrides UTC.
            String headerDate = formatDate(hour72DescData.get(position).getDayHeaderEpochTime(), "yyyy/MM/dd");

            // Both sides use the yyyy/MM/dd pattern in the same zone, so plain string equality
            // decides which day the entry belongs to.
            if (headerDate.equals(todayAsString)) {
                // Only entries of type 1 show the header; others set it GONE so it takes no space.
                if (hour72DescData.get(position).getType() == 1) {
                    holder.tvHeaderDay.setVisibility(View.VISIBLE);
                    holder.tvHeaderDay.setText("Today");
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                }
            } else if (headerDate.equals(tomorrowAsString)) {
                if (hour72DescData.get(position).getType() == 1) {
                    holder.tvHeaderDay.setVisibility(View.VISIBLE);
                    holder.tvHeaderDay.setText("Tomorrow");
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                }

            } else {
                // later days: weekday and date as the header
                try {
                    // headerDate is parsed and reformatted both in the device zone, so the round
                    // trip keeps the same calendar day and yields its weekday, short month and
                    // two-digit day.
                    input = new SimpleDateFormat("yyyy/MM/dd");
                    output = new SimpleDateFormat("EEEE, MMM dd");
                    inputDate = null;
                    inputDate = input.parse(headerDate);
                    newDate = output.format(inputDate);

                    if (hour72DescData.get(position).getType() == 1) {
                        holder.tvHeaderDay.setVisibility(View.VISIBLE);
                        holder.tvHeaderDay.setText(newDate);
                    } else {
                        holder.tvHeaderDay.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // On a parse failure the header's visibility and text are left as they were;
                    // the error is only logged.
                    e.printStackTrace();
                    Log.e("Error DayAfterTomorrow", e.getMessage());
                }
            }

            Log.e("TAG", headerDate);
            // Below 50 the text is GONE and its space removed, unlike Hour24Adapter, which keeps
            // it.
            if (hour72DescData.get(position).getPrecipitationProbability() >= 50) {
                holder.tvPrecipitation.setVisibility(View.VISIBLE);
                holder.tvPrecipitation.setText(hour72DescData.get(position).getPrecipitationProbability() + ctx.getResources().getString(R.string.percent));
            } else {
                holder.tvPrecipitation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses comingDate with inputFormat, which must already be set, then prints the same instant
     * in timeZoneName and stores that text in convertedFormat. The zone is set after the parse,
     * because parsing uses the offset written in the text and only the output should shift. On a
     * ParseException convertedFormat keeps its previous value.
     */
    public void ConvertCurrentTimeZoneFormat(String comingDate) {
        try {
            Log.e("TAG - comingDate => ", comingDate);
            SimpleDateFormat sourceFormat = new SimpleDateFormat(inputFormat);
            Date parsed = sourceFormat.parse(comingDate);
            sourceFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            convertedFormat = sourceFormat.format(parsed);
            System.out.println(sourceFormat.format(parsed));
        } catch (ParseException e) {
            Log.e("TAG", "Time Zone Conversion problem => " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Multiplies seconds by 1000 before building the Date, so 3600 becomes 3,600,000 ms; the
     * result is also kept in receivedDate.
     */
    private String formatDate(long epochSeconds, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000);
        format.setTimeZone(TimeZone.getTimeZone(timeZoneName));
        receivedDate = format.format(calendar.getTime());
        return receivedDate;
    }

    /**
     * Replaces the list by reference and rebinds every row, so headers are recomputed against the
     * current date.
     */
    public void addAllData(ArrayList<HourDesc72Model> forecastData) {
        this.hour72DescData = forecastData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hour72DescData.size();
    }

    /**
     * tvHeaderDay is the day header shown or hidden by type; ll72ItemMain receives the
     * per-position margins.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHour72, tvRealFeelTemp, tvHourDesc, tvHeaderDay, tvWindDesc, tvPrecipitation;
        ImageView ivHourType;
        LinearLayout ll72ItemMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHour72 = itemView.findViewById(R.id.tvHour72);
            tvRealFeelTemp = itemView.findViewById(R.id.tvRealFeelTemp);
            tvHourDesc = itemView.findViewById(R.id.tvHourDesc);
            tvHeaderDay = itemView.findViewById(R.id.tvHeaderDay);
            tvWindDesc = itemView.findViewById(R.id.tvWindDesc);
            tvPrecipitation = itemView.findViewById(R.id.tvPrecipitation);
            ivHourType = itemView.findViewById(R.id.ivHourType);
            ll72ItemMain = itemView.findViewById(R.id.ll72ItemMain);
        }
    }
}
