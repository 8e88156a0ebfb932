/*
 * Supplies a ViewFactory whose two methods both return null, so it produces no custom view or row
 * view.
 */
package de.belbenia.smartphone.android.banking.pfm.frontend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import f.g.a.a.callbacks.ViewFactory;

/** View factory that creates no custom views. */
public class PfmViewFactory implements ViewFactory {

    /**
     * Every argument is ignored, and callers get null whatever image, title, subtitle or value
     * they pass.
     */
    @Override
    public View createView(Context context, ViewGroup parent, String imageName, String title, String subtitle, String value) {
        return null;
    }

    @Override
    public View createRowView(Context context, ViewGroup parent, String imageName, String title, String subtitle, String value, int position) {
        return null;
    }
}
