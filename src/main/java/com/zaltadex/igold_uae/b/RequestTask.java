package com.zaltadex.igold_uae.b;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one HTTP request off the UI thread and passes the parsed JSON object to the callback.
 */
public class RequestTask extends AsyncTask {

    RequestCallback callback;

    HashMap<String, String> params;
    Context activity;

    String token;

    String method;

    String lastUrl = "";

    public RequestTask(Context activity, HashMap<String, String> params,
                              String token, String method, RequestCallback callback) {
        this.callback = callback;
        this.params = params;
        this.token = token;
        this.activity = activity;
        this.method = method;

    }

    /**
     * Only the first URL is used, and any further arguments are ignored. onRequestStart is called
     * here, on the worker thread.
     */
    protected String fetch(String... urls) {

        callback.onRequestStart();

        String responseText = null;

        try {
            lastUrl = urls[0];
            responseText = HttpRequest.request(lastUrl, method,token, params);
        } catch (Exception e) {
            callback.onError();
            // onPostExecute is then skipped, so onError is not called again for the null result
            cancel(false);
        }
        return responseText;
    }

    /**
     * A null response, or text that does not parse as a JSON object, calls onError.
     */
    protected void handleResponse(String response) {
        if (response == null && callback != null) {
            callback.onError();

        } else {
            JSONObject json;
            try {
                json = new JSONObject(response);
                callback.onSuccess(json);
            } catch (JSONException e) {
                callback.onError();
            }

        }

    }


    @Override
    protected Object doInBackground(Object[] params) {

        return fetch(java.util.Arrays.copyOf(params, params.length, String[].class));

    }

    @Override
    protected void onPostExecute(Object o) {

        handleResponse((String) o);

    }


    /**
     * HttpRequest compares these strings with equals. GET and DELETE send parameters in the URL,
     * and every other value sends a form body.
     */
    public static class HttpMethod {
        public static String POST = "POST";
        public static String GET = "GET";
        public static String DELETE = "DELETE";
        public static String UPDATE = "UPDATE";
        public static String PUT = "PUT";
    }
}
