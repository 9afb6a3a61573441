/*
 * Reads the day count, the page position and the per-page lists of day rows from the launching
 * Intent. It titles the screen with the count and lists the rows found at that position vertically
 * through DayDesc15Adapter; the back button finishes the screen.
 */
package com.telnono.local.live.forecast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnono.local.live.forecast.adapter.DayDesc15Adapter;
import com.telnono.local.live.forecast.model.Days15DescModel;

import java.util.ArrayList;

import magicalappzone.weatherforecast.R;

/**
 * Lists the daily forecasts of one forecast page; count is the number of days, shown in the title.
 */
public class Day15DescActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day15_desc);

        // Both extras default to 0 when absent, so a missing position picks the first page's rows
        // and a missing count gives the title "Next 0 days".
        int count = getIntent().getIntExtra("count", 0);
        int position = getIntent().getIntExtra("position", 0);
        // Unchecked cast: the outer list is indexed by page position and must have an entry at
        // position, or get(position) below throws instead of building the adapter.
        ArrayList<ArrayList<Days15DescModel>> mainDay15DescArray =
                (ArrayList<ArrayList<Days15DescModel>>) getIntent().getSerializableExtra("mainDay15DescArray");

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Next " + count + " days");
        RecyclerView rvDay15Desc = findViewById(R.id.rvDay15Desc);
        rvDay15Desc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvDay15Desc.setAdapter(new DayDesc15Adapter(this, mainDay15DescArray.get(position)));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
