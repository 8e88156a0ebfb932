package com.cyvaren.mobile.sdk.extract.id.bundle;

import android.content.Context;

import java.io.File;

import javax.inject.Inject;

/**
 * Project bundles unpacked into the application's cache folder, one folder per project name.
 */
public class BundleCacheProvider implements IBundleCacheProvider {
    private final Context context;

    @Inject
    public BundleCacheProvider(Context context) {
        this.context = context;
    }

    @Override
    public File getCachedBundle(String projectName) {
        File bundle = new File(context.getCacheDir(), projectName);
        return bundle.isDirectory() ? bundle : null;
    }
}
