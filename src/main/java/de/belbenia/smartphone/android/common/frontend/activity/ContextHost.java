/*
 * Adds access to an Android Context and string resources on top of ViewFinder.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Context;

public interface ContextHost extends ViewFinder {
	Context getContext();
	
	String getString(int resId);
}
