package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.mobile.sdk.documents.DocumentTypeRepository;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import java.io.File;

/**
 * Projects stored on the device: a project is taken from the bundle cache when the cache holds
 * it, else from the folder of its name under the application's files folder.
 */
public class LocalProjectProvider implements IProjectProvider {
    private final Context context;

    IBundleCacheProvider cacheProvider;

    DocumentTypeRepository nameParser;

    public LocalProjectProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getProjectPath(String projectName) {
        if (projectName == null || projectName.isEmpty()) {
            return null;
        }
        File cached = cacheProvider == null ? null : cacheProvider.getCachedBundle(projectName);
        if (cached != null && cached.isDirectory()) {
            return cached.getAbsolutePath();
        }
        File local = new File(context.getFilesDir(), projectName);
        return local.isDirectory() ? local.getAbsolutePath() : null;
    }
}
