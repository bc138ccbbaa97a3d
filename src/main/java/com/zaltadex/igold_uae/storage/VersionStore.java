/*
 * Returns the version code of the context's own package; getVersion throws NameNotFoundException
 * if the package manager cannot find it, and flag 0 asks for no extra package details.
 */
package com.zaltadex.igold_uae.storage;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the installed app's version code from the package manager.
 */
public class VersionStore {
    private Context context;

    public VersionStore(Context context) {
        this.context = context;
    }

    public int getVersion() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
