/*
 * Boots the app the way a device launch would and prints to standard output which activity the
 * launcher screen started after its routing.
 */
package com.zaltadex.igold_uae;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric, its host here: launches the manifest's launcher activity as
 * Android would, lets its routing run and prints the screen that it opened.
 * Run: mvn -q test -Dtest=Launch (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the manifest's main launcher activity; it returns
        // null if there is none, which then fails on the next line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the same intent a device launch would, and
        // awaitStarted waits for the screen that it opens.
        Intent opened = TestServer.awaitStarted(Robolectric.buildActivity(launcher, launch).setup().get());
        System.out.println("Opened " + opened.getComponent().getClassName());
    }
}
