/*
 * Sends a JSON object as a POST body and reports the outcome as a map with "Status", an HttpStatus
 * name, and "Result", the response body. Only codes 200, 404 and 406 produce a map, while any
 * other code or any exception yields null. The call blocks its thread while it waits for the
 * server.
 */
package com.zaltadex.igold_uae.d;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

public class JsonPoster {
    Context context;

    public JsonPoster(Context context){

        this.context=context;
    }
    public HashMap<String,String> postJson(String path, JSONObject postData) {

        HashMap hashMap=new HashMap();
        try {

            URL url = new URL(path);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestMethod("POST");

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(postData.toString());
			wr.flush();

            StringBuilder sb = new StringBuilder();
            // getResponseCode completes the request and waits for the status line, after the body
            // above has been flushed.
            int responseCode = conn.getResponseCode();
            Log.e("http",""+responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {



                // A 200 body is read from getInputStream, but the 404 and 406 branches read
                // getErrorStream, because getInputStream throws for those codes.
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf-8"));


                String line = null;
                while ((line = br.readLine()) != null) {
                    // Every line gets "\n", the last one included, so a body of "a", newline, "b"
                    // is returned as "a\nb\n".
                    sb.append(line + "\n");
                }

                Log.e("sb1",""+sb.toString());
                br.close();

                hashMap.put("Status",HttpStatus.HTTP_OK.toString());
                hashMap.put("Result",sb.toString());

                return hashMap;



            } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND){
                // A failure while reading the error body falls through to return null instead of
                // returning a partial map.
                try {

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getErrorStream(), "utf-8"));

                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    br.close();

                    hashMap.put("Status",HttpStatus.HTTP_NOT_FOUND.toString());
                    hashMap.put("Result",sb.toString());
                    Log.e("sb2",""+sb.toString());

                    return hashMap;
                } catch (Exception e) {

                }

            }else if (responseCode==HttpURLConnection.HTTP_NOT_ACCEPTABLE){
                // A 406 is handled the same way as a 404, and only the Status label differs.
                try {

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getErrorStream(), "utf-8"));

                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    br.close();

                    hashMap.put("Status",HttpStatus.HTTP_NOT_ACCEPTABLE.toString());
                    hashMap.put("Result",sb.toString());
                    Log.e("sb3",""+sb.toString());

                    return hashMap;
                } catch (Exception e) {

                }

            }


        }catch(Exception e){

        }

        // Reached for unhandled codes such as 401 or 500, and after any exception, including a
        // malformed path.
        return null;

    }
}
