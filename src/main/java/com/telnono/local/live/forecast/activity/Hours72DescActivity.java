/*
 * Takes the page position, a time zone name and the per-page lists of hourly rows from the
 * launching Intent. It lists the rows at that position vertically through HourDesc72Adapter, which
 * also receives the time zone name; the back button finishes the screen.
 */
package com.telnono.local.live.forecast.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnono.local.live.forecast.adapter.HourDesc72Adapter;
import com.telnono.local.live.forecast.model.HourDesc72Model;

import java.util.ArrayList;

import magicalappzone.weatherforecast.R;

/**
 * Lists the next 72 hours of one forecast page, grouped under day headers.
 */
public class Hours72DescActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours72_desc);

        // Position defaults to 0, the first page; timeZoneName is null when the extra is absent
        // and is handed to the adapter unchanged.
        int position = getIntent().getIntExtra("position", 0);
        String timeZoneName = getIntent().getStringExtra("timeZoneName");
        // Unchecked cast: the outer list is indexed by page position, so it must hold an entry at
        // position for get below to succeed.
        ArrayList<ArrayList<HourDesc72Model>> mainHour72Array =
                (ArrayList<ArrayList<HourDesc72Model>>) getIntent().getSerializableExtra("mainHour72Array");

        RecyclerView rvHour72Desc = findViewById(R.id.rvHour72Desc);
        rvHour72Desc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvHour72Desc.setAdapter(new HourDesc72Adapter(this, mainHour72Array.get(position), timeZoneName));

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
