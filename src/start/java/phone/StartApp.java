/*
 * Drives the app in one Robolectric test. start sets up the local server, permissions and a
 * simulated GPS fix, builds the launcher activity, then loops: run advances the main looper, each
 * newly started activity is captured by show and built in turn, and firstPageShown decides when to
 * stop. show prints the visible texts through the recursive printTexts and draws the decor view
 * into a PNG. The screens counter numbers the captures so the file names follow the order of
 * visits.
 */
package phone;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import magicalappzone.weatherforecast.R;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the stand-in server answers on 127.0.0.1, the launcher intent
 * opens the launcher activity, the location permissions are granted, the GPS reports the position
 * given by -Dstart.lat and -Dstart.lon, and the network stays connected. The main looper and the
 * app's background work run until the main screen shows its first forecast page or the time limit
 * passes. Each screen reached has its texts printed and a PNG written under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {
    /**
     * Two minutes of wall-clock time, measured with System.currentTimeMillis rather than the
     * looper's virtual clock.
     */
    private static final long TIME_LIMIT_MS = 120_000;

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the app's first requests have a server to
        // reach; the port is 18765 unless -Dstandin.port sets another.
        StandInServer.start(Integer.getInteger("standin.port", 18765));
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher activity is built, so permission checks made in onCreate
        // already pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Both properties are required: a missing one makes parseDouble throw a
        // NullPointerException, and the test fails before launch.
        fix.setLatitude(Double.parseDouble(System.getProperty("start.lat")));
        fix.setLongitude(Double.parseDouble(System.getProperty("start.lon")));
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPSTracker reads only providers whose isProviderEnabled is true, so the GPS provider is
        // switched on here.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent; setup() runs create, start,
        // post-create, resume and visible, so the first layout exists when it returns.
        Activity current = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        int screens = 0;
        long end = System.currentTimeMillis() + TIME_LIMIT_MS;
        // Each pass advances 100 ms of looper time and then takes at most one started activity;
        // only the newest screen is followed.
        while (System.currentTimeMillis() < end) {
            run(100);
            Intent next = shadowOf(current).getNextStartedActivity();
            // An intent with no component, such as an implicit one, is not followed.
            if (next != null && next.getComponent() != null) {
                // The screen is captured before it is left; with two hops the files are numbered 1
                // and 2, and the final screen becomes 3.
                show(current, ++screens);
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            if (firstPageShown(current)) {
                // Another 4000 ms of looper time lets late data and images fill in before the
                // final capture.
                run(4000);
                break;
            }
        }
        // The last screen is captured in every case, so a timeout still leaves its texts and a
        // PNG.
        show(current, ++screens);
        if (!firstPageShown(current)) {
            System.out.println("No forecast page within " + TIME_LIMIT_MS / 1000 + " s.");
        }
    }

    /** Lets the main looper run for the given time, giving the app's own threads real time too. */
    private static void run(long millis) throws InterruptedException {
        // Steps of 50 ms: run(100) makes 2 steps, which idle 100 ms of looper time and sleep 20
        // ms; run(4000) makes 80 steps and sleeps 800 ms.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the app's background threads time to post their results to the
            // looper before the next step.
            Thread.sleep(10);
        }
    }

    private static boolean firstPageShown(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // No pager, no adapter or an empty adapter means the main screen has no page yet.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return false;
        }
        // Searches all of the pager's children, so any page with a non-empty city name counts, not
        // only the current one.
        TextView city = pager.findViewById(R.id.tvCityName);
        return city != null && city.getText().length() > 0;
    }

    private static void show(Activity activity, int number) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + number + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, number + "-" + name + ".png");
        // Uses the decor view's laid-out size; a width or height of 0 makes createBitmap throw an
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getPath());
    }

    private static void printTexts(View view) {
        // Invisible and gone subtrees are skipped whole, so texts inside hidden views are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Line breaks become " / " so each text prints on one line.
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
