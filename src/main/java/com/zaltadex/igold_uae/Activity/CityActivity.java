/*
 * Shows a list of currency rates fetched from a remote endpoint, with toolbar buttons that switch
 * to other screens, exit, or fetch again. onCreate builds the views, shows a blocking progress
 * dialog and starts a RequestTask that reports back through this activity's RequestCallback
 * methods, and only onSuccess and onError dismiss that dialog. onSuccess parses the JSON into a
 * fresh rates list and binds a new CityAdapter each time, so the list shows only the latest
 * response. The refresh button repeats the same request with the same url field and replaces the
 * progressDialog field, so the callback dismisses the newest dialog.
 */
package com.zaltadex.igold_uae.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltadex.igold_uae.CalculatorActivity;
import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.model.CityItem;
import com.zaltadex.igold_uae.b.RequestCallback;
import com.zaltadex.igold_uae.b.RequestTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity implements  RequestCallback {
    Toolbar toolbar;
    Context context;
    TextView updatedText;
    ListView listView,silverListView;
    String url,lastModified;
    ProgressBar progressBar;
    private CityAdapter adapter;
    /**
     * Replaced by a new list on every successful response; setupAdapter binds whichever list this
     * field holds at the moment it is called.
     */
    private ArrayList<CityItem> rates;
    /**
     * Counts Back presses toward the two-press exit and is reset only after the second press.
     */
    int backPressCount;
    private ArrayList<Object> items;
    /**
     * Shared by onCreate, the refresh handler and both callbacks, which dismiss whichever instance
     * was stored last.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wait Please.....");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Finally, show the progress dialog
        progressDialog.show();
        Log.e("on create cityActivity", "1");
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText("IGOLD");
        getSupportActionBar().a(R.drawable.igold);
        getSupportActionBar().b(false);
        progressBar=(ProgressBar)findViewById(R.id.prgs);
        context=this;
        listView = (ListView) findViewById(R.id.lst2);
        updatedText=(TextView)findViewById(R.id.upt);
        rates=new ArrayList<CityItem>();
        items=new ArrayList<Object>();
        LayoutInflater inflater = getLayoutInflater();


        // The list is passed as parent only for layout parameters; attachToRoot is false because
        // addHeaderView attaches the header itself.
        View headerView = inflater.inflate(R.layout.header, listView, false);
        inflater.inflate(R.layout.header_silver, silverListView, false);

        // Added before any adapter exists, since setupAdapter first runs in onSuccess; older
        // platform versions need headers added before setAdapter. The false flag keeps taps on the
        // header from counting as item selection.
        listView.addHeaderView(headerView, null, false);
        url="http://staging.example/iGold/Api/get_uae_currency";
        RequestTask task = new RequestTask(CityActivity.this, null, null, RequestTask.HttpMethod.GET, CityActivity.this);
        task.execute(url);
        ImageButton exitButton=(ImageButton)toolbar.findViewById(R.id.imageButton);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit confirmation: button1 sends the task to the background and finishes this
                // activity, and button2 only closes the dialog.
                final Dialog dialog = new Dialog(CityActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);

                Button dialogButton = (Button)dialog.findViewById(R.id.button1);
                Button dialogCancel=(Button)dialog.findViewById(R.id.button2);
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        moveTaskToBack(true);
                        finish();
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
        ImageButton calculatorButton=(ImageButton)toolbar.findViewById(R.id.imageButton2);
        calculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CityActivity.this, CalculatorActivity.class);
                // The extra tells CalculatorActivity which screen launched it; finish removes this
                // screen from the back stack, so Back does not return here.
                intent.putExtra("activity_name", CityActivity.class.getSimpleName());
                startActivity(intent);
                finish();
            }
        });
        ImageButton newsButton=(ImageButton)toolbar.findViewById(R.id.newsButton);
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CityActivity.this, NewsActivity.class);
                intent.putExtra("activity_name", CityActivity.class.getSimpleName());
                startActivity(intent);
                finish();

            }
        });
        ImageButton goldButton=(ImageButton)toolbar.findViewById(R.id.imageButton3);
        goldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the calculator and news buttons, no activity_name extra is sent here.
                Intent intent=new Intent(CityActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ImageButton refreshButton=(ImageButton)toolbar.findViewById(R.id.imageButton4);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog replaces the field before the request starts, so the next callback
                // dismisses this one.
                progressDialog = new ProgressDialog(CityActivity.this);
                progressDialog.setMessage("Wait Please.....");
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Finally, show the progress dialog
                progressDialog.show();
                RequestTask task = new RequestTask(CityActivity.this, null, null, RequestTask.HttpMethod.GET, CityActivity.this);
                // Reuses the url set in onCreate; the response arrives through the same onSuccess
                // or onError.
                task.execute(url);
            }
        });

    }
    /**
     * A new adapter is built on every call rather than notifying the old one, because rates is a
     * different list object after each response.
     */
    private void setupAdapter() {
        adapter = new CityAdapter(this, rates);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(JSONObject data) {
        // A fresh list keeps a previous response's rows from mixing in; the list view keeps
        // showing the old list until setupAdapter rebinds.
        rates=new ArrayList<CityItem>();
        progressDialog.dismiss();
        Log.e("currency",""+data);
        JSONArray arr;
        try {
            arr = data.getJSONArray("currencies");
            if(arr.length()>0&&arr!=null){
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // getString throws when last_modified is missing, sending control to the catch
                    // that empties the list, while the other fields use optString, which falls
                    // back to a default. Only the last entry's value survives the loop: with three
                    // entries, the text shows the third one's timestamp.
                    lastModified = obj.getString("last_modified");
                    CityItem cityItem = new CityItem();
                    cityItem.setTitle(obj.optString("title"));
                    cityItem.setCode(obj.optString("code"));
                    cityItem.setRate(obj.optString("rate"));
                    rates.add(cityItem);
                }

                setupAdapter();
                // Html.fromHtml renders any markup that arrives inside the timestamp.
                updatedText.setText(Html.fromHtml("Last updated on "+lastModified));
            }else{
                rates.clear();
                setupAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            rates.clear();
            setupAdapter();
        }




    }

    @Override
    public void onError() {
        // On error only the dialog goes away; the list and timestamp keep their previous contents.
        progressDialog.dismiss();
    }


    @Override
    public void onBackPressed() {
        // No time window is checked, so a second press at any later point exits. The first press
        // shows a toast, and the second moves the task to the background and starts the count
        // over.
        backPressCount++;

        if ( backPressCount == 1) {

            Toast.makeText(getBaseContext(), "Press again to exit", Toast.LENGTH_SHORT).show();

        } else if (backPressCount == 2) {
            moveTaskToBack(true);
            backPressCount=0;
        }

    }
}
