/*
 * Binds one row per daily forecast entry: an icon, a weekday date, day and night descriptions and
 * the max/min temperatures. Helpers pass results through fields, not return values: convertDate
 * fills newDate from the entry's timestamp, and convertDate1 then getTime fill newDate1 and
 * year1/month1/day1 with the device's date, so they must run in that order before those fields are
 * read. A row whose date matches the device's date is labelled Today and Tonight instead of Day
 * and Night.
 */
package com.telnono.local.live.forecast.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.Days15DescModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import magicalappzone.weatherforecast.R;

public class DayDesc15Adapter extends RecyclerView.Adapter<DayDesc15Adapter.ViewHolder> {
    Activity ctx;
    ArrayList<Days15DescModel> descData;
    private int iconNo, day, month, year;
    private String newDate, strCurrentDate, strdate, curDate, strdate1, newDate1, year1, month1, day1;
    private Calendar cal;
    private SimpleDateFormat input, output;
    private String strMinute, strHour, strSecond, inputFormat, newmonth, newday;
    private Drawable weatherIcon;
    private int currentAPIVersion;
    private Date inputDate;

    public DayDesc15Adapter(Activity ctx, ArrayList<Days15DescModel> descData) {
        this.ctx = ctx;
        this.descData = descData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_15day_desc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (descData.size() > 0) {
            try {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every row but the last gets a 10-pixel bottom gap; the last is set to zero
                // explicitly because a recycled holder keeps the margins of the row it showed
                // before.
                if (position != descData.size() - 1) {
                    params.setMargins(0, 0, 0, 10);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                holder.ll15ItemMain.setLayoutParams(params);
                // iconNo is a field, so when getIsDay is null it keeps the icon number of the row
                // bound before this one.
                if (descData.get(position).getIsDay() != null) {
                    if (descData.get(position).getIsDay()) {
                        iconNo = descData.get(position).getWeatherIcon();
                    } else {
                        iconNo = descData.get(position).getWeatherIcon();
                    }
                }
                Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, iconNo)).into(holder.ivDaytype);

                strCurrentDate = descData.get(position).getDate();

                // Sets the newDate field, which the date text below reads; on a parse failure it is
                // null, so the row shows no date.
                convertDate(strCurrentDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvDate.setText(newDate);
            //Today code start here

            /* date part before 'T' */
            strdate = strCurrentDate.split("T")[0];
            convertDate1(new Date());
            getTime(newDate1);
            // Rebuilds the same yyyy-MM-dd text that getTime split apart, so it can be compared as
            // a plain string with strdate.
            curDate = year1 + "-" + month1 + "-" + day1;
            Log.e("------>", "currDate => " + curDate + "\nstrDate => " + strdate);
            // strdate is the date as written in the entry's timestamp, in that timestamp's own
            // offset, while curDate comes from the device zone; both are compared as yyyy-MM-dd
            // text.
            if (curDate.equals(strdate)) {
                holder.tv15DayDesc.setText("Today" + " - " + descData.get(position).getDayDesc());
                holder.tv15NightDesc.setText("Tonight" + " - " + descData.get(position).getNightDesc());
            } else {
                holder.tv15DayDesc.setText("Day" + " - " + descData.get(position).getDayDesc());
                holder.tv15NightDesc.setText("Night" + " - " + descData.get(position).getNightDesc());
            }
            // Today code end here
            holder.tvMaxMinDegree.setText(descData.get(position).getMaxDegree() + ctx.getResources().getString(R.string.degree2) + " / " + descData.get(position).getMinDegree() + ctx.getResources().getString(R.string.degree2));
        }
    }

    /**
     * From API 24 (N) SimpleDateFormat understands XXX, which reads offsets such as +05:30;
     * earlier versions use Z, which reads +0530. The output gives the full weekday, short month
     * and unpadded day, in the device's default zone and locale.
     */
    public void convertDate(String comingDate) {
        try {
            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("EEEE, MMM d");
            // Cleared before parsing so a failure cannot leave the previous row's date in place.
            inputDate = null;
            newDate = null;
            inputDate = input.parse(comingDate);
            newDate = output.format(inputDate);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Formats the given moment as yyyy-MM-dd in the device's default zone and stores it in
     * newDate1 for getTime.
     */
    public void convertDate1(Date comingDate) {
        try {
            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("yyyy-MM-dd");
            newDate1 = output.format(comingDate);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Splits yyyy-MM-dd on '-' into year1, month1 and day1, keeping leading zeros; the argument
     * must contain at least two dashes or indexing throws.
     */
    private void getTime(String strDateValue) {
        String[] newvalue = strDateValue.split("-");
        year1 = newvalue[0];
        month1 = newvalue[1];
        day1 = newvalue[2];
    }

    @Override
    public int getItemCount() {
        return descData.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binding needs no further findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvMaxMinDegree, tv15DayDesc, tv15NightDesc;
        ImageView ivDaytype;
        LinearLayout ll15ItemMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvMaxMinDegree = itemView.findViewById(R.id.tvMaxMinDegree);
            tv15DayDesc = itemView.findViewById(R.id.tv15DayDesc);
            tv15NightDesc = itemView.findViewById(R.id.tv15NightDesc);
            ivDaytype = itemView.findViewById(R.id.ivDaytype);
            ll15ItemMain = itemView.findViewById(R.id.ll15ItemMain);
        }
    }
}
