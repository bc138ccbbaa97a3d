/*
 * Tests the news screen: its title and the two-item list from TestServer with a loading
 * placeholder in each row's image, the progress dialog closing when the server answers with an
 * error body, and back and home returning to the screen named by the activity_name extra.
 */
package com.zaltadex.igold_uae.Activity;

import static com.zaltadex.igold_uae.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * activity_name names the screen to return to; each call builds a new activity.
     */
    private NewsActivity start(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("activity_name", from);
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheNewsWithGlidesPlaceholder() throws Exception {
        TestServer.start();
        NewsActivity activity = start("MainActivity");
        assertEquals("News", activity.getActionBar().getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.lst_news);
        // Two items come from the server's news.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gold steadies as the dollar eases", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ImageView image = (ImageView) row.findViewById(R.id.img);
        // While the row's picture loads, loading_image is shown in its place, and the test checks
        // that placeholder.
        await(() -> image.getDrawable() != null);
        assertEquals(R.drawable.loading_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closesTheSpinnerWhenTheNewsFail() throws Throwable {
        // A plain-text error body must still dismiss the progress dialog.
        TestServer.answering("Server error", () -> {
            NewsActivity activity = start("MainActivity");
            await(() -> !activity.progressDialog.isShowing());
        });
    }

    @Test
    public void backAndHomeReturnToTheNamedScreen() throws Exception {
        NewsActivity fromMain = start("MainActivity");
        fromMain.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestServer.awaitStarted(fromMain).getComponent().getClassName());
        NewsActivity fromCity = start("CityActivity");
        // Selecting the home item, which is the action bar's up button, must act like back.
        fromCity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(CityActivity.class.getName(), TestServer.awaitStarted(fromCity).getComponent().getClassName());
    }
}
