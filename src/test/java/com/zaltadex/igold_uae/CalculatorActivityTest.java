/*
 * Tests the amount estimator against TestServer: the price follows the chosen karat and the amount
 * follows weight and making charge, clear empties the fields, the screenshot button asks for
 * storage and saves a JPEG or, once refused for good, offers the app settings, and back and home
 * return to the screen named by activity_name.
 */
package com.zaltadex.igold_uae;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.zaltadex.igold_uae.Activity.CityActivity;
import com.zaltadex.igold_uae.Activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Returns only after ready is 1, so fields are read only once the activity reports itself
     * ready.
     */
    private CalculatorActivity start(String from) throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class).putExtra("activity_name", from);
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        await(() -> activity.ready == 1);
        return activity;
    }

    private static String text(CalculatorActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void estimatesTheAmountFromTheKaratMakingChargeAndWeight() throws Exception {
        // in a locale whose decimal separator is a comma as well
        Locale before = Locale.getDefault();
        // finally restores the saved default so that later tests run in their usual locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            CalculatorActivity activity = start("MainActivity");
            assertEquals("Amount Estimator", activity.getActionBar().getTitle().toString());
            assertEquals("237.50", text(activity, R.id.price));

            // radio1 picks another karat, whose price is 289.25.
            activity.findViewById(R.id.radio1).performClick();
            assertEquals("289.25", text(activity, R.id.price));
            Spinner making = (Spinner) activity.findViewById(R.id.making);
            // Position 50 of the making-charge spinner holds 5.0, and the looper is run so the
            // selection reaches the activity; with weight 10 the amount is 2892.50 plus 10 percent
            // of it, 289.25, giving 3181.75.
            making.setSelection(50);
            ShadowLooper.idleMainLooper();
            assertEquals("5.0 +5%VAT", making.getSelectedItem());
            ((EditText) activity.findViewById(R.id.weight)).setText("10");
            // 10 * 289.25 + 10 * 289.25 * (5.0 + 5) / 100
            assertEquals("3181.75", text(activity, R.id.rate));

            // The three fields concatenated equal the empty string only if all three are empty.
            activity.findViewById(R.id.clear).performClick();
            assertEquals("", text(activity, R.id.price) + text(activity, R.id.weight) + text(activity, R.id.rate));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void screenshotAsksForStorageAndSavesAJpeg() throws Exception {
        CalculatorActivity activity = start("MainActivity");
        activity.findViewById(R.id.scr).performClick();
        // The click records a request for write-storage permission as the only permission asked
        // for.
        assertArrayEquals(new String[] {STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());
        // Names are igold followed by a date-and-time stamp and .jpg, and exactly one such file
        // must exist.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("igold") && name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().matches("igold\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

        // Clears the recorded starts so that the next one read is the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        // once refused for good, a dialog leads to the app's settings instead
        activity.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).edit().putBoolean(STORAGE, true).commit();
        // With the permissionStatus flag set for this permission, the click now shows the storage
        // dialog.
        activity.findViewById(R.id.scr).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This app needs storage permission.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted work so the button's handler has started the settings activity before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void backAndHomeReturnToTheNamedScreen() throws Exception {
        // Each start builds a new activity with its own activity_name, so back and home are
        // checked against two different targets.
        CalculatorActivity fromMain = start("MainActivity");
        fromMain.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(fromMain).getComponent().getClassName());
        CalculatorActivity fromCity = start("CityActivity");
        fromCity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(CityActivity.class.getName(), TestServer.awaitStarted(fromCity).getComponent().getClassName());
    }
}
