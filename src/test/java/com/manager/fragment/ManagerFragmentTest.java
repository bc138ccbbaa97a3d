/*
 * Checks that a ManagerFragment passes its host's lifecycle and low-memory call on to its
 * listeners and trimmer, and that the retriever's tagged fragment tracks the other
 * ManagerFragments added to or removed from the same fragment manager.
 */
package com.manager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.FragmentManager;

import com.zaltadex.igold_uae.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ManagerFragmentTest {

    /**
     * Reads the private childManagers set by reflection so the test can check which fragments the
     * tagged fragment holds.
     */
    private static Set<?> children(ManagerFragment fragment) throws Exception {
        Field field = ManagerFragment.class.getDeclaredField("childManagers");
        field.setAccessible(true);
        return (Set<?>) field.get(fragment);
    }

    @Test
    public void relaysTheHostsLifecycleAndJoinsTheRetrieversFragment() throws Exception {
        List<String> events = new ArrayList<>();
        ActivityLifecycle lifecycle = new ActivityLifecycle();
        lifecycle.addListener(new LifecycleListener() {
            public void onStart() {
                events.add("start");
            }

            public void onStop() {
                events.add("stop");
            }

            public void onDestroy() {
                events.add("destroy");
            }
        });
        ManagerFragment fragment = new ManagerFragment(lifecycle);
        // The lambda records trim when the host gets onLowMemory, as the expected event list
        // shows.
        fragment.setManager(() -> events.add("trim"));
        // Start is still the first recorded event although the fragment is added only after
        // setup() has started the host.
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        FragmentManager fm = host.get().getFragmentManager();
        fm.beginTransaction().add(fragment, "first").commitNow();

        // The retriever creates its own fragment under its tag, so it is not the one added as
        // first, yet it already lists that one as a child.
        ManagerFragment held = RequestManagerRetriever.get().getManagerFragment(fm);
        assertNotSame(fragment, held);
        assertTrue(children(held).contains(fragment));
        // Running the main looper executes the add transaction and the posted removal from
        // pending, so the next lookup finds the same fragment by tag.
        ShadowLooper.idleMainLooper();
        assertEquals(held, RequestManagerRetriever.get().getManagerFragment(fm));
        // The tagged fragment never lists itself as a child.
        assertFalse(children(held).contains(held));

        ManagerFragment second = new ManagerFragment();
        fm.beginTransaction().add(second, "second").commitNow();
        assertTrue(children(held).contains(second));
        // Removing a fragment takes it out of the set again.
        fm.beginTransaction().remove(second).commitNow();
        assertFalse(children(held).contains(second));

        host.get().onLowMemory();
        // Stop and destroy follow trim, giving start, trim, stop, destroy.
        host.pause().stop().destroy();
        assertEquals(Arrays.asList("start", "trim", "stop", "destroy"), events);
    }
}
