package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's AppCompatActivity, which no reachable registry
 * serves. The app calls only members of Activity.
 */
public class AppCompatActivity extends Activity {
}
