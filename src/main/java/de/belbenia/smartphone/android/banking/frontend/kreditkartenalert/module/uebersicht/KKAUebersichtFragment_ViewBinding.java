/*
 * Binds the views of the overview layout by id to KKAUebersichtFragment's public fields. Each
 * lookup is required, so a layout that lacks any of these ids makes binding fail instead of
 * leaving a field null; the string passed with each id names the field in that failure's message.
 * The floating button is stored and also given a click listener that forwards to the fragment's
 * onClick. unbind is empty, so the fields keep their views.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.uebersicht;

import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbenia.smartphone.android.common.frontend.control.paging.indicator.CirclePageIndicator;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

public class KKAUebersichtFragment_ViewBinding implements Unbinder {

	public KKAUebersichtFragment_ViewBinding(KKAUebersichtFragment target, View source) {

		target.fabToolbarLayout = Utils.findRequiredViewAsType(source, R.id.fabtoolbar, NativeBridge.get(3543), FABToolbarLayout.class);

		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, NativeBridge.get(3544), ViewPager.class);

		target.indicator = Utils.findRequiredViewAsType(source, R.id.titles, NativeBridge.get(3545), CirclePageIndicator.class);

		target.bottomToolbar = Utils.findRequiredViewAsType(source, R.id.fabtoolbar_toolbar, NativeBridge.get(3546), ActionMenuView.class);

		// the fab is bound as a field and also forwards its clicks to the fragment
		View view = Utils.findRequiredView(source, R.id.fabtoolbar_fab, NativeBridge.get(3547));

		target.fab = Utils.castView(view, R.id.fabtoolbar_fab, NativeBridge.get(3548), FloatingActionButton.class);

		// The debouncing listener drops a click that follows too closely on one already being
		// handled, so rapid taps open the toolbar once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {

				target.onClick(clickedView);
			}
		});

		target.touchInterceptorView = Utils.findRequiredView(source, R.id.touch_inteceptor_view, NativeBridge.get(3549));

		target.emptyView = Utils.findRequiredView(source, R.id.empty_view, NativeBridge.get(3550));
	}

	@Override
	public void unbind() {

	}
}
