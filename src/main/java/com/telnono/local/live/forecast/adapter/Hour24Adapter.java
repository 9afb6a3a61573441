/*
 * Binds one card per hourly forecast entry, showing temperature, time, weather icon and, from 50
 * percent up, the precipitation chance. The first card is highlighted with a darker background and
 * a right margin. All cards share one click listener on their main layout, and
 * setAllHourDegreeData swaps the list and stores a pos value that every card carries as its tag.
 */
package com.telnono.local.live.forecast.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.Hour24Model;

import java.util.ArrayList;

import magicalappzone.weatherforecast.R;

public class Hour24Adapter extends RecyclerView.Adapter<Hour24Adapter.ViewHolder> {
    private Activity ctx;
    private ArrayList<Hour24Model> hour24Data;
    private View.OnClickListener onClick;
    private String dayStatus;
    /**
     * weatherIcon is scratch storage for the current bind; pos is the value set by
     * setAllHourDegreeData and shared by all rows.
     */
    private int weatherIcon, pos;

    public Hour24Adapter(Activity ctx, ArrayList<Hour24Model> hour24Data, View.OnClickListener onClick) {
        this.ctx = ctx;
        this.hour24Data = hour24Data;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_next_24_hour, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (hour24Data != null || hour24Data.size() > 0) {
            Log.e("TAG", "-----------------------------------Hour24Adapter position : " + position + " -------------------------------");
            holder.tvHourDegree.setText(hour24Data.get(position).getHourDegree() + ctx.getResources().getString(R.string.degree2));
            holder.tvHour.setText(hour24Data.get(position).getTime());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both branches set background and margins because a recycled card may have shown
            // position 0 and would otherwise keep the highlight.
            if (position == 0) {
                holder.cv24.setCardBackgroundColor(ctx.getResources().getColor(R.color.colorGrey900));
                params.setMargins(0, 0, 10, 0);
            } else {
                holder.cv24.setCardBackgroundColor(ctx.getResources().getColor(R.color.colorBlackTransparent));
                params.setMargins(0, 0, 0, 0);
            }

            holder.ll24ItemMain.setLayoutParams(params);

            holder.llMain24hour.setOnClickListener(onClick);
            weatherIcon = hour24Data.get(position).getWeatherIcon();

            Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIcon)).into(holder.ivDayType);


            // show the rain precipitation value only when it is at least 50%
            if (hour24Data.get(position).getPrecipitation().intValue() >= 50) {
                holder.tv24Precipitation.setVisibility(View.VISIBLE);
                holder.tv24Precipitation.setText(hour24Data.get(position).getPrecipitation() + ctx.getResources().getString(R.string.percent));
            } else {
                // INVISIBLE rather than GONE keeps the space the text takes, so cards with and
                // without a value are laid out alike.
                holder.tv24Precipitation.setVisibility(View.INVISIBLE);
            }
            // Every row gets the same tag, the pos from the last setAllHourDegreeData call, boxed
            // as an Integer so the listener can cast getTag back.
            holder.llMain24hour.setTag(Integer.valueOf(pos));


        }
    }

    @Override
    public int getItemCount() {
        return hour24Data.size();
    }

    /**
     * llMain24hour is the click target and ll24ItemMain receives the per-position margins.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHourDegree, tvHour, tv24Precipitation;
        ImageView ivDayType;
        LinearLayout llMain24hour, ll24ItemMain;
        CardView cv24;

        ViewHolder(View itemView) {
            super(itemView);
            tvHourDegree = itemView.findViewById(R.id.tvHourDegree);
            tvHour = itemView.findViewById(R.id.tvHour);
            tv24Precipitation = itemView.findViewById(R.id.tv24Precipitation);
            ivDayType = itemView.findViewById(R.id.ivDayType);
            llMain24hour = itemView.findViewById(R.id.llMain24Hour);
            ll24ItemMain = itemView.findViewById(R.id.ll24ItemMain);
            cv24 = itemView.findViewById(R.id.cv24);
        }
    }

    /**
     * pos is stored before notifyDataSetChanged, so the rebind that follows tags rows with the new
     * value.
     */
    public void setAllHourDegreeData(ArrayList<Hour24Model> allHourDegreeData, int pos) {
        this.hour24Data = allHourDegreeData;
        this.pos = pos;
        notifyDataSetChanged();
    }

}
