/*
 * Drives the city search screen. Typed text lists suggestions, and tapping one either saves the
 * city and returns it to the main screen or is refused with a toast. The class-wide Config
 * replaces Geocoder with PhoneGeocoder, which resolves names by prefix to fixed positions; the
 * city name for a position comes from the weather data server that PhoneSupport starts. Tests type
 * into edSearch, wait for rows, pick one by its exact text, and check the saved location list, the
 * latest toast and whether the screen finishes.
 */
package com.telnono.local.live.forecast;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.activity.SearchLocationsActivity;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import magicalappzone.weatherforecast.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = SearchLocationsActivityTest.PhoneGeocoder.class)
public class SearchLocationsActivityTest extends PhoneSupport {

    /** A spot in Greenwich, just east of the meridian. */
    static final double[] GREENWICH = {51.4779, -0.0005};

    /** The phone's geocoder: it knows where the two cities of these tests are, and puts London at Greenwich. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets code that checks for one go on to call
            // getFromLocationName.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<>();
            // Matching uses a case-sensitive prefix of the tapped suggestion: "Sydney, Australia"
            // gives SYDNEY. A name with no match, such as "Tokyo, Japan", gets an empty list.
            double[] position = name.startsWith("Sydney") ? SYDNEY : name.startsWith("Paris") ? PARIS
                    : name.startsWith("London") ? GREENWICH : null;
            if (position != null) {
                Address address = new Address(Locale.US);
                address.setLatitude(position[0]);
                address.setLongitude(position[1]);
                found.add(address);
            }
            return found;
        }
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    private static void type(SearchLocationsActivity search, String text) {
        ((EditText) search.findViewById(R.id.edSearch)).setText(text);
    }

    private static View suggestion(RecyclerView list, String text) {
        // Only attached children are searched, so the callers run the looper briefly first to let
        // the list lay out its rows. The returned view is the name text, which is the tap target.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tvCityName).equals(text)) {
                return list.getChildAt(i).findViewById(R.id.tvCityName);
            }
        }
        throw new AssertionError("no suggestion " + text);
    }

    @Test
    public void typedLettersListSuggestionsAndATappedCityIsSavedAndShownAsANewPage() {
        saveCities(new String[]{"Paris"}, PARIS);
        MainActivity main = openMain(1);
        main.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        SearchLocationsActivity search = Robolectric.buildActivity(SearchLocationsActivity.class, opened.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.rvCity);

        // Mixed-case input still lists Sydney, so the search is not tied to letter case.
        type(search, "sY");
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        run(200);
        // The city lookup waits behind other background work, past the two seconds the save once
        // waited for it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                try {
                    // AsyncTask.execute queues tasks on one serial executor, so this one-second
                    // task delays any task that the tap queues behind it.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        suggestion(list, "Sydney, Australia").performClick();
        assertTrue(runUntil(search::isFinishing, 30000));

        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // Index 1 because Paris, saved first, stays at index 0.
        assertEquals("Sydney", AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).get(1).getCity());

        // This hands the search screen's result back to main as the system would, and that
        // delivery is what adds the new page.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(runUntil(() -> pager.getAdapter().getCount() == 2, 30000));
        assertEquals("Sydney", main.allModelData.get(1).getCityName());
    }

    @Test
    public void oneLetterGivesNoSuggestionsAndASavedCityIsRefused() {
        // The second saved place has no city, as after a lookup that failed.
        saveCities(new String[]{"Paris", null}, PARIS, SYDNEY);
        SearchLocationsActivity search = Robolectric.buildActivity(SearchLocationsActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvCity);
        type(search, "P");
        // One second is enough for suggestions to arrive, so an empty list here means one letter
        // gives none.
        run(1000);
        assertEquals(0, list.getAdapter().getItemCount());

        type(search, "Pa");
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        run(200);
        // Refused because Paris is already saved. The duplicate check gets past the entry whose
        // city is null without failing.
        suggestion(list, "Paris, France").performClick();
        run(2500);
        assertEquals("This city is already selected...!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).size());
        assertTrue(!search.isFinishing());
    }

    @Test
    public void aPlaceWithoutAPositionOrACityIsNotSaved() {
        saveCities(new String[]{"Paris"}, PARIS);
        SearchLocationsActivity search = Robolectric.buildActivity(SearchLocationsActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.rvCity);
        // The geocoder knows no place for Tokyo, and the weather API no city for Greenwich.
        for (String[] typed : new String[][]{{"To", "Tokyo, Japan"}, {"Lo", "London, United Kingdom"}}) {
            // Resetting here makes the latest toast belong to this pass and not the previous one.
            ShadowToast.reset();
            type(search, typed[0]);
            assertTrue(runUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
            run(200);
            suggestion(list, typed[1]).performClick();
            // Tokyo fails at the position lookup, while London gets Greenwich's position but no
            // city back from the weather data. Both end in the same toast with nothing saved.
            run(3000);
            assertEquals("City not found...!", ShadowToast.getTextOfLatestToast());
            assertEquals(1, AppGlobals.getObjectPreferences(app, AppConstants.LOCATION_LAT_LONG).size());
            assertTrue(!search.isFinishing());
        }
    }
}
