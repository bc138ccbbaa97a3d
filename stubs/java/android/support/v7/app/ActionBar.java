// Stand-in for the Android support library (appcompat-v7): the support ActionBar over the
// platform's, with the short-named members that the app calls. a is the same class under its
// short name.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** The icon. */
    public void a(int resId) {
        bar.setIcon(resId);
    }

    /** Shows or hides the title. */
    public void b(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    /** Shows home as up. */
    public void c(boolean homeAsUp) {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    /** The background. */
    public void a(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    /** Enables the home button. */
    public void a(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** The title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
