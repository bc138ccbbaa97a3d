/*
 * Forwards its own callbacks to an ActivityLifecycle and forwards low-memory notices to a
 * MemoryTrimmer, which stays null until setManager is called. In a(Activity) it asks
 * RequestManagerRetriever for the ManagerFragment tied to c().e() and, unless that is itself,
 * registers itself as that fragment's child. q() undoes that link, so the two calls are meant to
 * pair.
 */
package com.manager.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.media.loader.MemoryTrimmer;

import java.util.HashSet;

public class ManagerFragment extends android.support.v4.app.g
{
    /**
     * Handed out by getEmptyLifecycle; EmptyLifecycle declares no members of its own.
     */
    private final LifecycleListener emptyLifecycle;
    /**
     * Filled only by addChild calls from other instances' a(); being a HashSet, a repeated
     * registration is stored once.
     */
    private final HashSet<ManagerFragment> childManagers;
    /**
     * Null before a() and after q(); when the retriever returns this same fragment it points at
     * itself and no child entry is made.
     */
    private ManagerFragment parentManager;
    /**
     * Receives onStart from j(), onStop from m() and onDestroy from o().
     */
    private final ActivityLifecycle lifecycle;
    private MemoryTrimmer manager;
    public ManagerFragment()
    {
        // Each default-constructed fragment gets its own fresh ActivityLifecycle; the second
        // constructor lets a caller supply one.
        this(new ActivityLifecycle());

    }

    @SuppressLint({"ValidFragment"})
    public ManagerFragment(final ActivityLifecycle lifecycle)
    {
        this.emptyLifecycle = new EmptyLifecycle();
        this.childManagers = new HashSet<ManagerFragment>();
        this.lifecycle = lifecycle;
    }

    private void addChild(final ManagerFragment managerFragment)
    {
        this.childManagers.add(managerFragment);
    }

    private void removeChild(final ManagerFragment managerFragment)
    {
        this.childManagers.remove(managerFragment);
    }

    ActivityLifecycle getLifecycle()
    {
        return this.lifecycle;
    }

    public MemoryTrimmer getManager()
    {
        return this.manager;
    }

    public LifecycleListener getEmptyLifecycle()
    {
        return this.emptyLifecycle;
    }

    public void setManager(final MemoryTrimmer manager)
    {
        this.manager = manager;
    }

    public void a(final Activity activity)
    {
        super.a(activity);
        this.parentManager = RequestManagerRetriever.get().getManagerFragment(this.c().e());
        // Skipping the self case keeps a fragment out of its own child set.
        if (this.parentManager != this)
        {
            this.parentManager.addChild(this);
        }
    }

    public void j()
    {
        super.j();
        this.lifecycle.onStart();
    }

    public void m()
    {
        super.m();
        this.lifecycle.onStop();
    }

    public void o()
    {
        super.o();
        this.lifecycle.onDestroy();
    }

    public void onLowMemory()
    {
        super.onLowMemory();
        // Without a trimmer the low-memory notice only reaches the superclass.
        if (this.manager != null)
        {
            this.manager.trimMemory();
        }
    }

    public void q()
    {
        super.q();
        // Guards a q() that runs without a prior a(), or a second time; clearing the field makes a
        // repeat call do nothing.
        if (this.parentManager != null)
        {
            this.parentManager.removeChild(this);
            this.parentManager = null;
        }
    }

    private class EmptyLifecycle implements LifecycleListener
    {
    }
}
