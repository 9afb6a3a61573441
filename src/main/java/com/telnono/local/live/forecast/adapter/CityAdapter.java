/*
 * Shows a list of city names in a RecyclerView, one layout_city row per string. Every row's text
 * view shares one click listener and carries its city name as a tag, so the listener can tell
 * which city was tapped; filterNewData swaps in a new list and redraws.
 */
package com.telnono.local.live.forecast.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import magicalappzone.weatherforecast.R;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    Activity ctx;
    View.OnClickListener onClick;
    ArrayList<String> cityData;
    public CityAdapter(Activity ctx, ArrayList<String> cityData, View.OnClickListener onClick)
    {
        this.ctx = ctx;
        this.cityData = cityData;
        this.onClick = onClick;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = ((LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
               .inflate(R.layout.layout_city,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(cityData.size()>0)
        {
            holder.tvCityName.setText(cityData.get(position));
            // The tag is the shown name, which the shared listener can read back from the clicked
            // view.
            holder.tvCityName.setTag(cityData.get(position));
            holder.tvCityName.setOnClickListener(onClick);
        }
    }

    @Override
    public int getItemCount() {
        return cityData.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder
    {
       TextView tvCityName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tvCityName);
        }
    }

    public void filterNewData(ArrayList<String> cityData)
    {
        // Keeps the caller's list by reference, then rebinds every row against it.
        this.cityData = cityData;
        notifyDataSetChanged();
    }
}
