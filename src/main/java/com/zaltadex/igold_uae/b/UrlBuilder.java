/*
 * Appends a map's entries to a URL as a URL-encoded query string, which HttpRequest uses to carry
 * GET parameters.
 */
package com.zaltadex.igold_uae.b;

import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlBuilder {


    protected static String appendQuery(String url, HashMap params) {
        StringBuilder sb = new StringBuilder();

        if (!url.endsWith("?"))
            url += "?";
        boolean firstParam = true;
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            if (firstParam) {
                firstParam = false;
            } else {
                sb.append("&");
            }
            Map.Entry pairs = (Map.Entry) it.next();
            // Entries follow HashMap iteration order, which is not fixed, and a null key or value
            // throws NullPointerException.
            sb.append(Uri.encode(pairs.getKey().toString())).append("=").append(Uri.encode(pairs.getValue().toString()));
        }

        return url + sb.toString();
    }

}
