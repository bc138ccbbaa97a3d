// Stand-in for the Android support library: ActionBar under its short name.
package android.support.v7.app;

public class a extends ActionBar {
    a(android.app.ActionBar bar) {
        super(bar);
    }
}
