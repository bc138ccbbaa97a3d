/*
 * Shows the gold rate list. onCreate starts a GET request with this activity as the
 * RequestCallback. onSuccess turns the reply's rates into RateItem rows and sets the toolbar
 * title. On the first reply it also starts one BannerLoadTask per banner image. Each finished
 * download is appended to bannerBitmaps. Once as many downloads have finished as there are
 * banners, a Timer cycles the bitmaps in the banner view every two seconds. The spinner shown in
 * onCreate is dismissed by either callback. Toolbar buttons open the exit dialog, other screens,
 * or a refresh that relaunches this activity.
 */
package com.zaltadex.igold_uae.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltadex.igold_uae.CalculatorActivity;
import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.SecondActivity;
import com.zaltadex.igold_uae.model.RateItem;
import com.zaltadex.igold_uae.b.RequestCallback;
import com.zaltadex.igold_uae.b.RequestTask;
import com.zaltadex.igold_uae.storage.VersionStore;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        RequestCallback {
    public static int[] bannerIcons = {R.drawable.bp_icon_2, R.drawable.bp_icon_2, R.drawable.bp_icon_2, R.drawable.bp_icon_2, R.drawable.bp_icon_2, R.drawable.bp_icon_2};
    public static String[] sampleNames = {"alice", "bob", "carol", "Jsakdp", "csdc", "Android"};
    /**
     * Counts back presses since the last exit; onBackPressed reads and resets it.
     */
    int backPressCount;
    JSONArray banners;
    Drawable currentDrawable;
    String imageUrl;
    /**
     * Counts finished banner downloads, failed ones included, and is compared with
     * banners.length() to decide when the slideshow starts. It is never reset, so only a new
     * instance starts again from 0.
     */
    Integer loadedCount = 0;
    /**
     * Appended on the UI thread in the order downloads finish. It is read by the slideshow timer
     * thread and by the runnable that thread posts.
     */
    List<Bitmap> bannerBitmaps = new ArrayList<>();
    JSONObject root;
    ProgressDialog progressDialog;
    TextView updatedText;
    String topText;
    /**
     * Index of the next bitmap to show; it stays -1 until startBannerSlideshow sets it to 0.
     */
    int slideIndex = -1;
    ImageView bannerView;
    ListView listView;
    Context context;
    String url;
    VersionStore versionStore;
    /**
     * The stored version and the offered one; onCreate shows the update popup only when
     * serverVersion is larger.
     */
    public int localVersion;
    public int serverVersion;
    Toolbar toolbar;
    String lastUpdated;
    Timer slideTimer;
    private ArrayList<RateItem> rates;
    private RateAdapter rateAdapter;
    private String tag = SecondActivity.class.getSimpleName();

    /**
     * Builds a new adapter over the current rates list each time, so a replaced or cleared list is
     * what gets shown.
     */
    private void refreshList() {
        rateAdapter = new RateAdapter(this, rates);

        listView.setAdapter(rateAdapter);
    }
    /**
     * Writes to toolbar_title2, which is separate from the toolbar_title view that onCreate sets
     * to a fixed label.
     */
    public void setTitleText(String text) {
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title2);
        toolbarTitle.setText(text);
        toolbarTitle.setSelected(true);
        toolbarTitle.setSingleLine(true);
    }

    @Override
    public void onSuccess(JSONObject result) {
        root = result;
        rates = new ArrayList<RateItem>();
        // The spinner is dismissed before parsing, so it closes whether or not parsing succeeds.
        progressDialog.dismiss();
        try {
            // getJSONArray and getString throw if rates, banner or top_text is missing, which
            // sends control to the catch and leaves an empty list.
            JSONArray rateArray = root.getJSONArray("rates");
            banners = root.getJSONArray("banner");
            topText = root.getString("top_text");
            setTitleText(topText);
            if (rateArray.length() > 0) {
                if (rateArray != null) {
                    for (int i = 0; i < rateArray.length(); i++) {
                        JSONObject currentItem = rateArray.getJSONObject(i);
                        RateItem currentRate = new RateItem();
                        // optString yields an empty string for a missing field, so an incomplete
                        // item still produces a row.
                        currentRate.setLabel(currentItem.optString("label"));
                        currentRate.setRate(currentItem.optString("rate"));
                        currentRate.setChanges(currentItem.optString("changes"));

                        // This is overwritten for every item, so the text shows the last item's
                        // date; with three items it is the third one's last_updated_date.
                        lastUpdated = currentItem.optString("last_updated_date");
                        rates.add(currentRate);
                    }
                    refreshList();
                    updatedText.setText(Html.fromHtml("Last updated on " + lastUpdated));


                    // Banner downloads start only while no bitmaps are held, which is the first
                    // successful reply of this instance.
                    if (bannerBitmaps.size() == 0) {
                        Log.e("here4", "3" + bannerBitmaps.size());
                        bannerBitmaps.clear();
                        if (banners.length() > 0) {
                            if (banners != null) {
                                for (int i = 0; i < banners.length(); i++) {
                                    JSONObject jsonImage = banners.getJSONObject(i);
                                    // Each banner gets its own task; the tasks finish
                                    // independently and BannerLoadTask.onPostExecute counts them.
                                    imageUrl = jsonImage.getString("image");
                                    // Loading bitmap from url
                                    new BannerLoadTask((ImageView)findViewById(R.id.image)).execute(imageUrl);
                                }
                            }
                        }
                    } else {
                        rates.clear();
                        refreshList();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            rates.clear();
            refreshList();
        }
    }


    @Override
    public void onRequestStart() {
    }

    @Override
    public void onError() {
        // On request failure only the spinner closes, and the list keeps whatever it already
        // showed.
        progressDialog.dismiss();
    }

    public void showUpdatePopup() {
        // The dialog is not cancelable, so only the two buttons close it.
        final AlertDialog dialog = new AlertDialog.Builder(this).b();
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView =  inflater.inflate(R.layout.popup_version_updation, null);
        Button later = (Button) dialogView.findViewById(R.id.later);
        Button upgrade = (Button) dialogView.findViewById(R.id.upgrade);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String appPackageName = getPackageName();
                try {
                    // Tries the market URI first. ActivityNotFoundException means no app handles
                    // it, so the same package page opens as an https link instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });
        // Zero spacing on all four sides lets the inflated layout fill the dialog.
        dialog.setView(dialogView, 0, 0, 0 ,0);

        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startBannerSlideshow() {
        // Resetting to 0 means increments made while the banners loaded do not shift the first
        // slide.
        slideIndex = 0;
        slideTimer = new Timer();
        // Runs on the Timer's own thread every 2000 ms with no initial delay, and posts view
        // changes to the UI thread. With 3 bitmaps the ticks show 0, 1 and 2. The fourth tick only
        // resets the index, so the last image stays for 4 s before the cycle restarts.
        slideTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (slideIndex < bannerBitmaps.size()) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                currentDrawable = new BitmapDrawable(getResources(), bannerBitmaps.get(slideIndex));
                                bannerView.setImageDrawable(currentDrawable);
                                slideIndex++;
                            } catch (IndexOutOfBoundsException e) {
                                // If bannerBitmaps shrank between the size check and this
                                // runnable, get throws and the slideshow restarts at index 0.
                                slideIndex = 0;
                            }
                        }
                    });


                } else {
                    slideIndex = 0;
                }
            }
        }, 0, 2000);
    }

    @Override
    public void onBackPressed() {

        // The count is not reset after the first press, so the next press exits however much later
        // it comes. Exiting moves the task to the background; the activity is not finished.
        backPressCount++;
        if (backPressCount == 1) {
            Toast.makeText(this.getBaseContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
        } else if (backPressCount == 2) {
            this.moveTaskToBack(true);
            backPressCount = 0;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shown before the layout is set, and dismissed by onSuccess or onError.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wait Please.....");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        setContentView(R.layout.activity_main);

        // Reading the installed and the offered app version.
        versionStore = new VersionStore(this);

        try {
            localVersion = versionStore.getVersion();

            // Missing extras or a non-numeric version throw, and the catch sets both values to 1
            // so no popup appears. With a stored 3 and an extra of "4", 4 > 3 shows the popup.
            serverVersion = Integer.parseInt(getIntent().getExtras().getString("version"));
        } catch (Exception e) {
            localVersion = 1;
            serverVersion = 1;
        }
        if (serverVersion > localVersion) {
            showUpdatePopup();
        }

        bannerView = (ImageView) findViewById(R.id.banner);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        updatedText = (TextView) findViewById(R.id.upt);
        toolbarTitle.setText("IGOLD");
        f().a(R.drawable.igold);

        f().b(false);

        context = this;
        listView = (ListView) findViewById(R.id.lst1);
        rates = new ArrayList<RateItem>();

        url = "http://rates-host.example/iGold/Api/uae_gold_rate";
        // This activity is passed as the RequestCallback whose onSuccess and onError handle the
        // reply.
        RequestTask task = new RequestTask(this, null, null, RequestTask.HttpMethod.GET, this);
        task.execute(url);

        ImageButton exitButton = (ImageButton) toolbar.findViewById(R.id.imageButton);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(MainActivity.this, R.style.MyDialogTheme);
                // Setting dialogview
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Starts from the window's current attributes so only the width changes; the
                // result is applied after show().
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                Button dialogButton = (Button) dialog.findViewById(R.id.button1);
                Button cancelButton = (Button) dialog.findViewById(R.id.button2);

                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm sends the task to the background and then finishes this
                        // activity.
                        moveTaskToBack(true);
                        finish();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.getWindow().setAttributes(lp);

            }
        });
        ImageButton calculatorButton = (ImageButton) toolbar.findViewById(R.id.imageButton2);
        calculatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, CalculatorActivity.class);
                // Finishing this screen removes it from the back stack.
                intent.putExtra("activity_name", "MainActivity");
                startActivity(intent);
                finish();

            }
        });
        ImageButton newsButton = (ImageButton) toolbar.findViewById(R.id.newsButton);
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, NewsActivity.class);
                // NewsActivity reads activity_name to decide which screen its back and Up actions
                // open.
                intent.putExtra("activity_name", "MainActivity");
                startActivity(intent);
                finish();

            }
        });
        ImageButton currencyButton = (ImageButton) toolbar.findViewById(R.id.imageButton3);
        currencyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No activity_name extra is passed to this destination.
                Intent intent = new Intent(MainActivity.this, CityActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ImageButton refreshButton = (ImageButton) toolbar.findViewById(R.id.imageButton4);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bannerBitmaps.clear();
                        } catch (IndexOutOfBoundsException e) {
                            slideIndex = 0;
                        }
                    }
                });

                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("Wait Please.....");
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                Log.e("here3", "" + bannerBitmaps.size());
                bannerBitmaps.clear();
                Log.e("here3", "size" + bannerBitmaps.size());
                // Refresh restarts the whole screen: a new instance repeats the request, the
                // banner loading and all counters from scratch.
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner slideshow and closes the dialog that a refresh leaves showing
        if (slideTimer != null) {
            // slideTimer stays null until every banner has loaded, because only
            // startBannerSlideshow creates it.
            slideTimer.cancel();
        }
        progressDialog.dismiss();
    }

    /**
     * Downloads one banner image off the UI thread and hands the bitmap to onPostExecute on the UI
     * thread.
     */
    private class BannerLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        public BannerLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Opens the URL stream and decodes it; any exception is printed and null is returned.
         */
        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new URL(url).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // Every finished task is counted, including those that returned null, so one failed
            // download does not keep the slideshow from starting.
            loadedCount++;

            bannerBitmaps.add(bitmap);
            // The slideshow starts once every banner has been loaded
            if (loadedCount < banners.length()) {
                slideIndex++;
            } else {
                startBannerSlideshow();
            }


        }

    }

}
