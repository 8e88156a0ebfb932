/*
 * Renders the detail sections built by FinderHitDetailsActivity as a sectioned list of label/value
 * cells. SectionedAdapter gets each section's rows, items and title through the overrides here.
 * getItemView chooses how to render the value by the row's label resource id: internet rows as
 * HTML, phone and email rows as autolinked text, and every other row as plain text. Clickable rows
 * go through ConfirmLinkMovementMethod, whose confirmation message depends on whether a user is
 * logged in.
 */
package de.belbenia.smartphone.android.banking.frontend.finder.hit;

import android.content.Context;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.finder.hit.FinderHitDetailsActivity.DetailItem;
import de.belbenia.smartphone.android.banking.frontend.finder.hit.FinderHitDetailsActivity.DetailSection;
import de.sparda.banking.privat.R;

import app.dialog.messages.ConfirmLinkMovementMethod;
import app.dialog.messages.KeyValueCells;
import app.log.StringUtils;
import app.session.SessionManager;
import ui.actionbar.ActionBarTheme;
import app.ui.adapter2.SectionedAdapter;

import java.util.Collection;

public class DetailsAdapter extends SectionedAdapter<DetailSection, DetailItem> {

	// ---------------------------- Constructors  ------------------------------

	public DetailsAdapter(Context context, Collection<DetailSection> data, Class<DetailSection> atClass) {
		super(context, data, atClass);
	}

	// ---------------------------- Public methods  ------------------------------

	@Override
	public int getSectionItemCount(final DetailSection dataRows) {
		// A section's size is the length of its row list, so item positions inside a section run
		// over the rows in list order.
		return dataRows.getRows().size();
	}

	@Override
	public DetailItem getSectionItem(final DetailSection dataRows, final int i) {
		return dataRows.getRows().get(i);
	}

	/**
	 * The instanceof check installs a ConfirmLinkMovementMethod only when the view does not
	 * already have one. The message is finder_hit_detail_confirm_show_link when SessionManager has
	 * a current user and leaving_app_hint otherwise. The positive button label is the same in both
	 * cases.
	 */
	private static void enableLinks(TextView view) {
		if (!(view.getMovementMethod() instanceof ConfirmLinkMovementMethod)) {
			view.setMovementMethod(new ConfirmLinkMovementMethod(SessionManager.getInstance().hasCurrentUser()
				? R.string.finder_hit_detail_confirm_show_link : R.string.leaving_app_hint,
				R.string.finder_hit_detail_confirm_show_link_positive));
		}
	}

	@Override
	public View getItemView(int i, View view, ViewGroup viewgroup) {

		final Context context = getContext();
		// inflateKeyValueCell fills this array. Only slot 0 (label) and slot 1 (value) are used
		// here, and a new cell is inflated on every call instead of reusing the passed view.
		TextView[] textViews = new TextView[6];
		View theView = KeyValueCells.inflateKeyValueCell(context, viewgroup, false, false, textViews);
		ActionBarTheme.getCurrent().onStyleView(context, theView, true, true, false);

		DetailItem item = (DetailItem) getItem(i);
		textViews[0].setText(item.getLabel());

		// The branch is chosen by resource id rather than by the label text, so translated labels
		// do not change which rendering a row gets.
		int labelResId = item.getLabelResId();
		TextView textView = textViews[1];

		if (labelResId == R.string.finder_hit_detail_internet) {

			String value = item.getValue();
			if (StringUtils.isEmpty(value)) {
				// An empty value gets no text and no movement method, so the cell is not
				// clickable.
				textView.setText(null);
				textView.setMovementMethod(null);
			} else {
				// The value is markup built by the contact section builder. Html.fromHtml turns it
				// into spans, and enableLinks makes them open only after confirmation.
				textView.setText(Html.fromHtml(value));
				enableLinks(textView);
			}

		} else if (labelResId == R.string.finder_hit_detail_phone) {

			String value = item.getValue();
			textView.setText(value);
			if (StringUtils.isEmpty(value)) {
				textView.setMovementMethod(null);
			} else {
				// phone is autolink not html
				textView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				// addLinks with Linkify.ALL scans the text for every link type, not just the
				// mask's. enableLinks then replaces the movement method that addLinks installs, so
				// a tap asks for confirmation first.
				Linkify.addLinks(textView, Linkify.ALL);
				enableLinks(textView);
			}

		} else if (labelResId == R.string.finder_hit_detail_email) {

			String value = item.getValue();
			textView.setText(value);
			if (StringUtils.isEmpty(value)) {
				textView.setMovementMethod(null);
			} else {

				// email is autolink not html
				textView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
				Linkify.addLinks(textView, Linkify.ALL);
				enableLinks(textView);
			}

		} else {
			// Only plain rows are recolored, with the theme's default text color resource. Link
			// rows keep the cell's styled color.
			textView.setTextColor(ContextCompat.getColor(context, ActionBarTheme.getCurrent().getDefaultTextColor()));
			textView.setText(item.getValue());
			textView.setMovementMethod(null);
		}

		return theView;
	}

	@Override
	public String getSectionTitle(DetailSection data, int dataIndex) {
		// The header text is the section's own title, set by the builders.
		return data.getTitle();
	}

}
