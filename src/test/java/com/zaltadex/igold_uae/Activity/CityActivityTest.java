/*
 * Drives the currency screen against TestServer: it waits for the loaded list, checks a row and
 * the update text, refreshes, follows the toolbar to the rates screen and tries the
 * press-back-twice exit; a second test serves an empty currency list.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

    @Test
    public void listsTheCurrenciesRefreshesAndLeavesOnTheSecondBack() throws Exception {
        TestServer.start();
        CityActivity activity = Robolectric.setupActivity(CityActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lst2);
        // The count of 4 includes the one header view checked next, so position 1 is the first
        // currency row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals(1, list.getHeaderViewsCount());
        View usd = list.getAdapter().getView(1, null, list);
        assertEquals("USD", ((TextView) usd.findViewById(R.id.title)).getText().toString());
        assertEquals("US Dollar", ((TextView) usd.findViewById(R.id.artist)).getText().toString());
        assertEquals("3.6725", ((TextView) usd.findViewById(R.id.changes)).getText().toString());
        assertEquals("Last updated on 14-12-2026 09:00 AM", ((TextView) activity.findViewById(R.id.upt)).getText().toString());

        ListAdapter first = list.getAdapter();
        activity.findViewById(R.id.imageButton4).performClick();
        // A refresh installs a new adapter, so waiting for a different object shows that the
        // reload finished.
        await(() -> list.getAdapter() != first);

        activity.findViewById(R.id.imageButton3).performClick();
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(activity).getComponent().getClassName());

        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // The second press resets backPressCount to 0.
        activity.onBackPressed();
        assertEquals(0, activity.backPressCount);
    }

    @Test
    public void closesTheSpinnerWhenThereAreNoCurrencies() throws Throwable {
        // answering serves the given body to requests made inside the block; with no currencies
        // the progress dialog must still close.
        TestServer.answering("{\"currencies\":[]}", () -> {
            CityActivity activity = Robolectric.setupActivity(CityActivity.class);
            await(() -> !activity.progressDialog.isShowing());
        });
    }
}
