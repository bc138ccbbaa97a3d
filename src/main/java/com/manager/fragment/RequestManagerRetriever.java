/*
 * Finds or creates the one tagged ManagerFragment of a fragment manager, through a single
 * process-wide instance; because the add transaction runs later on the main thread, a pending map
 * bridges the gap until the fragment can be found by its tag.
 */
package com.manager.fragment;

import android.app.FragmentManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Holds one ManagerFragment for each fragment manager, under one tag.
 */
public class RequestManagerRetriever {
    private static final String FRAGMENT_TAG = "com.manager.fragment.ManagerFragment";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();
    /**
     * Fragments added but whose transaction has not run yet, so that a second call before it runs
     * gets the same one.
     */
    private final HashMap<FragmentManager, ManagerFragment> pending = new HashMap<FragmentManager, ManagerFragment>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    ManagerFragment getManagerFragment(final FragmentManager fm) {
        // A fragment under this tag must be a ManagerFragment or the cast throws, and fm must not
        // be null.
        ManagerFragment current = (ManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (current == null) {
            current = pending.get(fm);
            if (current == null) {
                current = new ManagerFragment();
                pending.put(fm, current);
                // The fragment cannot be found by tag until this transaction runs, which is why it
                // is also held in pending meanwhile.
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                // Posted after the commit, so on the main looper it runs after the queued add;
                // from then on the tag lookup finds the fragment and the map entry is no longer
                // needed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(fm);
                    }
                });
            }
        }
        return current;
    }
}
