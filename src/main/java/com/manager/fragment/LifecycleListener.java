/*
 * The callback contract for ActivityLifecycle; an implementation, such as an anonymous class,
 * overrides just the events it needs.
 */
package com.manager.fragment;

/**
 * Told of the host activity's start, stop and destroy; each call does nothing unless overridden.
 */
public interface LifecycleListener {
    default void onStart() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
