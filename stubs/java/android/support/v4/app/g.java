// Stand-in for the Android support library: Fragment under its short name.
package android.support.v4.app;

public class g extends Fragment {
}
