/*
 * Connects a GBMainFragment to its inflated layout. The constructor looks up the pager, stores it
 * in the fragment and adds a page listener that passes each selected position to the fragment's
 * onPageSelected. unbind undoes both steps.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class GBMainFragment_ViewBinding implements Unbinder {
    private ViewPager.OnPageChangeListener pageListener;
    private GBMainFragment target;
    private View pagerView;

    public GBMainFragment_ViewBinding(final GBMainFragment target, View source) {
        View view;
        this.target = target;
        // Fails if the layout has no view with this id. The NativeBridge string only describes the
        // field in that error.
        view = Utils.findRequiredView(source, R.id.gb_main_pager, NativeBridge.getString(18900));
        target.pager = Utils.castView(view, R.id.gb_main_pager, NativeBridge.getString(18901), ViewPager.class);
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageListener);
        pagerView = view;
    }

    @Override
    public void unbind() {
        GBMainFragment target = this.target;
        // A second unbind returns here, because the first one clears target.
        if (target == null) {
            return;
        }
        this.target = null;
        target.pager = null;
        ((ViewPager) pagerView).removeOnPageChangeListener(pageListener);
        pageListener = null;
        pagerView = null;
    }
}
