/*
 * Presents a settings screen where the user picks one unit in each of four rows (temperature,
 * distance, wind speed and pressure) and stores each choice in app preferences through AppGlobals.
 * On creation, init reads the saved choices. It styles the matching button as selected, with a
 * selected drawable and black text, and every other button in that row as unselected, with a plain
 * drawable and white text. It then registers the activity as the click listener for all fourteen
 * buttons. onClick repeats the same restyling for the tapped button and writes the new value back,
 * so the stored preference and the visible selection change in the same handler.
 */
package com.telnono.local.live.forecast.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;

import magicalappzone.weatherforecast.R;

/**
 * The activity is its own click listener, so one onClick method handles every unit button by
 * switching on the view id. The current selection is never kept in a field; it lives only in
 * preferences and in each button's current background.
 */
public class UnitsActivity extends AppCompatActivity implements View.OnClickListener
{
    private Toolbar toolbar;
    /**
     * The unit buttons are filled in by init from the layout and are null before onCreate runs.
     * Rows run left to right as Mi/Km, F/C, Kph, Mph, kmph, Mps, Beaufort, and mBar, inHg, Psi,
     * Bar, mmHg, which decides which left, center or right drawable each button uses.
     */
    private TextView tvTitle, tvF, tvC, tvKm, tvMi, tvKph, tvMph, tvkmph, tvMps, tvBeaufort, tvmBar, tvinHg, tvPsi, tvBar, tvmmHg;

