/*
 * Shows the activity_otp layout and writes a log entry on creation; it has no state, input
 * handling or network calls.
 */
package com.zaltadex.igold_uae.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zaltadex.igold_uae.R;

public class OtpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        Log.e("on create", "1");

    }
}
