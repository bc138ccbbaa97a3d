/*
 * Waits three seconds on a splash screen, then opens SplashActivity if the saved "isLogin" flag is
 * true and LoginActivity otherwise, finishing itself either way.
 */
package com.zaltadex.igold_uae.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;

import com.zaltadex.igold_uae.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashFirstActivity extends AppCompatActivity  {

    private SharedPreferences loginPrefs;
    private boolean isLoggedIn;
    LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_first);
        Log.e("on create","1");
        rootLayout = (LinearLayout)findViewById(R.id.activity_splash_first);

        // The TimerTask runs on the timer's own background thread, not the UI thread; it only
        // reads preferences and starts activities, and it touches no views.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // A missing "isLogin" entry reads as false, so a first launch goes to
                // LoginActivity.
                loginPrefs =getSharedPreferences("loginPrefs", MODE_PRIVATE);
                isLoggedIn = loginPrefs.getBoolean("isLogin", false);
                Log.e("savelogin",""+isLoggedIn);

                if (isLoggedIn) {
                    Intent openHome =new Intent(SplashFirstActivity.this, SplashActivity.class);
                    startActivity(openHome);
                    // finish removes the splash from the back stack, so pressing Back on the next
                    // screen does not return here.
                    finish();

                } else {
                    Intent login =new Intent(SplashFirstActivity.this, LoginActivity.class);
                    startActivity(login);
                    finish();
                }
                // Ends the timer's thread once its one task has run
                timer.cancel();
            }
        }, 3000);
    }
}