    /**
     * The content view must be set before init, because init looks up every button by id and
     * findViewById finds nothing without a content view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units);
        // All setup happens here, so after onCreate returns every button has been styled from the
        // saved preferences and wired to onClick.
        init();
    }

    /**
     * Binds the buttons, restores the saved selection of each row, then attaches click handling.
     * It reads state only from preferences, so calling it again reapplies the same styles.
     */
    public void init()
    {
        setToolbarData();

        // Each id must refer to a TextView in activity_units; any other view type
        // under one of these ids would throw ClassCastException when the screen opens.
        tvF = findViewById(R.id.tvF);
        tvC = findViewById(R.id.tvC);
        tvKm = findViewById(R.id.tvKm);
        tvMi = findViewById(R.id.tvMi);

        tvKph = findViewById(R.id.tvKph);
        tvMph = findViewById(R.id.tvMph);
        tvkmph = findViewById(R.id.tvkmph);
        tvMps = findViewById(R.id.tvMps);
        tvBeaufort = findViewById(R.id.tvBeaufort);

        tvmBar = findViewById(R.id.tvmBar);
        tvinHg = findViewById(R.id.tvinHg);
        tvPsi = findViewById(R.id.tvPsi);
        tvBar = findViewById(R.id.tvBar);
        tvmmHg = findViewById(R.id.tvmmHg);

        // Temperature row: a true result selects Fahrenheit and a false one selects Celsius. There
        // is no third case, so exactly one of the two is highlighted after this block.
        if (AppGlobals.getBooleanPreferences(this, "isFerenhit"))
        {
            // Selected buttons get the _selected drawable for their position plus black text;
            // unselected ones get the plain drawable plus white text. tvF is the left button and
            // tvC the right one, so each keeps its left or right variant in both states.
            tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvF.setTextColor(getResources().getColor(R.color.colorBlack));
            tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvC.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else
        {
            // Celsius branch, the mirror of the one above: tvC takes the right selected drawable
            // and tvF is reset to the plain left one, so both buttons are always written.
            tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvC.setTextColor(getResources().getColor(R.color.colorBlack));
            tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvF.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // Distance row, same two-way pattern keyed on the literal isMi: true selects miles on the
        // left, false selects kilometres on the right.
        if (AppGlobals.getBooleanPreferences(this, "isMi"))
        {
            tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvMi.setTextColor(getResources().getColor(R.color.colorBlack));
            tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvKm.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else
        {
            tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvKm.setTextColor(getResources().getColor(R.color.colorBlack));
            tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvMi.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // Speed row: the stored string is compared case-sensitively against five fixed values, and
        // preferences are read again for each test. If it matches none of them, no branch runs and
        // the speed buttons keep whatever look the layout gives them. Example: a stored "mps"
        // fails the kph, mph and kmph tests, and the fourth test restyles tvMps as selected and
        // resets the other four.
        if (AppGlobals.getStringPreferences(this, AppConstants.SPEED_MEASURE_KEY).equals("kph"))
        {
            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvKph.setTextColor(getResources().getColor(R.color.colorBlack));
            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.SPEED_MEASURE_KEY).equals("mph"))
        {
            // Each branch writes all five buttons, not only the chosen one, because init does not
            // know how the layout drew them. Middle buttons switch between bg_unit_center and its
            // selected variant, while the two ends keep their left and right shapes.
            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvMph.setTextColor(getResources().getColor(R.color.colorBlack));
            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.SPEED_MEASURE_KEY).equals("kmph"))
        {
            // Same layout as the mph branch, with tvkmph as the highlighted middle button and
            // tvMph reset to the plain center drawable.
            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvkmph.setTextColor(getResources().getColor(R.color.colorBlack));
            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.SPEED_MEASURE_KEY).equals("mps"))
        {
            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvMps.setTextColor(getResources().getColor(R.color.colorBlack));
            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.SPEED_MEASURE_KEY).equals("beaufort"))
        {
            // Beaufort is the right end of the speed row, so it takes bg_unit_right_selected
            // rather than the center variant used by the middle buttons.
            tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvBeaufort.setTextColor(getResources().getColor(R.color.colorBlack));
            tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
            tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // Pressure row follows the speed pattern with five values. "mBar" and "bar" are different
        // strings under a case-sensitive equals, so they are separate selections; for example, a
        // stored "bar" fails the first three tests and matches the fourth.
        if (AppGlobals.getStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar"))
        {
            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
            tvmBar.setTextColor(getResources().getColor(R.color.colorBlack));
            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg"))
        {
            // inHg is the first middle button, so it uses the center selected drawable, while
            // tvmBar on the left is reset with bg_unit_left.
            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvinHg.setTextColor(getResources().getColor(R.color.colorBlack));
            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY).equals("psi"))
        {
            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvPsi.setTextColor(getResources().getColor(R.color.colorBlack));
            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY).equals("bar"))
        {
            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
            tvBar.setTextColor(getResources().getColor(R.color.colorBlack));
            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
            tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
        }
        else if (AppGlobals.getStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg"))
        {
            // mmHg is the right end of the pressure row, so it uses bg_unit_right_selected, and
            // the four buttons to its left are reset.
            tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
            tvmmHg.setTextColor(getResources().getColor(R.color.colorBlack));
            tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
            tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
            tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
            tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
            tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
            tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        // Listeners are attached only after every row is styled. These fourteen views are the only
        // ones routed to onClick, which is why its switch has no other cases.
        tvF.setOnClickListener(this);
        tvC.setOnClickListener(this);
        tvKm.setOnClickListener(this);
        tvMi.setOnClickListener(this);
        tvKph.setOnClickListener(this);
        tvMph.setOnClickListener(this);
        tvkmph.setOnClickListener(this);
        tvMps.setOnClickListener(this);
        tvBeaufort.setOnClickListener(this);
        tvmBar.setOnClickListener(this);
        tvinHg.setOnClickListener(this);
        tvPsi.setOnClickListener(this);
        tvBar.setOnClickListener(this);
        tvmmHg.setOnClickListener(this);
    }

    private void setToolbarData()
    {
    }

    /**
     * Back simply closes the screen. Nothing needs saving here because each choice is written to
     * preferences at the moment it is tapped.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home/up item closes the screen as well; every item, home included, is still passed
        // to the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles a tap on a unit button. It restyles the whole row so only the tapped button looks
     * selected and stores the matching value under that row's key. Tapping the button that is
     * already selected rewrites the same styles and value, so nothing changes.
     */
    @Override
    public void onClick(View v)
    {
        // Switching on R.id values requires them to be compile-time constants, which holds for ids
        // generated in an application module.
        switch (v.getId())
        {
            case R.id.tvF:
                tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvF.setTextColor(getResources().getColor(R.color.colorBlack));
                tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvC.setTextColor(getResources().getColor(R.color.colorWhite));
                // Stored under the literal key isFerenhit, which must be spelled exactly as in
                // init for the choice to be restored the next time the screen opens.
                AppGlobals.setBooleanPreferences(UnitsActivity.this, "isFerenhit", true);
                break;
            // Celsius writes false under the same key, so later reads by init select the
            // right-hand button.
            case R.id.tvC:
                tvC.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvC.setTextColor(getResources().getColor(R.color.colorBlack));
                tvF.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvF.setTextColor(getResources().getColor(R.color.colorWhite));
                AppGlobals.setBooleanPreferences(UnitsActivity.this, "isFerenhit", false);
                break;
            // Mi and Km mirror the F/C pair: the tapped button gets its selected drawable and
            // black text, the other is reset, and isMi records the choice as true for miles or
            // false for kilometres.
            case R.id.tvMi:
                tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvMi.setTextColor(getResources().getColor(R.color.colorBlack));
                tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvKm.setTextColor(getResources().getColor(R.color.colorWhite));
                AppGlobals.setBooleanPreferences(UnitsActivity.this, "isMi", true);
                break;
            case R.id.tvKm:
                tvKm.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvKm.setTextColor(getResources().getColor(R.color.colorBlack));
                tvMi.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvMi.setTextColor(getResources().getColor(R.color.colorWhite));
                AppGlobals.setBooleanPreferences(UnitsActivity.this, "isMi", false);
                break;

            // Speed cases reset all four other speed buttons because the previous selection is not
            // tracked. Example: going from mps to beaufort looks right only because the beaufort
            // case sets tvMps back to bg_unit_center with white text; without that line two
            // buttons would appear selected.
            case R.id.tvKph:
                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvKph.setTextColor(getResources().getColor(R.color.colorBlack));
                // The strings written in these cases are exactly the ones init compares against.
                // Renaming one, such as "kmph", on only one side would leave the row unhighlighted
                // on the next visit.
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "kph");
                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // Mph and the other middle buttons write their selected center drawable, and the two
            // ends go back to plain left and right.
            case R.id.tvMph:
                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvMph.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "mph");
                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case R.id.tvkmph:
                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvkmph.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "kmph");
                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case R.id.tvMps:
                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvMps.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "mps");
                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvBeaufort.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // Beaufort is saved as the lowercase "beaufort", matching the last test in init.
            case R.id.tvBeaufort:
                tvBeaufort.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvBeaufort.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "beaufort");
                tvKph.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvKph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvkmph.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvkmph.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMps.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvMps.setTextColor(getResources().getColor(R.color.colorWhite));
                break;

