/*
 * Smoke tests for the simpler screens: three activities whose layout root is a FrameLayout,
 * SecondActivity logging that it shows its interstitial once the main looper has run, and
 * IgoldActivity's WebView loading its page with JavaScript and toasting the description of any
 * load error.
 */
package com.zaltadex.igold_uae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zaltadex.igold_uae.Activity.OtpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    private static Object content(Activity activity) {
        // The first child of android.R.id.content is the root of the layout the activity set.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void baseOtpAndSecondOpenTheirLayouts() {
        assertTrue(content(Robolectric.setupActivity(BaseActivity.class)) instanceof FrameLayout);
        assertTrue(content(Robolectric.setupActivity(OtpActivity.class)) instanceof FrameLayout);
        assertTrue(content(Robolectric.setupActivity(SecondActivity.class)) instanceof FrameLayout);
    }

    @Test
    public void secondActivityShowsTheInterstitialOnceLoaded() {
        Robolectric.setupActivity(SecondActivity.class);
        // Idling the main looper runs the posted work before the log is read; the first log under
        // the InterstitialAd tag must report the show.
        ShadowLooper.idleMainLooper();
        assertEquals("Showing interstitial ad igold-interstitial-full-screen-2",
                ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
    }

    @Test
    public void igoldActivityLoadsTheHorizonPageWithJavaScript() {
        WebView web = (WebView) content(Robolectric.setupActivity(IgoldActivity.class));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("http://api.example/horizon", shadowOf(web).getLastLoadedUrl());
        // Calls the WebView's client directly with an error, and the screen must toast the
        // description it was given.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://api.example/horizon");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }
}
