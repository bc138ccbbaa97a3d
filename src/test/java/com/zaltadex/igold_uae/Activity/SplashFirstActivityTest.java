package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashFirstActivityTest {

    private String routeAfterThreeSeconds() throws Exception {
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashFirstActivity.class));
        Intent[] next = new Intent[1];
        await(() -> (next[0] = splash.getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void routesByTheSavedLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeAfterThreeSeconds());

        Robolectric.setupActivity(LoginActivity.class).getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .edit().putBoolean("isLogin", true).commit();
        assertEquals(SplashActivity.class.getName(), routeAfterThreeSeconds());
    }
}
