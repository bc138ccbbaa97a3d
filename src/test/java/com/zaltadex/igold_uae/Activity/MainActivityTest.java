/*
 * Tests the rates screen, which is started with a version extra: the four-row rate list with its
 * colours and markers by direction, the header texts, the banner slideshow and its timer, the
 * update dialog shown only for a newer version, the toolbar's exit dialog and links, and the
 * double back press.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltadex.igold_uae.CalculatorActivity;
import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.TestServer;

import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    /**
     * Set by start, so a test can later drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Each call builds a new activity and replaces controller.
     */
    private MainActivity start(String version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("version", version);
        return (controller = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
    }

    /**
     * Returns the drawable resource id that the row's image background was created from, which
     * tells which marker was shown.
     */
    private static int marker(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.list_image)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheRatesMarkedBySignWithTheTopTextAndBanners() throws Exception {
        MainActivity activity = start("1");
        ListView list = (ListView) activity.findViewById(R.id.lst1);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // In the server's data row 0 holds a falling rate and row 1 a rising one, as the markers
        // and colours below assert.
        View falling = list.getAdapter().getView(0, null, list);
        View rising = list.getAdapter().getView(1, null, list);
        assertEquals("24 CARAT", ((TextView) falling.findViewById(R.id.artist)).getText().toString());
        assertEquals("312.50", ((TextView) falling.findViewById(R.id.title)).getText().toString());
        // Falling rates get the rd marker and red change text, rising ones the gr marker and
        // #008000 green.
        assertEquals(R.drawable.rd, marker(falling));
        assertEquals(Color.RED, ((TextView) falling.findViewById(R.id.changes)).getCurrentTextColor());
        assertEquals(R.drawable.gr, marker(rising));
        assertEquals(Color.parseColor("#008000"), ((TextView) rising.findViewById(R.id.changes)).getCurrentTextColor());
        // Row 0 has the translucent white background and row 1 a transparent one.
        assertEquals(Color.parseColor("#1Affffff"), ((ColorDrawable) falling.getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) rising.getBackground()).getColor());

        assertEquals("Last updated on 14-12-2026 10:30 AM", ((TextView) activity.findViewById(R.id.upt)).getText().toString());
        assertEquals("Gold rates in AED per gram", ((TextView) activity.findViewById(R.id.toolbar_title2)).getText().toString());
        ImageView banner = (ImageView) activity.findViewById(R.id.banner);
        // A drawable on the banner shows the slideshow has started; by then both banner bitmaps
        // are held.
        await(() -> banner.getDrawable() != null);
        assertEquals(2, activity.bannerBitmaps.size());

        // leaving the screen stops the slideshow's timer
        controller.pause().stop().destroy();
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this proves destroy cancelled slideTimer.
        assertThrows(IllegalStateException.class, () -> activity.slideTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    private static boolean updateOffered() {
        // getShownDialogs includes every dialog shown so far, so only a dialog that is still
        // showing and holds the upgrade view counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.upgrade) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offersTheUpdateOnlyAboveTheInstalledVersion() {
        // Version 1 is checked first, because an update dialog left showing by version 2 would
        // still be found by updateOffered.
        start("1");
        assertFalse(updateOffered());
        start("2");
        assertTrue(updateOffered());
    }

    /**
     * Clicks the button and returns the class name of the activity that the click started.
     */
    private String opens(MainActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        return TestServer.awaitStarted(activity).getComponent().getClassName();
    }

    @Test
    public void toolbarAndBack() throws Exception {
        MainActivity activity = start("1");
        activity.findViewById(R.id.imageButton).performClick();
        // imageButton opens an exit dialog with two buttons, and button2 dismisses it.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.button1));
        exit.findViewById(R.id.button2).performClick();
        assertFalse(exit.isShowing());

        assertEquals(CalculatorActivity.class.getName(), opens(activity, R.id.imageButton2));
        assertEquals(NewsActivity.class.getName(), opens(activity, R.id.newsButton));
        assertEquals(CityActivity.class.getName(), opens(activity, R.id.imageButton3));
        // imageButton4 restarts the rates screen itself.
        assertEquals(MainActivity.class.getName(), opens(activity, R.id.imageButton4));

        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // The second back press resets backPressCount to 0, as on the currency screen.
        activity.onBackPressed();
        assertEquals(0, activity.backPressCount);
    }
}
