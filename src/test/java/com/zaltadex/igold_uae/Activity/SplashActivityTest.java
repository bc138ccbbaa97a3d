/*
 * Tests the ad splash screen: it shows the server's ads, holding a bitmap for each, then opens the
 * rates screen with the server's version; with no ads, no version or an unreadable answer it still
 * opens the rates screen.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ImageView;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsEachAdThenOpensMainWithTheVersion() throws Exception {
        TestServer.start();
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        ImageView image = (ImageView) activity.findViewById(R.id.image);
        await(() -> image.getDrawable() != null);
        assertEquals(2, activity.bitmaps.size());
        // Every ad image was decoded, so no entry is left null.
        assertFalse(activity.bitmaps.contains(null));

        Intent next = TestServer.awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The version extra is passed on as the string the server gave.
        assertEquals("2", next.getStringExtra("version"));
    }

    @Test
    public void opensMainWhenNoAdsCanBeShown() throws Throwable {
        // no ads, no "version", and an answer that is not JSON
        for (String answer : new String[] {"{\"ads\":[],\"version\":\"2\"}", "{\"ads\":[]}", "Server error"}) {
            // Each answer runs in its own block, with its own splash activity.
            TestServer.answering(answer, () -> {
                SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
                assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(activity).getComponent().getClassName());
            });
        }
    }
}
