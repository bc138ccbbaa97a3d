package com.zaltadex.igold_uae;

import android.os.Bundle;
import android.support.v7.app.c;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class IgoldActivity extends c
{
    private WebView m;
    protected void onCreate(Bundle ver)
    {
        super.onCreate(ver);
        setContentView(R.layout.activity_igold);
        // This WebView replaces the activity_igold layout set just above once setContentView(m)
        // runs.
        m  = new WebView(this);
        m.getSettings().setJavaScriptEnabled(true);
        m.setWebViewClient(new WebViewClient()
        {
            public void onReceivedError(WebView v, int type, String mess, String url)
            {
                // Load errors show only their description as a short toast.
                Toast.makeText(IgoldActivity.this, mess,Toast.LENGTH_SHORT).show();
            }

        });
        m.loadUrl("http://api.example/horizon");
        setContentView(m);
    }
}
