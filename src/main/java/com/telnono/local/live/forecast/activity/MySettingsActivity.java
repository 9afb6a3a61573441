/*
 * Shows the settings screen: the frequency row is labelled from the saved update-frequency
 * preference, and taps on three rows open the units screen, the notification screen or a frequency
 * dialog. The model list arrives as a serializable intent extra and is only forwarded to the
 * notification screen under the same "allModelData" key. The dialog writes the chosen frequency to
 * preferences as soon as a radio button is checked. The row label is re-read from preferences only
 * when the dialog's cancel button is pressed, so preferences are the state that init, the dialog
 * and its buttons share.
 */
package com.telnono.local.live.forecast.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.MainHourlyDailyCurrModel;

import java.util.ArrayList;

import magicalappzone.weatherforecast.R;

public class MySettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * All three rows share this activity as their click listener, so onClick tells them apart by
     * view id.
     */
    private LinearLayout llNotifications, llUnits, llUpdateFreq;
    /**
     * Written only by the dialog's radio listener, just before it is saved; it keeps the last
     * picked value between checks.
     */
    private int freqPeriod;
    /**
     * Null if the launching intent had no such extra; it is forwarded unchanged.
     */
    public ArrayList<MainHourlyDailyCurrModel> allModelData;
    /**
     * Kept as a field so the cancel listener can dismiss it; each setFreqDialog call replaces it
     * with a new dialog.
     */
    private Dialog dialog;
    private TextView tvFreqMinuts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.colorBlack);
        setContentView(R.layout.activity_my_settings);

        // init calls findViewById, so the layout must already be set by setContentView.
        init();
    }

    public void init() {
        setToolbarData();
        // Unchecked cast: the caller must put an ArrayList of MainHourlyDailyCurrModel under this
        // key.
        allModelData = (ArrayList<MainHourlyDailyCurrModel>) getIntent().getSerializableExtra("allModelData");
        llUnits = findViewById(R.id.llUnits);
        llNotifications = findViewById(R.id.llNotifications);
        llUpdateFreq = findViewById(R.id.llUpdateFreq);
        tvFreqMinuts = findViewById(R.id.tvFreqMinuts);

        // This local hides the field and only chooses the label; for example 3600000 shows "1
        // hour". A stored value matching none of the four leaves the text the layout gave it.
        int freqPeriod = AppGlobals.getIntPreferences(this, AppConstants.FREQ_UPDATE_PERIOD);
        if (freqPeriod == 1800000) {
            tvFreqMinuts.setText("30 minutes");
        } else if (freqPeriod == 3600000) {
            tvFreqMinuts.setText("1 hour");
        } else if (freqPeriod == 7200000) {
            tvFreqMinuts.setText("2 hours");
        } else if (freqPeriod == 10800000) {
            tvFreqMinuts.setText("3 hours");
        }

        llUnits.setOnClickListener(this);
        llNotifications.setOnClickListener(this);
        llUpdateFreq.setOnClickListener(this);
    }

    private void setToolbarData() {

    }

    /**
     * Builds a dialog of four radio options, preselected from the stored frequency with the same
     * value and label pairs as init, then shows it full width.
     */
    public void setFreqDialog() {
        dialog = new Dialog(MySettingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_freq_dialog);

        RadioGroup rgFreq;
        RadioButton rd30Min, rd1h, rd2h, rd3h;
        Button btnCancel;

        rgFreq = dialog.findViewById(R.id.rgFreq);
        rd30Min = dialog.findViewById(R.id.rd30Min);
        rd1h = dialog.findViewById(R.id.rd1h);
        rd2h = dialog.findViewById(R.id.rd2h);
        rd3h = dialog.findViewById(R.id.rd3h);
        btnCancel = dialog.findViewById(R.id.btnCancel);

        int freqPeriod = AppGlobals.getIntPreferences(this, AppConstants.FREQ_UPDATE_PERIOD);
        if (freqPeriod == 1800000) {
            rd30Min.setChecked(true);
        } else if (freqPeriod == 3600000) {
            rd1h.setChecked(true);
        } else if (freqPeriod == 7200000) {
            rd2h.setChecked(true);
        } else if (freqPeriod == 10800000) {
            rd3h.setChecked(true);
        }

        rgFreq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by id; the indexOfChild and getChildAt round trip
                // returns that same button when it is a direct child of the group.
                RadioButton rb = (RadioButton) group.getChildAt(group.indexOfChild(group.findViewById(checkedId)));
                rb.setChecked(true);

                // Matching is by the button's visible text, so the labels in layout_freq_dialog
                // must equal these four strings exactly; any other text leaves the field at its
                // previous value, which is then saved again.
                String freqUpdateValue = rb.getText().toString();

                if (freqUpdateValue.equals("30 minutes")) {
                    MySettingsActivity.this.freqPeriod = 1800000;
                } else if (freqUpdateValue.equals("1 hour")) {
                    MySettingsActivity.this.freqPeriod = 3600000;
                } else if (freqUpdateValue.equals("2 hours")) {
                    MySettingsActivity.this.freqPeriod = 7200000;
                } else if (freqUpdateValue.equals("3 hours")) {
                    MySettingsActivity.this.freqPeriod = 10800000;
                }

                // Saved and shown on every check change, so a choice is already stored before any
                // button of the dialog is pressed, however the dialog is closed.
                AppGlobals.setIntPreferences(MySettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD,
                        MySettingsActivity.this.freqPeriod);
                tvFreqMinuts.setText(freqUpdateValue);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads preferences rather than the field, so the row shows whatever was last
                // saved.
                int freqPeriod = AppGlobals.getIntPreferences(MySettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD);
                if (freqPeriod == 1800000) {
                    tvFreqMinuts.setText("30 minutes");
                } else if (freqPeriod == 3600000) {
                    tvFreqMinuts.setText("1 hour");
                } else if (freqPeriod == 7200000) {
                    tvFreqMinuts.setText("2 hours");
                } else if (freqPeriod == 10800000) {
                    tvFreqMinuts.setText("3 hours");
                }

                dialog.dismiss();
            }
        });

        dialog.show();

        // Copies the shown window's attributes first so only width and height change; the window
        // is widened to the screen width after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button; the activity finishes, and the item is
        // still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUnits:
                startActivity(new Intent(MySettingsActivity.this, UnitsActivity.class));
                break;
            case R.id.llNotifications:
                // Forwards the same list under the same key, which NotificationSettingActivity
                // reads in its init.
                startActivity(new Intent(MySettingsActivity.this, NotificationSettingActivity.class)
                        .putExtra("allModelData", allModelData));
                break;
            case R.id.llUpdateFreq:

                setFreqDialog();

                break;
        }
    }

    public void privacy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/weather/"));
        startActivity(browserIntent);
    }

}
