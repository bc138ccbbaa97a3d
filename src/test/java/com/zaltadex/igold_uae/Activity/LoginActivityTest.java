/*
 * Exercises the login screen through its fields and button against TestServer: a verified user
 * reaches the slides and is remembered in loginPrefs, a wrong password shows the server's message,
 * and blank fields, a failed connection, an unreadable answer and a missing network each give
 * their own message.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void start() throws Exception {
        TestServer.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void login(String username, String password) {
        ((EditText) activity.findViewById(R.id.usrname)).setText(username);
        ((EditText) activity.findViewById(R.id.paswd)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void verifiedUserLogsInAndOpensTheSlides() throws Exception {
        // The returned name is used as the username, with the same password that was passed to
        // verifiedUser.
        login(TestServer.verifiedUser("secret"), "secret");
        Intent next = TestServer.awaitStarted(activity);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void wrongPasswordToastsTheServersMessage() throws Exception {
        login(TestServer.verifiedUser("secret"), "wrong");
        await(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login writes nothing to loginPrefs.
        assertTrue(activity.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void emptyFieldsNoAnswerUnreadableAnswerAndNoNetwork() throws Throwable {
        // A single space counts as empty, so the username is trimmed before the check.
        login(" ", "secret");
        assertEquals("Username can not be empty", ShadowToast.getTextOfLatestToast());
        login("amal", "");
        assertEquals("Password can not be empty", ShadowToast.getTextOfLatestToast());

        String serverPort = System.getProperty("http.proxyPort");
        // With the proxy port replaced, the request fails and gives the generic error toast;
        // finally restores the saved port so that later requests reach the server.
        System.setProperty("http.proxyPort", "1");
        try {
            login("amal", "secret");
            await(() -> "An error occured please try again.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", serverPort);
        }
        // A body that is not JSON gives a different toast from a failed connection.
        TestServer.answering("not json", () -> {
            login("amal", "secret");
            await(() -> "Something went wrong...!!!".equals(ShadowToast.getTextOfLatestToast()));
        });

        // With no active network the screen shows an alert; this step runs last because the
        // shadow's network state stays changed for the rest of the test.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login("amal", "secret");
        assertEquals("Connect to internet or quit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void enterInTheUsernameMovesFocusToThePassword() {
        EditText username = (EditText) activity.findViewById(R.id.usrname);
        username.requestFocus();
        username.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(activity.findViewById(R.id.paswd).hasFocus());
    }
}
