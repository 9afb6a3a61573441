/*
 * Shows a list of saved cities in a RecyclerView, each row with its name, temperature, a
 * background image and a weather icon. The activity passed in supplies both the inflater and the
 * Glide context. One click listener serves the options icon and the card of every row. Each of
 * those views carries its row position as a tag, so the listener can find the matching
 * NavigationDataModel. filterNavigationData swaps in a new list and redraws all rows.
 */
package com.telnono.local.live.forecast.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.NavigationDataModel;

import java.util.ArrayList;

import magicalappzone.weatherforecast.R;

public class NavigationCityAdapter extends RecyclerView.Adapter<NavigationCityAdapter.ViewHolder> {

    /**
     * Scratch value for the row being bound; every bind overwrites it and only reads it within the
     * same call.
     */
    int weatherIcon;
    Activity ctx;
    ArrayList<NavigationDataModel> cityData;
    /**
     * Shared by every row; rows are told apart only by the Integer position stored as the view
     * tag.
     */
    View.OnClickListener onClick;

    public NavigationCityAdapter(Activity ctx, ArrayList<NavigationDataModel> cityData, View.OnClickListener onClick) {
        this.ctx = ctx;
        this.cityData = cityData;
        this.onClick = onClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_nav_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding when the list is empty, leaving the inflated row as it is.
        if (cityData.size() > 0)
        {
            holder.tvCityName.setText(cityData.get(position).getCityName());
            holder.tvCityTemp.setText(cityData.get(position).getTemprature());
            // The background is requested at 500 by 500 pixels; the placeholder shows while it
            // loads, and the error drawable replaces it if the load fails.
            Glide.with(ctx)
                    .load(cityData.get(position).getImageUrl())
                    .apply(new RequestOptions()
                            .override(500, 500)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_error))
                    .into(holder.ivNavCityBG);

            weatherIcon = cityData.get(position).getWeatherIcon();
            Glide.with(ctx)
                    .load(AppGlobals.setWeatherIconByNo(ctx, weatherIcon)).into(holder.ivWeatherIcon);

            // The position tag is set again on every bind because a recycled holder still carries
            // the tag of the row it showed before.
            holder.ivNavOptions.setTag(position);
            holder.ivNavOptions.setOnClickListener(onClick);

            holder.cvNavCity.setTag(position);
            holder.cvNavCity.setOnClickListener(onClick);
        }
    }

    @Override
    public int getItemCount() {
        return cityData.size();
    }

    /**
     * Keeps the given list by reference, not as a copy, and notifyDataSetChanged rebinds every
     * visible row, which also refreshes the position tags.
     */
    public void filterNavigationData(ArrayList<NavigationDataModel> cityData) {
        this.cityData = cityData;
        notifyDataSetChanged();
    }

    //inner class for viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityName, tvCityTemp;
        ImageView ivNavCityBG, ivNavOptions, ivWeatherIcon;
        CardView cvNavCity;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tvCityName);
            tvCityTemp = itemView.findViewById(R.id.tvCityTemp);
            ivNavOptions = itemView.findViewById(R.id.ivNavOptions);
            ivNavCityBG = itemView.findViewById(R.id.ivNavCityBG);
            ivWeatherIcon=itemView.findViewById(R.id.ivWeatherIcon);
            cvNavCity = itemView.findViewById(R.id.cvNavCity);
        }
    }

}
