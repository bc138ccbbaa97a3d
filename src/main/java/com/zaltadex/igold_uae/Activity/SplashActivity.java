/*
 * Shows downloaded ad images as a timed slideshow before opening MainActivity. onCreate requests
 * the ad list, and onSuccess reads "ads" and "version" and starts one ImageLoadTask per ad. The
 * last task to finish calls startSlideshow; a failed request, a parse error or an empty array call
 * it at once. The slideshow timer shows one bitmap every 3 seconds, then opens MainActivity with
 * the version and cancels itself on the next tick.
 */
package com.zaltadex.igold_uae.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.b.RequestCallback;
import com.zaltadex.igold_uae.b.RequestTask;
import com.zaltadex.igold_uae.d.ImageDbHelper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements RequestCallback  {

    Timer slideshowTimer;
    String imageUrl,adsUrl;
    JSONArray ads;
    JSONObject ad;
    String version;
    ProgressBar progressBar;
    ImageDbHelper adsRepository;
    ArrayList adItems;
    /**
     * Counts finished downloads, failed ones included, and is compared with the ads array length
     * to tell when all are done.
     */
    Integer loadedCount=0;
    ImageView imageView;
    int bitmapCount;
    /**
     * startSlideshow resets this to 0, and it then advances on the UI thread as each ad is shown.
     */
    int currentIndex = -1;
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Guard so that only the first timer tick that finds no bitmap left opens MainActivity.
     */
    Integer launched = 0;



    @Override
    public void onRequestStart() {
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.e("result",""+result);
        try{
            // Both "ads" and "version" must be present; if either is missing, the JSONException is
            // caught below and the slideshow starts with no ads.
            ads = result.getJSONArray("ads");
            version= result.getString("version");
            Log.e("version",""+version);

            // An empty "ads" array starts no download, so the slideshow starts at once and only
            // opens MainActivity.
            if(ads.length()>0) {
                if(ads != null) {
                    // Each iteration starts its own ImageLoadTask with the URL current at that
                    // moment, so reusing the imageUrl and ad fields across iterations does not mix
                    // up the downloads.
                    for (int i = 0; i < ads.length(); i++) {
                        ad = ads.getJSONObject(i);
                        imageUrl = ad.getString("image");

                        adItems = adsRepository.getImages();


                        new ImageLoadTask((ImageView) findViewById(R.id.image)).execute(imageUrl);
                    }
                }
            } else {
                startSlideshow();
            }
        }catch (JSONException e){
            e.printStackTrace();
            startSlideshow();
        }
    }

    @Override
    public void onError() {
        startSlideshow();
    }




    private class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public ImageLoadTask(ImageView iv) {
            imageView = iv;
        }

        /**
         * Any failure to open or decode leaves b null, so a failed ad still completes with a null
         * result.
         */
        protected Bitmap downloadBitmap(String... args) {
            String imgUrl = args[0];
            Bitmap b = null;
            try {
                InputStream in = new URL(imgUrl).openStream();
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return b;
        }

        protected void onPostExecute(Bitmap result) {
            onBitmapLoaded(result);
        }

        protected Bitmap doInBackground(String... args) {
            return downloadBitmap(args);
        }

        protected void onBitmapLoaded(Bitmap result) {
            loadedCount++;

            progressBar.setVisibility(View.GONE);


            bitmaps.add(result);

            // With three ads, the first two completions only advance currentIndex and the third
            // starts the slideshow; null results count too.
            if (loadedCount < ads.length()) {
                currentIndex++;
            } else {
                startSlideshow();
            }
        }
    }

    // Shows each loaded ad for 3 seconds, then opens MainActivity once and stops the timer
    public void startSlideshow(){
        currentIndex =0;
        (slideshowTimer = new Timer()).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The check runs on the timer's thread, while showing the image and advancing the
                // index are posted to the UI thread, since views may only change there.
                if (currentIndex < bitmaps.size()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BitmapDrawable adDrawable = new BitmapDrawable(getResources(), bitmaps.get(currentIndex));
                            Log.e("on post exe 6",""+adDrawable);
                            imageView.setImageDrawable(adDrawable);
                            currentIndex++;
                        }
                    });
                } else {
                    // With two bitmaps, the ticks at 0 s and 3 s show them, the tick at 6 s opens
                    // MainActivity and the tick at 9 s cancels the timer; with none, MainActivity
                    // opens at once.
                    if(launched==0) {
                        launched = 1;
                        Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
                        // version stays null when the request failed or the JSON lacked it.
                        mainActivity.putExtra("version",version);
                        Log.e("ver",""+version);

                        startActivity(mainActivity);
                        finish();
                    }else{
                        slideshowTimer.cancel();
                    }

                }
            }
        }, 0, 3000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bitmapCount = bitmaps.size();
        imageView = (ImageView)findViewById(R.id.image);

        progressBar=(ProgressBar) findViewById(R.id.prgs);

        adsRepository= new ImageDbHelper(this);

        adsUrl="http://ads-server.example/iGold/Api/uae_ads";
        // The activity itself is passed as the RequestCallback, so the response continues in
        // onSuccess or onError.
        new RequestTask(this, null, null, RequestTask.HttpMethod.GET, this).execute(adsUrl);

    }

}
