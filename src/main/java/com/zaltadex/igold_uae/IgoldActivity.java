/*
 * Opens a fixed web page in a WebView with JavaScript turned on, which becomes the activity's
 * whole content, and shows a toast with the error description when loading fails.
 */
package com.zaltadex.igold_uae;

import android.os.Bundle;
import android.support.v7.app.c;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class IgoldActivity extends c
{
    private WebView webView;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igold);
        // This WebView replaces the activity_igold layout set just above once
        // setContentView(webView) runs.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            // This four-argument callback receives the failure text that is shown in the toast.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Toast.makeText(IgoldActivity.this, description,Toast.LENGTH_SHORT).show();
            }

        });
        webView.loadUrl("http://api.example/horizon");
        // From here on the WebView is the entire screen.
        setContentView(webView);
    }
}
