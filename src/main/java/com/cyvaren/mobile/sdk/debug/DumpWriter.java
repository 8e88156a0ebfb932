/*
 * Writes debug dumps (text, PNG bitmaps and copied files) into a folder on external storage,
 * giving each one a new file name built from a timestamp part, a counter and the caller's name.
 * Every save goes through createUniqueFile. It picks the optional subfolder set by setSubDirectory
 * and creates it if needed. It then asks uniqueSuffix for a timestamp-and-counter part that no
 * existing file in that folder starts with. I/O failures reach callers as a RuntimeException that
 * wraps the IOException.
 */
package com.cyvaren.mobile.sdk.debug;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.strings.NativeBridge;

/**
 * Saves the byte array using specified file name on the file system.
 * Checks for already existing files and adds a unique timestamp-based part to the name.
 */
public class DumpWriter {
    private static final Charset UTF_8 = Charset.forName(NativeBridge.getString(14802));

    private final File baseDir;
    /**
     * Null or empty means files go straight into baseDir; a value set here stays in effect for
     * every later save until it is changed.
     */
    private String subDirectory = null;

    public DumpWriter(String subDir) {
        // The folder is the external storage root plus a fixed prefix string with subDir appended
        // as text, so subDir becomes part of the folder name rather than a nested folder.
        this(new File(Environment.getExternalStorageDirectory(), NativeBridge.getString(14803) + subDir));
    }

    private File createUniqueFile(String fileName, String extension) {
        File dir = baseDir;
        if (!org.apache.commons.lang3.StringUtils.isEmpty(subDirectory)) {
            dir = new File(baseDir, subDirectory);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException(new IOException(NativeBridge.getString(14804) + dir));
        }

        File result;
        // createNewFile creates the file only if the name is still free and returns false
        // otherwise, so if another writer takes the name between the suffix check and this call,
        // the loop builds a fresh suffix and tries again.
        do {
            result = new File(dir, String.format(NativeBridge.getString(14805), uniqueSuffix(dir), fileName, extension));
            try {
                if (result.createNewFile()) {
                    return result;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } while (true);
    }

    private static File[] listMatchingFiles(File dir, String namePrefix) {
        return dir.listFiles((FileFilter) new org.apache.commons.io.filefilter.PrefixFileFilter(namePrefix));
    }

    /**
     * Scans counters from 1 upward under one timestamp taken at call time; for example, if files
     * starting with the parts for counters 1 and 2 already exist, the part for counter 3 is
     * returned.
     */
    private static String uniqueSuffix(File dir) {
        String timestamp = new SimpleDateFormat(NativeBridge.getString(14806), Locale.US).format(new Date());
        int counter = 1;

        while (true) {
            String result = String.format(Locale.US, NativeBridge.getString(14807), timestamp, counter);
            if (listMatchingFiles(dir, result).length == 0) {
                return result;
            }
            counter += 1;
        }
    }

    public void saveText(String textDump, String name) {
        saveTextAs(textDump, name, NativeBridge.getString(14808));
    }

    public void saveBitmap(Bitmap bitmap, String name) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        saveBytes(bytes, name, NativeBridge.getString(14809));
    }

    public void setSubDirectory(String subDir) {
        subDirectory = subDir;
    }

    public void copyFile(File evrsImageFile, String name) {
        // The copy keeps the source file's extension; createUniqueFile first makes an empty file,
        // and the copy then fills it.
        File attachment = createUniqueFile(name, org.apache.commons.io.FilenameUtils.getExtension(evrsImageFile.getName()));
        try {
            org.apache.commons.io.FileUtils.copyFile(evrsImageFile, attachment);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The text is encoded with the class's charset constant and then saved through the same byte
     * path as the other dumps.
     */
    public void saveTextAs(String textDump, String name, String extension) {
        saveBytes(textDump.getBytes(UTF_8), name, extension);
    }

    private void saveBytes(byte[] bytes, String fileName, String extension) {
        File file = createUniqueFile(fileName, extension);
        try {
            org.apache.commons.io.FileUtils.writeByteArrayToFile(file, bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private DumpWriter(File rootDir) {
        baseDir = rootDir;
    }
}
