package com.zaltadex.igold_uae.b;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpRequest {

    /**
     * Sends one request and returns the response body as text, or null when no response arrives.
     * A null data map is treated as empty.
     */
    public static String request(String url, String method,String token, HashMap<String, String> data) {
        if (data == null)
            data = new HashMap<String, String>();
        URL requestUrl = null;
        try {
            requestUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


        // GET requests carry the parameters in the query string
        if (data != null && data.size() > 0 && method.equals(RequestTask.HttpMethod.GET)) {
            try {
                requestUrl = new URL(UrlBuilder.appendQuery(url, data));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) requestUrl.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set before getOutputStream below, which already connects for methods that send a body.
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);

        // This content type is set for every method, including GET and DELETE, which send no body.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        if (token != null) {
            // Only a non-null token adds the header. An empty token still sends "Bearer ".
            conn.addRequestProperty("Authorization", "Bearer " + token);
        }

        try {
            conn.setRequestMethod(method);
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setDoInput(true);
        // Output must be enabled before getOutputStream is called below. GET and DELETE send no
        // body.
        conn.setDoOutput(! (method.equals(RequestTask.HttpMethod.GET) || method.equals(RequestTask.HttpMethod.DELETE)));

        // Other methods send the parameters as a form-encoded body
        if (! (method.equals(RequestTask.HttpMethod.GET) || method.equals(RequestTask.HttpMethod.DELETE))) {
            try {
                PrintWriter writer = new PrintWriter(conn.getOutputStream());
                writer.print(encodeParams(data));
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {

            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            }
            System.out.println("response code : " + conn.getResponseMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStream inputStream = null;

        try {
            // getInputStream throws for 4xx and 5xx codes. The body of those responses is read
            // from the error stream instead.
            inputStream = conn.getInputStream();
        } catch (IOException e) {
            inputStream = conn.getErrorStream();
        }
        // No response at all, such as an unreachable host, has no error stream either.
        if (inputStream == null) {
            conn.disconnect();
            return null;
        }

        StringBuilder sb = new StringBuilder("");
        BufferedReader in = new BufferedReader(
                new InputStreamReader(inputStream));

        String line = "";
        try {
            // readLine drops line terminators, so a multi-line body comes back joined into one
            // line.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        conn.disconnect();
        return sb.toString();
    }

    /**
     * Builds "k1=v1&k2=v2" in HashMap iteration order, which is not fixed. Keys and values are
     * URL-encoded, and a null key or value throws NullPointerException.
     */
    protected static String encodeParams(HashMap params) {
        StringBuilder sb = new StringBuilder();
        boolean firstParam = true;
        Iterator it = params.entrySet().iterator();

        while (it.hasNext()) {
            if (firstParam) {
                firstParam = false;
            } else {
                sb.append("&");
            }
            Map.Entry pairs = (Map.Entry) it.next();
            sb.append(Uri.encode(pairs.getKey().toString())).append("=").append(Uri.encode(pairs.getValue().toString()));
        }
        System.out.println("params : " + sb.toString());
        return sb.toString();
    }
}