            // Pressure cases follow the speed cases: each writes the stored value, including its
            // case such as "mBar" and "inHg", and resets the four other pressure buttons so only
            // one stays highlighted.
            case R.id.tvmBar:
                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left_selected));
                tvmBar.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // inHg saves "inHg" and resets mBar with the left drawable, mmHg with the right
            // drawable and the other middle buttons with the center drawable.
            case R.id.tvinHg:
                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvinHg.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "inHg");
                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            case R.id.tvPsi:
                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvPsi.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "psi");
                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // Bar saves lowercase "bar", which init keeps distinct from "mBar", so the two buttons
            // never match the same stored value.
            case R.id.tvBar:
                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center_selected));
                tvBar.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "bar");
                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right));
                tvmmHg.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // mmHg, the right end, resets the four buttons to its left; tvmBar returns to
            // bg_unit_left and the middle three return to bg_unit_center.
            case R.id.tvmmHg:
                tvmmHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_right_selected));
                tvmmHg.setTextColor(getResources().getColor(R.color.colorBlack));
                AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mmHg");
                tvmBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_left));
                tvmBar.setTextColor(getResources().getColor(R.color.colorWhite));
                tvinHg.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvinHg.setTextColor(getResources().getColor(R.color.colorWhite));
                tvPsi.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvPsi.setTextColor(getResources().getColor(R.color.colorWhite));
                tvBar.setBackground(getResources().getDrawable(R.drawable.bg_unit_center));
                tvBar.setTextColor(getResources().getColor(R.color.colorWhite));
                break;
            // Only reached for a view id outside the fourteen registered buttons; such a click
            // changes neither the styles nor the preferences.
            default:
                break;
        }
    }
}
