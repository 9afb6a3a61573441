// Stand-in for the maker's promotion module's exit screen, which no registry serves: the app opens
// it when the user backs out of the main screen, so it just ends the app's task.
package magicalappzone.weatherforecast.magicalappzonesplash.Activity;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
