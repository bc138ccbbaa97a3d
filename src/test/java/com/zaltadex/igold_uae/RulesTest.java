package com.zaltadex.igold_uae;

import static com.zaltadex.igold_uae.TestServer.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;
import com.zaltadex.igold_uae.b.HttpRequest;
import com.zaltadex.igold_uae.b.RequestCallback;
import com.zaltadex.igold_uae.b.RequestTask;
import com.zaltadex.igold_uae.d.ImageDbHelper;
import com.zaltadex.igold_uae.d.JsonPoster;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the jobs, against a local server that answers /CODE with CODE and echoes the request. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static String echo;

    @BeforeClass
    public static void startEchoServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(exchange.getRequestURI().getPath().substring(1)), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        echo = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void httpRequestSendsGetParametersAsAQueryAndPostOnesAsAForm() {
        HashMap<String, String> data = new HashMap<>();
        data.put("otp", "1 2&3=4");
        assertEquals("GET otp=1%202%263%3D4 ", HttpRequest.request(echo + "200", RequestTask.HttpMethod.GET, null, data));
        assertEquals("POST null otp=1%202%263%3D4", HttpRequest.request(echo + "200", RequestTask.HttpMethod.POST, null, data));
        assertEquals("GET null ", HttpRequest.request(echo + "404", RequestTask.HttpMethod.GET, null, null));
    }

    @Test
    public void jsonPosterMapsOnly200And404And406() throws Exception {
        JsonPoster poster = new JsonPoster(RuntimeEnvironment.getApplication());
        JSONObject json = new JSONObject().put("otp", "1");
        String[][] expected = {{"200", "HTTP_OK"}, {"404", "HTTP_NOT_FOUND"}, {"406", "HTTP_NOT_ACCEPTABLE"}};
        for (String[] code : expected) {
            HashMap<String, String> answer = poster.postJson(echo + code[0], json);
            assertEquals(code[1], answer.get("Status"));
            assertEquals("POST null {\"otp\":\"1\"}\n", answer.get("Result"));
        }
        assertNull(poster.postJson(echo + "500", json));
        assertNull(poster.postJson("http://127.0.0.1:1/", json));
    }

    @Test
    public void requestTaskReportsNoAnswerAndTextThatIsNotJsonAsErrors() throws Exception {
        // the echo server's answer to /200 is plain text
        for (String url : new String[] {"http://127.0.0.1:1/", echo + "200"}) {
            List<String> calls = Collections.synchronizedList(new ArrayList<>());
            RequestTask task = new RequestTask(RuntimeEnvironment.getApplication(), null, null, RequestTask.HttpMethod.GET, new RequestCallback() {
                public void onSuccess(JSONObject result) {
                    calls.add("success");
                }

                public void onRequestStart() {
                    calls.add("start");
                }

                public void onError() {
                    calls.add("error");
                }
            });
            task.execute(url);
            await(() -> task.getStatus() == AsyncTask.Status.FINISHED && calls.contains("error"));
            assertEquals("start", calls.get(0));
            assertFalse(calls.contains("success"));
        }
    }

    @Test
    public void imageStoreGivesNullForAnEmptyTable() {
        ImageDbHelper store = new ImageDbHelper(RuntimeEnvironment.getApplication());
        assertNull(store.getImages());
        ContentValues image = new ContentValues();
        image.put("image_data", new byte[] {1, 2});
        store.getWritableDatabase().insert("table_image", null, image);
        assertArrayEquals(new byte[] {1, 2}, (byte[]) store.getImages().get(0));
    }
}
