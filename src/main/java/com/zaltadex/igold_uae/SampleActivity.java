/*
 * Verifies a one-time code for the user id passed in the launching Intent, either typed and
 * submitted with the button or filled in from an incoming SMS. While the activity is resumed, an
 * SmsReceiver listens for SMS_RECEIVED. It picks messages whose sender contains OTPSRC, takes up
 * to four characters after the first colon and starts verification itself when exactly four are
 * found. VerifyOtpTask posts the code and user id as JSON in the background. On an OK reply it
 * goes to LoginActivity when the JSON status is "true" and to SignupActivity otherwise.
 * Registration in onResume and unregistration in onPause must stay paired.
 */
package com.zaltadex.igold_uae;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zaltadex.igold_uae.Activity.LoginActivity;
import com.zaltadex.igold_uae.Activity.SignupActivity;
import com.zaltadex.igold_uae.d.HttpStatus;
import com.zaltadex.igold_uae.d.JsonPoster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleActivity extends AppCompatActivity{
    EditText otpField;
    Button verifyButton;
    /**
     * otp is written by the button click or the SMS receiver and read on the background thread by
     * verifyOtp.
     */
    String otp,url;
    String userId;
    String status,message;
    ProgressBar progressBar;
    private boolean registered=false;
    /**
     * Created once with the activity, then registered on each onResume and unregistered on each
     * onPause.
     */
    SmsReceiver receiver = new SmsReceiver();
    private SharedPreferences prefs;

    /**
     * From Android M on, createFromPdu takes the "format" extra from the same broadcast bundle to
     * decode the PDU; older versions use the one-argument overload.
     */
    private SmsMessage toSmsMessage(Object pdu, Bundle bundle) {
        SmsMessage sms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String format = bundle.getString("format");
            sms = SmsMessage.createFromPdu((byte[]) pdu, format);
        } else {
            sms = SmsMessage.createFromPdu((byte[]) pdu);
        }
        return sms;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample);
        prefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        otpField = (EditText)findViewById(R.id.otp);
        verifyButton = (Button)findViewById(R.id.ver);
        url = "http://service.example/iGold/Api/verifyOTP";

        Intent in = getIntent();
        // Sent with every verification, whether it was started by the button or by the SMS.
        userId = in.getStringExtra("user_id");

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text is sent without a length check, unlike the SMS path; verifyOtp trims
                // it.
                otp = otpField.getText().toString();
                new VerifyOtpTask().execute(url);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (receiver != null) {
            // Always runs, because the field is set at construction, so each pause undoes exactly
            // one onResume registration.
            unregisterReceiver(receiver);
        }
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter =new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registered at runtime, so messages arrive only between onResume and onPause.
        registerReceiver(receiver,filter);
    }

    private class SmsReceiver extends BroadcastReceiver {

        private Bundle bundle;
        private SmsMessage sms;
        private String message;
        SampleActivity activity = SampleActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
                bundle = intent.getExtras();
                if(bundle != null){
                    // "pdus" carries one raw PDU per message part, and each part is decoded and
                    // checked on its own.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    if (pdus != null) {
                        // Hidden as soon as any SMS with PDUs arrives, even one that is not from
                        // the code sender.
                        activity.progressBar.setVisibility(View.GONE);
                        for (int i = 0; i < pdus.length; i++) {
                            sms = activity.toSmsMessage(pdus[i], bundle);
                            String address = sms.getDisplayOriginatingAddress();
                            message = sms.getDisplayMessageBody();
                            // The sender test is a case-insensitive substring match, and the body
                            // must contain a colon.
                            if (address.toLowerCase().contains("OTPSRC".toLowerCase()) && message.contains(":")) {
                                // the code is the first four characters after the first ':'
                                String[] s= message.split(":");
                                activity.otp=s.length > 1 ? s[1].trim() : "";
                                activity.otp=activity.otp.substring(0,Math.min(4,activity.otp.length()));
                                activity.otpField.setText(activity.otp);
                                // Only exactly four characters start verification automatically; a
                                // shorter code stays in the field for the user to submit.
                                if(activity.otp.length()==4){
                                    activity.new VerifyOtpTask().execute(activity.url);
                                }
                            }
                        }
                        // Called once after all parts are handled, whether or not any matched;
                        // abortBroadcast affects only ordered broadcasts.
                        this.abortBroadcast();
                    }
                }
            }
        }
    }
    private class VerifyOtpTask extends AsyncTask {
        private ProgressDialog dialog = new ProgressDialog(SampleActivity.this, R.style.CustomDialog);

        /**
         * Runs on the background thread and reads otp, userId and url from the activity. A
         * JSONException is only printed and the post still happens.
         */
        protected HashMap<String, String> verifyOtp(Object... params) {
            JsonPoster jp=new JsonPoster(getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("otp", otp.trim());
                jsonObject.put("user_id",userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return  jp.postJson(url, jsonObject);
        }

        /**
         * A null map means the request failed. A "Status" that is not OK shows the raw "Result"
         * text, and an OK status has its "Result" parsed for status and message, which is shown as
         * a toast at once.
         */
        protected void handleResult(HashMap<String, String> map) {
            super.onPostExecute(map);
            dialog.dismiss();
            if (map != null) {
                String sts = map.get("Status");
                String rst = map.get("Result");
                if (HttpStatus.valueOf(sts) == HttpStatus.HTTP_OK) {
                    try {
                        JSONObject res = new JSONObject(rst);
                        status= res.getString("status");
                        message = res.getString("message");
                        Log.e("on do in bg", "result   " + res);
                        Log.e("on do in bg", "status  " + status);
                        Log.e("on do in bg", "message " + message);
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Error in result, please contact bank", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    }
                    // Exactly "true" leads to LoginActivity; any other status leads to
                    // SignupActivity. Both paths finish this screen, so Back does not return to
                    // it.
                    if(status.matches("true")){
                        Toast.makeText(getApplicationContext(),"Login to continue",Toast.LENGTH_SHORT).show();
                        Intent in=new Intent(SampleActivity.this,LoginActivity.class);
                        startActivity(in);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        Intent in=new Intent(SampleActivity.this,SignupActivity.class);
                        startActivity(in);
                        finish();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), rst, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "An error occured please try again .", Toast.LENGTH_SHORT).show();
            }
        }

        protected Object doInBackground(Object[] params) {
            return verifyOtp(params);
        }
        protected void onPostExecute(Object result){
            // The raw AsyncTask type makes the result a plain Object, so it is cast back to the
            // map verifyOtp returned.
            handleResult((HashMap<String,String>)result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Verifying otp");//message of dialog
            dialog.setCancelable(false);
            //show dialog
            dialog.show();

        }
    }
}
