/*
 * Waits for a page's destroy event and ignores every other event. On destroy it detaches itself
 * and removes its listener from AdStartManager. An observer built for a pending listener first
 * takes it out of the pending set as well. The flag set by the two factories decides which
 * removals run, and the private constructor leaves the factories as the only way to build one.
 */
package com.xiang.yun.major.adcore.ad.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import unnamed.AdStartManager;
import unnamed.AdStateListener2;

/** Drops a page's cached-ad listener from AdStartManager when the page that registered it is destroyed. */
public class MonitorObserver implements LifecycleEventObserver {
    private final AdStateListener2 listener;
    private final boolean pending;

    private MonitorObserver(AdStateListener2 listener, boolean pending) {
        this.listener = listener;
        this.pending = pending;
    }

    public static MonitorObserver forListener(AdStateListener2 listener) {
        return new MonitorObserver(listener, false);
    }

    /** For a listener registered before AdStartManager started. */
    public static MonitorObserver forPendingListener(LifecycleOwner owner, AdStateListener2 listener) {
        return new MonitorObserver(listener, true);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // Detaching first means the owner's lifecycle no longer holds this observer or, through
        // it, the listener.
        source.getLifecycle().removeObserver(this);
        if (pending) {
            AdStartManager.removePending(source, listener);
        }
        // Runs for both kinds, so a pending listener is removed from both places.
        AdStartManager.unregisterListener(listener);
    }
}
