// Stand-in for the Android support library (support-v4): Glide 3.7.0 looks this class up. The
// app's activities are no FragmentActivity, so Glide takes its platform-Activity path.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
