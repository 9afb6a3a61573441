/*
 * Base class for every test here. It runs each test under Robolectric with native graphics, starts
 * the server the app fetches from, resets the app's static city and weather lists, and registers a
 * file-backed media provider. Subclasses save cities with saveCities and open the main screen with
 * openMain. They let time pass only through run and runUntil, which step the paused main looper 50
 * ms at a time and sleep briefly in real time so the app's background threads can progress.
 * tapPopupItem reaches popup menus, which live in their own window outside the activity's view
 * tree.
 */
package com.telnono.local.live.forecast;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnono.local.live.forecast.activity.MainActivity;
import com.telnono.local.live.forecast.globals.AppConstants;
import com.telnono.local.live.forecast.globals.AppGlobals;
import com.telnono.local.live.forecast.model.LocationLatLong;
import com.telnono.local.live.forecast.utils.GPSTracker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import magicalappzone.weatherforecast.R;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the tests: the stand-in server, saved cities, and a main looper that runs
 * while the app's own threads get real time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PhoneSupport {
    /**
     * Each position is {latitude, longitude} in degrees.
     */
    protected static final double[] PARIS = {48.85, 2.35};
    protected static final double[] SYDNEY = {-33.87, 151.21};
    protected Application app;

    @Before
    public void startPhone() {
        // The port comes from the standin.port system property.
        StandInServer.start(Integer.getInteger("standin.port"));
        app = RuntimeEnvironment.getApplication();
        // The app's static state outlives a test in the same sandbox.
        AppGlobals.locationArray = new ArrayList<>();
        AppGlobals.allModelData1 = new ArrayList<>();
        GPSTracker.location = null;
        // Registers the provider under the "media" authority, so the app's screenshot inserts and
        // writes land in files in the cache folder.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Saves cities as the first start and the search screen do, with the units the first start sets. */
    protected void saveCities(String[] names, double[]... positions) {
        // positions is matched to names by index, so it needs at least as many entries as names. A
        // null name saves a place with no city.
        ArrayList<LocationLatLong> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            LocationLatLong loc = new LocationLatLong();
            loc.setLatitude(positions[i][0]);
            loc.setLongitude(positions[i][1]);
            loc.setCity(names[i]);
            list.add(loc);
        }
        // Setting both the static list and the stored preference means code that reads either one
        // sees the same cities.
        AppGlobals.locationArray = list;
        AppGlobals.setObjectPreferences(app, AppConstants.LOCATION_LAT_LONG, list);
        // Every call overwrites these units, so a test that changes units must do so after
        // saveCities.
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "kph");
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
        AppGlobals.setStringPreferences(app, AppConstants.sHour, "8");
        AppGlobals.setStringPreferences(app, AppConstants.sMinute, "0");
    }

    /** Opens the main screen and waits until it shows one page per saved city. */
    protected MainActivity openMain(int pages) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The wait needs both the right page count and a non-empty city name on the shown page. 60
        // seconds leaves room for the network fetches.
        assertTrue("forecast pages shown", runUntil(() -> pager.getAdapter().getCount() == pages
                && text(pager, R.id.tvCityName).length() > 0, 60000));
        // A further 3.5 seconds lets main-thread work posted after the first fill run before the
        // test reads the page.
        run(3500);
        return main;
    }

    protected static String text(View root, int id) {
        // This fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void run(long millis) {
        // A condition that never holds makes runUntil use up the whole time.
        runUntil(() -> false, millis);
    }

    /** Runs the main looper in 50 ms steps until the condition holds or the time is up. */
    protected static boolean runUntil(BooleanSupplier condition, long millis) {
        // Time is looper time. Each step advances the main looper 50 ms but sleeps only 10 ms for
        // real, so 1000 ms costs about 200 ms of real time plus the work done. The condition is
        // checked before each step and once after the loop, so a zero duration still checks it
        // once.
        for (long done = 0; done < millis; done += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return condition.getAsBoolean();
    }

    /** The phone's media store, where the app's screenshots go: it keeps each image in a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Images are kept in the application's cache folder, which the test sandbox provides.
         */
        private final File folder = RuntimeEnvironment.getApplication().getCacheDir();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is one more than the number of files already in the folder; for example, 3
            // files give a URI ending in /4.
            return ContentUris.withAppendedId(uri, folder.list().length + 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each id maps to a file named "media-" plus the id. parseMode turns a mode such as
            // "w" into flags that create and truncate the file when writing.
            return ParcelFileDescriptor.open(new File(folder, "media-" + uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Update reports one row changed, delete reports none, query returns no cursor, and
            // every URI is typed as image/jpeg.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** Taps an item of the popup menu on screen, as a finger would. */
    protected static void tapPopupItem(int position) throws Exception {
        // WindowManagerGlobal is not public API, so it is reached by reflection. Its mViews list
        // holds the root view of each attached window in attach order, so the last one is the
        // newest window, the popup.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        ListView list = findList((View) roots.get(roots.size() - 1));
        // A null view is passed, so only the position and id reach the list's item-click listener,
        // as a tap on that row would.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    private static ListView findList(View view) {
        // The search is depth-first and returns the first ListView found, or null if the tree has
        // none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
