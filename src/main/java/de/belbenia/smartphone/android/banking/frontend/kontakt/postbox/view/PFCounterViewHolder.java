/*
 * Holds the name label and the counter label of one badged list row. The create method binds both
 * fields with ButterKnife, styles the name label with the current action bar theme, and gives the
 * counter a circular badge background in a theme color. getBadgeView hands the counter view to
 * BadgedListAdapter.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import de.sparda.banking.privat.R;

import ui.actionbar.ActionBarTheme;

import app.ui.adapter2.BadgedListAdapter;

public class PFCounterViewHolder implements BadgedListAdapter.BadgeHolder {

	public TextView lblName;

	public TextView txtCounter;

	private GradientDrawable circleBadge;

	public static PFCounterViewHolder create(View root) {
		PFCounterViewHolder holder = new PFCounterViewHolder();
		// Binding must come first, because every later step reads lblName or txtCounter.
		ButterKnife.bind(holder, root);

		ActionBarTheme.getCurrent().styleText(null, holder.lblName, ActionBarTheme.TextSize.LARGE);
		ActionBarTheme.getCurrent().onStyleView(root.getContext(), holder.lblName, true, true, true);

		// The cast requires the drawable resource to be a GradientDrawable. If the lookup returns
		// null, the counter keeps its own background.
		holder.circleBadge = (GradientDrawable) ContextCompat.getDrawable(root.getContext(), R.drawable.circle_badge);
		if (holder.circleBadge != null){
			// The color is set on this holder's own drawable instance, which then becomes the
			// counter's background.
			holder.circleBadge.setColor(ContextCompat.getColor(root.getContext(), ActionBarTheme.getCurrent().getColorResource(4001)));
			holder.txtCounter.setBackground(holder.circleBadge);
		}

		return holder;
	}

	@Override
	public TextView getBadgeView() {
		return this.txtCounter;
	}
}
