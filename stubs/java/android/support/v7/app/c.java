// Stand-in for the Android support library: AppCompatActivity under its short name.
package android.support.v7.app;

public class c extends AppCompatActivity {
}
