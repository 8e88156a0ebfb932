/*
 * Stores bitmaps as serialized files in a subdirectory of the app cache directory, one file per
 * identifier, and keeps the directory at or below 20 MiB by deleting the least recently modified
 * files first. put writes a record of raw pixel bytes plus config and dimensions, then trims.
 * getBitmap reads a record and rebuilds the bitmap. remove reads, then deletes. File work in each
 * of these methods runs under one shared lock object, so writes, reads and deletions on the same
 * instance don't interleave.
 */
package com.cyvaren.mobile.sdk.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.strings.NativeBridge;

import com.cyvaren.mobile.sdk._internal.BitmapCache;
import com.cyvaren.mobile.sdk.util.BitmapUtils;

public class DiskBitmapCache implements BitmapCache {
	private static final String CACHE_DIR_NAME = NativeBridge.getString(17753);
	/**
	 * 20 × 1024 × 1024 = 20,971,520 bytes, compared against the summed size of every file in the
	 * cache directory.
	 */
	private static final long MAX_DISK_SIZE = 20L * 1024 * 1024;
	private static final String TAG = "BitmapDiskCache";
	private final File cacheDir;
	private final Object lock = new Object();

	/**
	 * A null context throws before any file system work. The directory is created on first use,
	 * and trimming also runs here so files already on disk are pruned before the cache is used.
	 */
	public DiskBitmapCache(final Context context) {
		if (context == null) {
			throw new IllegalStateException(NativeBridge.getString(17754));
		}
		final StringBuilder buildDir = new StringBuilder();
		buildDir.append(context.getCacheDir().getAbsolutePath());
		buildDir.append(File.separator);
		buildDir.append(CACHE_DIR_NAME);

		cacheDir = new File(buildDir.toString());
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		trimToSize();
	}

	private void deleteFile(final File file) {
		synchronized (lock) {
			// A null or already missing file is a no-op; only a failed delete of an existing file
			// throws.
			if (file != null && file.exists() && !file.delete()) {
				throw new RuntimeException(NativeBridge.getString(17755) + file);
			}
		}
	}

	private List<File> getFiles() {
		// Copied into an ArrayList because Arrays.asList is fixed-size and trimToSize removes
		// entries from this list.
		final List<File> files = new ArrayList<File>(Arrays.asList(cacheDir.listFiles()));
		sortByModified(files);
		return files;
	}

	private long getSize() {
		return org.apache.commons.io.FileUtils.sizeOfDirectory(cacheDir);
	}

	private void sortByModified(final List<File> files) {
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(final File f1, final File f2) {
				// Ascending by last-modified time, so index 0 is the oldest-written file and is
				// deleted first.
				if (f1.lastModified() > f2.lastModified()) {
					return 1;
				} else if (f1.lastModified() < f2.lastModified()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * The file list is taken once, but the directory size is recomputed on every pass. Example:
	 * with 1 MiB files totalling 22 MiB, two oldest files are deleted (22 to 21 to 20), and the
	 * loop stops because 20 MiB is not above the limit.
	 */
	private void trimToSize() {
		final List<File> files = getFiles();
		while (getSize() > MAX_DISK_SIZE) {
			synchronized (lock) {
				final File fileToDelete = files.remove(0);
				if (fileToDelete != null) {
					deleteFile(fileToDelete);
				} else {
					break;
				}
			}
		}
	}

	@Override
	public boolean put(final String identifier, final Bitmap bitmap) {
		synchronized (lock) {
			// The identifier is used directly as the file name inside the cache directory.
			final File file = new File(cacheDir, identifier);
			OutputStream outputStream = null;
			try {
				try {
					outputStream = new FileOutputStream(file);
					writeBitmap(bitmap, outputStream);
				} catch (final IOException io) {
					// Removing the partly written file keeps a truncated entry from being found
					// later by getBitmap.
					if (file.exists()) {
						file.delete();
					}
					return false;
				}
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (final IOException io) {
					}
				}
			}
		}
		// Trimming runs after the stream is closed, so the new file's size counts toward the
		// limit; trimToSize takes the lock again for each deletion.
		trimToSize();
		return true;
	}

	@Override
	public Bitmap getBitmap(final String identifier) {
		synchronized (lock) {
			final File file = new File(cacheDir, identifier);
			// A missing file is the cache-miss case and yields null rather than an error.
			if (!file.exists()) {
				return null;
			}

			InputStream inputStream = null;
			try {
				Bitmap image = null;
				try {
					inputStream = new FileInputStream(file);
					image = readBitmap(inputStream);
				} catch (IOException | ClassNotFoundException e) {
					// Read or deserialization failures surface as an unchecked exception, not as a
					// null miss.
					throw new RuntimeException(NativeBridge.getString(17756), e);
				}
				return image;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (final IOException io) {
					}
				}
			}
		}
	}

	@Override
	public Bitmap remove(final String identifier) {
		// Reading first lets the caller receive the removed bitmap; when nothing is stored this is
		// null and the delete does nothing.
		Bitmap bitmap = getBitmap(identifier);
		synchronized (lock) {
			deleteFile(new File(cacheDir, identifier));
			return bitmap;
		}
	}

	/**
	 * Closing the object stream also closes the underlying file stream, so the close in put runs
	 * on an already closed stream.
	 */
	private void writeBitmap(final Bitmap bitmap, final OutputStream outputStream) throws IOException {
		ObjectOutputStream objectStream = null;
		try {
			objectStream = new ObjectOutputStream(outputStream);
			final BitmapRecord record = new BitmapRecord();
			record.pixels = BitmapUtils.toByteArray(bitmap);
			record.config = bitmap.getConfig();
			record.width = bitmap.getWidth();
			record.height = bitmap.getHeight();
			objectStream.writeObject(record);
		} finally {
			if (objectStream != null) {
				objectStream.close();
			}
		}
	}

	/**
	 * Reverse of writeBitmap: reads one BitmapRecord and rebuilds the bitmap from its pixels,
	 * width, height and config.
	 */
	private Bitmap readBitmap(final InputStream inputStream) throws IOException, ClassNotFoundException {
		Bitmap bitmap = null;
		if (inputStream != null) {
			final ObjectInputStream objectStream = new ObjectInputStream(inputStream);
			final BitmapRecord record = (BitmapRecord) objectStream.readObject();
			bitmap = BitmapUtils.fromByteArray(record.pixels, record.width, record.height, record.config);
			objectStream.close();
		}
		return bitmap;
	}

	/**
	 * The fixed serialVersionUID lets previously written files deserialize while the field layout
	 * stays compatible; an incompatible change makes getBitmap throw for existing files.
	 */
	private static class BitmapRecord implements Serializable {
		private static final long serialVersionUID = 6879914159857742532L;
		public byte[] pixels;
		public Bitmap.Config config;
		public int width;
		public int height;
	}
}
