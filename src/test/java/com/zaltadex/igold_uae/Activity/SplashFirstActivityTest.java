/*
 * Checks that the first splash sends a user without a saved login to the login screen, and one
 * with isLogin set in loginPrefs to the ad splash.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashFirstActivityTest {

    private String routeAfterThreeSeconds() throws Exception {
        return awaitStarted(Robolectric.setupActivity(SplashFirstActivity.class)).getComponent().getClassName();
    }

    @Test
    public void routesByTheSavedLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeAfterThreeSeconds());

        // getSharedPreferences on any activity opens the same app-wide file, and commit writes it
        // before the next splash reads it.
        Robolectric.setupActivity(LoginActivity.class).getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        assertEquals(SplashActivity.class.getName(), routeAfterThreeSeconds());
    }
}
