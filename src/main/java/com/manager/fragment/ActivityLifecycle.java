/*
 * Fans out each lifecycle event to every added listener, in the order they were added; the
 * dispatch methods are package-private, so only code in this package can raise events, while any
 * caller may add a listener.
 */
package com.manager.fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays the host activity's start, stop and destroy to the listeners added to it.
 */
public class ActivityLifecycle {
    private final List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    public void addListener(LifecycleListener listener) {
        // Duplicates are kept, so a listener added twice hears each event twice, and a null entry
        // would throw at the next dispatch.
        listeners.add(listener);
    }

    void onStart() {
        for (LifecycleListener listener : listeners) {
            listener.onStart();
        }
    }

    void onStop() {
        for (LifecycleListener listener : listeners) {
            listener.onStop();
        }
    }

    void onDestroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
    }
}
