/*
 * Shows the news list. onCreate shows a spinner, reads the activity_name extra, sets up the action
 * bar and starts a GET request with this activity as the callback. onSuccess dismisses the spinner
 * and turns each entry of the reply's news array into a NewsItem holding its text and image URL.
 * It then binds the list through a new NewsAdapter. Both the back key and the Up item open
 * MainActivity when activity_name is MainActivity, and CityActivity otherwise, each with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zaltadex.igold_uae.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.SecondActivity;
import com.zaltadex.igold_uae.b.RequestCallback;
import com.zaltadex.igold_uae.b.RequestTask;
import com.zaltadex.igold_uae.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity implements
        RequestCallback {
    int index = -1;
    Integer count = 0;
    JSONObject root;
    ProgressDialog progressDialog;
    TextView updatedText;
    ImageView bannerView;
    ListView listView;
    Context context;
    String url;
    Toolbar toolbar;
    String sourceActivity;
    String imageUrl;
    JSONObject currentItem;
    List<Bitmap> bitmaps = new ArrayList<>();
    NewsItem currentNews;
    private ArrayList<NewsItem> newsList;
    private NewsAdapter newsAdapter;
    private String tag = SecondActivity.class.getSimpleName();

    private void refreshList() {
        // A new adapter is made on each call, so the newly built newsList is the one shown.
        newsAdapter = new NewsAdapter(this, newsList);

        listView.setAdapter(newsAdapter);
    }

    @Override
    public void onSuccess(JSONObject result) {
        root = result;
        newsList = new ArrayList<>();
        progressDialog.dismiss();
        try {
            // getJSONArray throws if news is missing, and the catch then empties the list.
            JSONArray newsArray = root.getJSONArray("news");

            if (newsArray.length() > 0) {
                if (newsArray != null) {

                    for (int i = 0; i < newsArray.length(); i++) {
                        currentItem = newsArray.getJSONObject(i);
                        currentNews = new NewsItem();
                        Log.e("news", "" + newsArray);
                        // getString throws when an entry has no image. That ends the loop, and
                        // refreshList is skipped, so the items built before it are not shown.
                        imageUrl = currentItem.getString("image");
                        // The title comes from text via optString, which gives an empty string
                        // when the field is absent.
                        currentNews.setTitle(currentItem.optString("text"));
                        currentNews.setImageUrl(imageUrl);
                        newsList.add(currentNews);
                    }
                    refreshList();
                }
            } else {
                // An empty array binds no adapter, so the list stays empty.
                newsList.clear();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            newsList.clear();
        }
    }


    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError() {
        progressDialog.dismiss();
    }

    @Override
    public void onBackPressed() {

        // matches takes a regex, but this pattern has no special characters, so it is true only
        // for exactly MainActivity.
        if (sourceActivity.matches("MainActivity")) {
            Log.e("prnt here main", "" + sourceActivity);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP clears the activities above an existing instance of the target in the
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            Log.e("prnt here city", "" + sourceActivity);
            Log.e("CityActivity", "" + sourceActivity);
            Intent intent = new Intent(this, CityActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wait Please.....");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        setContentView(R.layout.activity_news);


        // Set by the launching screen; MainActivity's news button passes MainActivity.
        sourceActivity = getIntent().getStringExtra("activity_name");

        ActionBar actionBar = f();
        actionBar.c(true);
        actionBar.a(new ColorDrawable(Color.parseColor("#000000")));
        actionBar.a(true);
        actionBar.a("News");
        bannerView = (ImageView) findViewById(R.id.banner);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        updatedText = (TextView) findViewById(R.id.upt);

        context = this;
        listView = (ListView) findViewById(R.id.lst_news);
        newsList = new ArrayList<>();

        url = "http://rates-host.example/iGold/Api/uae_news";
        RequestTask task = new RequestTask(this, null, null, RequestTask.HttpMethod.GET, this);
        task.execute(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up item uses the same routing as onBackPressed, and super is still called
            // afterwards.
            case android.R.id.home:
                if (sourceActivity.matches("MainActivity")) {
                    Intent intent = new Intent(NewsActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewsActivity.this, CityActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
