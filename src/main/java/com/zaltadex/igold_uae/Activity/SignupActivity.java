/*
 * Registers a user. The sign-up button checks that neither field is blank after trimming.
 * RegisterTask then reads both fields on the UI thread, posts them as JSON on a background thread
 * and handles the reply. An HTTP OK reply is parsed for status and user_id, and a status of
 * exactly "true" opens SampleActivity with the id and closes this screen. Other statuses show the
 * server's Result text, and no reply at all shows a generic message. The login link opens
 * LoginActivity, and holding the eye button shows the password.
 */
package com.zaltadex.igold_uae.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.SampleActivity;
import com.zaltadex.igold_uae.d.HttpStatus;
import com.zaltadex.igold_uae.d.JsonPoster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {
    Button signupButton;
    TextView loginLink;
    EditText usernameField, passwordField;
    ImageButton eyeButton;
    String registrationUrl;
    /**
     * username and password are filled by RegisterTask.onPreExecute; status and userId by its
     * onPostExecute.
     */
    String username, password, userId, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        loginLink = (TextView) findViewById(R.id.login_txt);
        usernameField = (EditText) findViewById(R.id.mail);
        passwordField = (EditText) findViewById(R.id.passwd);
        eyeButton = (ImageButton) findViewById(R.id.eye);
        registrationUrl = "http://accounts-host.example/iGold/Api/registration";

        signupButton = (Button) findViewById(R.id.signup);
        loginLink.setText(Html.fromHtml("Click "
                + "<font color='#042492'>here</font>" + " to login. "));

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        // Shows the password while the eye button is held down
        eyeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action decides whether the password field shows or hides its text.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Plain text is shown while the button is pressed; release restores the
                        // password variation and hides the text again.
                        passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;


                }

                // Returning true consumes every touch, so the button never receives a click.
                return true;
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so after trim a field of spaces
                // counts as empty. The values sent later are read without trimming.
                if (usernameField.getText().toString().trim().matches("")) {
                    Toast.makeText(SignupActivity.this, "Username can not be empty", Toast.LENGTH_SHORT).show();
                } else if (passwordField.getText().toString().trim().matches("")) {
                    Toast.makeText(SignupActivity.this, "Password can not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    new RegisterTask().execute(registrationUrl);
                }
            }
        });
    }

    /**
     * async task for registering user
     *
     */
    private class RegisterTask extends AsyncTask<Object, Void, HashMap<String, String>> {
        /**
         * Each task gets its own dialog; it is not cancelable, so it stays up until onPostExecute
         * dismisses it.
         */
        private ProgressDialog progressDialog = new ProgressDialog(SignupActivity.this, R.style.CustomDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Registering your device");
            // The fields are read here on the UI thread before doInBackground runs, and
            // doInBackground uses only the copied strings.
            username = usernameField.getText().toString();
            password = passwordField.getText().toString();
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(Object... arg) {

            registrationUrl = "http://accounts-host.example/iGold/Api/registration";
            JsonPoster poster = new JsonPoster(getApplicationContext());
            JSONObject postParams = new JSONObject();
            try {
                // The request keys are signup_username and signup_password.
                postParams.put("signup_username", username);
                postParams.put("signup_password", password);
            } catch (JSONException je) {
                je.printStackTrace();
            }
            // The returned map carries Status and Result entries, which onPostExecute reads. A
            // JSONException above still posts whatever fields were put.
            return poster.postJson(registrationUrl, postParams);
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result != null) {
                // This local status shadows the field, which is why the parsed value is written
                // through SignupActivity.this.status below.
                String status = result.get("Status");
                String msg = result.get("Result");
                if (HttpStatus.valueOf(status) == HttpStatus.HTTP_OK) {
                    try {


                        JSONObject jsonObject = new JSONObject(msg);


                        SignupActivity.this.status = jsonObject.getString("status");
                        // getString throws if status or user_id is absent; the toast reports it,
                        // and navigation then depends on whatever status the field already holds.
                        userId = jsonObject.getString("user_id");
                    } catch (JSONException je) {
                        Toast.makeText(getApplicationContext(), "Error in result, please contact bank", Toast.LENGTH_SHORT).show();
                        je.printStackTrace();
                    }
                    // "true".equals is false for null, so a missing or other status stays on this
                    // screen without a message.
                    if ("true".equals(SignupActivity.this.status)) {

                        Intent intent = new Intent(SignupActivity.this, SampleActivity.class);
                        intent.putExtra("user_id", userId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // For a non-OK reply, the Result text itself is shown as the message.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "An error occured please try again .", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
