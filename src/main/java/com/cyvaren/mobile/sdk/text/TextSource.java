package com.cyvaren.mobile.sdk.text;

import com.cyvaren.mobile.sdk.files.TextResult;

import java.io.File;

import javax.inject.Inject;

/**
 * Finds a project's text file by name: directly under the path, or else in its sub-folders
 * (the first match, folders in name order).
 */
public class TextSource implements TextResult {

    @Inject
    public TextSource() {
    }

    @Override
    public File findFile(String path, String name) {
        if (path == null || name == null) {
            return null;
        }
        return find(new File(path), name);
    }

    private static File find(File dir, String name) {
        File direct = new File(dir, name);
        if (direct.isFile()) {
            return direct;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return null;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                File found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
