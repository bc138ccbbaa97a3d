package com.zaltadex.igold_uae;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zaltadex.igold_uae.Activity.LoginActivity;
import com.zaltadex.igold_uae.Activity.SignupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SampleActivityTest {
    /** An SMS-DELIVER PDU from the alphanumeric sender OTPSRC: "Your OTP: 4321". */
    private static final String OTP_SMS = "00040BD04F2A742A1D020000622114320000000ED9775D0E7A52A13A106D268B01";
    private String user;
    private SampleActivity activity;

    @Before
    public void start() throws Exception {
        TestServer.start();
        user = "user" + System.nanoTime();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleActivity.class)
                .putExtra("user_id", TestServer.signUp(user, "secret"));
        activity = Robolectric.buildActivity(SampleActivity.class, intent).setup().get();
    }

    private String verify(String otp) throws Exception {
        ((EditText) activity.findViewById(R.id.otp)).setText(otp);
        activity.findViewById(R.id.ver).performClick();
        Intent next = TestServer.awaitStarted(activity);
        return next.getComponent().getClassName();
    }

    @Test
    public void rightOtpOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), verify(TestServer.otpFor(user)));
        assertEquals("Login to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOtpToastsAndReturnsToSignUp() throws Exception {
        String wrong = TestServer.otpFor(user).equals("0000") ? "1111" : "0000";
        assertEquals(SignupActivity.class.getName(), verify(wrong));
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableAnswerToastsAnError() throws Throwable {
        TestServer.answering("not json", () -> {
            ((EditText) activity.findViewById(R.id.otp)).setText("1234");
            activity.findViewById(R.id.ver).performClick();
            await(() -> "Error in result, please contact bank".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void otpSmsFillsTheCodeAndVerifiesIt() throws Exception {
        byte[] pdu = new byte[OTP_SMS.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(OTP_SMS.substring(2 * i, 2 * i + 2), 16);
        }
        activity.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"), null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("4321", ((EditText) activity.findViewById(R.id.otp)).getText().toString());
        // the server checked 4321 against this user's OTP: a request without the user_id is refused
        String expected = TestServer.otpFor(user).equals("4321") ? "Login to continue" : "Invalid OTP";
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
