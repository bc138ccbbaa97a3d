// Stand-in for the Android support library (appcompat-v7), on the platform's classes: only the
// members that the app calls. c is the same class under its short name.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a getSupportActionBar() {
        return f();
    }

    /** The support action bar over the platform's, or null when the window has none. */
    public a f() {
        android.app.ActionBar bar = getActionBar();
        // Makes a new wrapper on each call, unlike the support library, which keeps one bar.
        return bar == null ? null : new a(bar);
    }

    /** The activity's fragment manager. */
    public FragmentManager e() {
        return getFragmentManager();
    }
}
