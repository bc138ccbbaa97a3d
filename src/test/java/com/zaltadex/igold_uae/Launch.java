package com.zaltadex.igold_uae;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app on Robolectric, its host here: launches the manifest's launcher activity as
 * Android would, lets its routing run and prints the screen that it opened.
 * Run: mvn -q test -Dtest=Launch (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowActivity started = shadowOf(Robolectric.buildActivity(launcher, launch).setup().get());
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = started.getNextStartedActivity()) != null);
        System.out.println("Opened " + opened[0].getComponent().getClassName());
    }
}
