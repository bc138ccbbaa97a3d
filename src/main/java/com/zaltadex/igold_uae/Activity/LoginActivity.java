/*
 * Collects a username and password, checks that both are non-blank and that a network is
 * available, then posts them as JSON in a background LoginTask. onPreExecute copies the field text
 * into activity fields on the UI thread, doInBackground builds and posts the JSON, and
 * onPostExecute reads the returned status map. A reply whose JSON status is exactly "true" stores
 * an isLogin flag in the loginPrefs preferences and moves on to SplashActivity. Any other outcome
 * is shown as a toast and the user stays on this screen. With no network, a dialog offers Wi-Fi
 * settings or quitting.
 */
package com.zaltadex.igold_uae.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.d.HttpStatus;
import com.zaltadex.igold_uae.d.JsonPoster;
import com.zaltadex.igold_uae.d.NetworkChecker;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    NetworkChecker networkChecker;
    EditText usernameField,passwordField;
    Button loginButton;
    /**
     * username and password hold the field text captured in onPreExecute; status and message hold
     * the most recently parsed server reply.
     */
    String url,password,username,status,message;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * The first choice opens Wi-Fi settings and leaves this activity running so the user can
     * return and press login again; the second finishes this activity.
     */
    private void showNoInternetDialog() {
        Log.e("cd 4",""+networkChecker);
        AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
        aDialog.b("Connect to internet or quit")
                .a(false)
                .a("Connect to Internet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                })
                .b("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginActivity.this.finish();
                    }
                });
        AlertDialog dialog = aDialog.b();
        dialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        networkChecker=new NetworkChecker(LoginActivity.this);
        url="http://staging.example/iGold/Api/registration";


        usernameField=(EditText) findViewById(R.id.usrname);
        // Moves focus down to the password field, and the key listener below does the same for the
        // Enter key.
        usernameField.setNextFocusDownId(R.id.paswd);

        passwordField=(EditText)findViewById(R.id.paswd);
        loginButton=(Button)findViewById(R.id.login);

        usernameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e("key",""+keyCode);
                Log.e("key2",""+event);
                // Only the Enter key-down is consumed by returning true. Every other key returns
                // false so ordinary typing and the Enter key-up go through default handling.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    Log.e("click on here","1");

                    usernameField.clearFocus();
                    passwordField.requestFocus();
                    return true;
                }
                return false;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text matches "" only when blank, so a username of "   " trims to "" and
                // is rejected with a toast.
                if(usernameField.getText().toString().trim().matches("")){
                    Toast.makeText(LoginActivity.this, "Username can not be empty", Toast.LENGTH_SHORT).show();
                }else{
                    if(passwordField.getText().toString().trim().matches("")){
                        Toast.makeText(LoginActivity.this, "Password can not be empty", Toast.LENGTH_SHORT).show();

                    }else{
                        Log.e("cd 1",""+networkChecker);
                        // Connectivity is checked only at click time, and a dropped connection
                        // during the post surfaces through handleResult.
                        if (networkChecker.isNetworkAvailable()) {
                            Log.e("cd", "" + networkChecker);
                            new LoginTask().execute(url);
                        } else {
                            Log.e("cd 3",""+networkChecker);
                            showNoInternetDialog();
                        }
                    }
                }


            }
        });

    }
    private class LoginTask extends AsyncTask {
        /**
         * Built together with the task object, so each login attempt gets its own dialog in the
         * CustomDialog style.
         */
        private ProgressDialog dialog = new ProgressDialog(LoginActivity.this, R.style.CustomDialog);

        protected HashMap<String, String> postLogin(Object... data) {
            JsonPoster jp = new JsonPoster(getApplicationContext());
            // Runs on the background thread and reads only the fields captured in onPreExecute. A
            // JSONException is only printed, so the post still goes ahead with whatever was added.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("signup_name", username);
                jsonObject.put("signup_username", password);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jp.postJson(url, jsonObject);
        }

        /**
         * A null map counts as a failed request. A "Status" that is not OK shows the raw "Result"
         * text, and an OK status has its "Result" parsed as JSON for status and message.
         */
        protected void handleResult(HashMap<String, String> map) {
            Log.e("result", "" + map);
            super.onPostExecute(map);
            dialog.dismiss();
            if (map != null) {
                String sts = map.get("Status");
                String rst = map.get("Result");
                if (HttpStatus.valueOf(sts) == HttpStatus.HTTP_OK) {
                    try {
                        JSONObject res = new JSONObject(rst);
                        status = res.getString("status");
                        message = res.getString("message");
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Something went wrong...!!!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        // Returning here leaves status and message from any earlier reply
                        // untouched and skips the branching below.
                        return;
                    }
                    // status is compared as text, and matches("true") needs the whole value to be
                    // exactly "true"; "True" or "1" takes the else branch and shows the server
                    // message.
                    if (status.matches("true")) {
                        Log.e("loginPreferences", "1");
                        prefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                        editor = prefs.edit();
                        editor.putBoolean("isLogin", true);
                        // commit writes synchronously, so the flag is stored before this activity
                        // finishes.
                        editor.commit();
                        Intent in=new Intent(LoginActivity.this,SplashActivity.class);
                        startActivity(in);
                        finish();
                    }else{
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), rst, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "An error occured please try again.", Toast.LENGTH_SHORT).show();
            }
        }




    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask type makes params and the result plain Objects; postLogin ignores
        // params and uses the activity's url field.
        return postLogin(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The Object result is cast back to the map postLogin returned, or null, which
        // handleResult handles.
        handleResult((HashMap<String, String>) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage("Please wait...");//message of dialog
        // The fields are read here on the UI thread so the background step never touches the
        // views.
        username=usernameField.getText().toString();
        password=passwordField.getText().toString();
        dialog.setCancelable(false);
        //show dialog
        dialog.show();

    }
}


}
