/*
 * Static helpers for the video directory on external storage: appending lines to an event file,
 * generating timestamped video paths and finding recorded videos. A video is listed only when its
 * name has the expected suffix and a companion file, named after its full path plus a second
 * suffix, exists. Both listing and path resolution rely on that check. The directory is created
 * when the class is first loaded.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.os.Environment;
import android.text.format.DateFormat;

import com.cyvaren.mobile.sdk._internal.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VideoFileUtils {

    public static final String VIDEO_DIR_PATH = "/example_videos/";
    public static final String VIDEO_EXTENSION = ".mp4";
    public static final String DATA_EXTENSION = ".data";
    public static final String SEPARATOR = ":";

    private static final Object LOCK = new Object();
    public static File VIDEO_DIRECTORY = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath() + pssssqh.n_2.a(8055));

    static {
        // The result of mkdirs is not checked; if creation fails, listFiles later returns null and
        // the listing methods return empty results.
        if (!VIDEO_DIRECTORY.exists()) {
            VIDEO_DIRECTORY.mkdirs();
        }
    }

    public static boolean appendLine(File file, String line) {
        try {
            // One lock serialises all appends across all files, so lines written through this
            // method from concurrent callers cannot interleave.
            synchronized (LOCK) {
                if(file != null) {
                    file.createNewFile();
                    // Append mode keeps earlier lines. The writer is closed on every call, which
                    // flushes its 1024-character buffer each time, even when a write fails.
                    BufferedWriter w = new BufferedWriter(new FileWriter(file, true), 1024);
                    try {
                        w.write(line);
                        w.write(pssssqh.n_2.a(8057));
                    } finally {
                        w.close();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        } catch(IOException e) {
            String msg = pssssqh.n_2.a(8058) + e.getMessage();
            Logger.e(pssssqh.n_2.a(8059), msg, e);
            return false;
        }
    }

    /**
     * Returns the absolute path of the listed video whose file name equals source exactly;
     * otherwise source comes back unchanged. When at least one video is listed, equals is called
     * on source, so a null source then throws.
     */
    public static String resolveVideoPath(String source) {
        List<File> list = listVideoFiles();
        if(list.size() == 0) {
            return source;
        }
        for(File file : list) {
            if(source.equals(file.getName())) {
                return file.getAbsolutePath();
            }
        }
        return source;
    }

    private static final String formatTimestamp(long millis) {
        return formatDate(new Date(millis));
    }

    /**
     * The path is the storage root, a fixed string, the current time formatted by formatDate, and
     * a second fixed string; calls within one formatted time unit produce the same path.
     */
    public static String newVideoFilePath() {
        File storage = Environment.getExternalStorageDirectory();
        File file = new File(
                storage.getAbsolutePath() + pssssqh.n_2.a(8060) +
                        formatTimestamp(System.currentTimeMillis()) + pssssqh.n_2.a(8061)
        );
        return file.getAbsolutePath();
    }

    public static List<String> listVideoPaths() {
        List<String> out = new ArrayList<>();
        List<File> list = listVideoFiles();
        if(list.size() == 0) {
            return out;
        }
        for(File file : list) {
            out.add(file.getAbsolutePath());
        }
        return out;
    }
    private static List<File> listVideoFiles() {
        File folder = VIDEO_DIRECTORY;
        File[] files = folder.listFiles();
        List<File> list = new ArrayList<>();
        if(files == null) {
            return list;
        }
        for(File file : files) {
            if(file.getName().endsWith(pssssqh.n_2.a(8062)) &&
               (new File(file.getAbsolutePath() + pssssqh.n_2.a(8063))).exists()) {
                list.add(file);
            }
        }
        return list;
    }

    private static String formatDate(final Date date) {
        Calendar loggingCal = Calendar.getInstance();
        loggingCal.setTime(date);
        return DateFormat.format(pssssqh.n_2.a(8056), loggingCal).toString();
    }
}
