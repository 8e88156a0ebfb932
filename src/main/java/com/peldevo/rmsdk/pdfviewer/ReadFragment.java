package com.peldevo.rmsdk.pdfviewer;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.rmsdk.pdfviewer.jni.RMDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one PDF document in a page turner. The document is read from a stream on the caller's
 * thread; listeners hear the outcome on the main thread.
 */
public class ReadFragment extends Fragment {

	private final List<ReadFragmentListener> listeners = new ArrayList<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private PageTurnerView pageTurner;
	private RMDocument document;
	private boolean destroyed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pageTurner = new PageTurnerView(inflater.getContext());
		pageTurner.setDocument(document);
		return pageTurner;
	}

	@Override
	public void onDestroyView() {
		pageTurner = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		closePDF();
		super.onDestroy();
	}

	/**
	 * A document can be loaded once the fragment is attached and its page turner exists.
	 */
	public boolean isReadyToLoad() {
		return isAdded() && pageTurner != null;
	}

	public View getPageTurner() {
		return pageTurner;
	}

	public synchronized void addListener(ReadFragmentListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(ReadFragmentListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Reads the stream to its end without closing it, opens the document and shows its first page.
	 * May run on any thread.
	 */
	public void loadPDFFromInputStream(InputStream stream) {
		RMDocument opened = null;

		try {
			opened = RMDocument.open(readAll(stream));
		} catch (IOException e) {
			opened = null;
		}

		final RMDocument loaded = opened;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					if (loaded != null) {
						loaded.close();
					}
					notifyListeners(false);
					return;
				}
				if (loaded != null) {
					closePDF();
					document = loaded;
					if (pageTurner != null) {
						pageTurner.setDocument(loaded);
					}
				}
				notifyListeners(loaded != null);
			}
		});
	}

	/**
	 * Releases the open document; the page turner goes blank.
	 */
	public void closePDF() {
		if (document != null) {
			document.close();
			document = null;
		}
		if (pageTurner != null) {
			pageTurner.setDocument(null);
		}
	}

	private void notifyListeners(boolean loaded) {
		// Listeners may remove themselves while being told, so a copy is walked.
		List<ReadFragmentListener> copy;
		synchronized (this) {
			copy = new ArrayList<>(listeners);
		}
		for (ReadFragmentListener listener : copy) {
			if (loaded) {
				listener.onDocumentLoaded();
			} else {
				listener.onDocumentLoadFailed();
			}
		}
	}

	private static byte[] readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;

		while ((count = stream.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}
}
