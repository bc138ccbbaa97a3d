/*
 * Tests the sign-up screen against TestServer: a new user reaches the OTP screen with the server's
 * user id, blank fields and a taken name show their messages, the login link opens the login
 * screen, and holding the eye button shows the password.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.SampleActivity;
import com.zaltadex.igold_uae.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {
    private SignupActivity activity;

    @Before
    public void start() throws Exception {
        TestServer.start();
        activity = Robolectric.setupActivity(SignupActivity.class);
    }

    private void signUp(String username, String password) {
        ((EditText) activity.findViewById(R.id.mail)).setText(username);
        ((EditText) activity.findViewById(R.id.passwd)).setText(password);
        activity.findViewById(R.id.signup).performClick();
    }

    @Test
    public void signUpOpensTheOtpScreenWithTheUserId() throws Exception {
        // nanoTime keeps usernames unique, since the server keeps accounts between sign-ups, as
        // the taken-name check below relies on.
        String user = "user" + System.nanoTime();
        signUp(user, "secret");
        Intent next = TestServer.awaitStarted(activity);
        assertEquals(SampleActivity.class.getName(), next.getComponent().getClassName());
        // the server's next user_id follows the one that it gave this user
        assertEquals(Integer.parseInt(next.getStringExtra("user_id")) + 1,
                Integer.parseInt(TestServer.signUp("other" + System.nanoTime(), "x")));
    }

    @Test
    public void refusalsToastTheirText() throws Exception {
        signUp("", "secret");
        assertEquals("Username can not be empty", ShadowToast.getTextOfLatestToast());
        // A password of one space counts as empty.
        signUp("amal", " ");
        assertEquals("Password can not be empty", ShadowToast.getTextOfLatestToast());

        String user = "user" + System.nanoTime();
        // Registering the name directly on the server first makes the screen's sign-up meet a
        // taken name; the trailing newline is part of the expected message.
        TestServer.signUp(user, "secret");
        signUp(user, "secret");
        await(() -> "Username already taken\n".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginLinkAndEyeButton() throws Exception {
        activity.findViewById(R.id.login_txt).performClick();
        assertEquals(LoginActivity.class.getName(), TestServer.awaitStarted(activity).getComponent().getClassName());

        EditText password = (EditText) activity.findViewById(R.id.passwd);
        // Pressing the eye shows the password as plain text, and releasing it restores the
        // password variation.
        activity.findViewById(R.id.eye).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        activity.findViewById(R.id.eye).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
    }
}
