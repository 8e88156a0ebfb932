package com.peldevo.rmsdk.pdfviewer;

/**
 * Told once how a document handed to ReadFragment.loadPDFFromInputStream ended. Both calls arrive
 * on the main thread.
 */
public interface ReadFragmentListener {

	void onDocumentLoaded();

	void onDocumentLoadFailed();
}
