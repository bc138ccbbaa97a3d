package com.zaltadex.igold_uae.b;

import org.json.JSONObject;

/**
 * onRequestStart runs on the worker thread, onSuccess on the UI thread, and onError on either.
 */
public interface RequestCallback {
    void onSuccess(JSONObject result);

    void onRequestStart();

    void onError();
}
