/*
 * Lists the rows of one depot transaction: every UmsaetzeField constant whose isVisible accepts
 * the transaction, in enum order, followed by one footer section with a fixed string. The array is
 * built once in the constructor, and getSections returns it unchanged.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.content.Context;

import de.sparda.banking.privat.R;

import app.market.model.DepotTransaction;
import app.ui.adapter2.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public final class DepotUmsaetzeAdapter extends SectionAdapter<DepotTransaction> {

	private final SectionItem<DepotTransaction>[] sections;

	public DepotUmsaetzeAdapter(final Context context, final DepotTransaction transaction) {
		super(context, transaction);

		// Must run after super, because buildSections needs getContext for the footer text.
		this.sections = buildSections(transaction);
	}

	private SectionItem<DepotTransaction>[] buildSections(final DepotTransaction model) {
		final List<SectionItem<DepotTransaction>> allSections = new ArrayList<SectionAdapter.SectionItem<DepotTransaction>>();

		for (final UmsaetzeField field : UmsaetzeField.values()) {
			if (field.isVisible(model)) {
				allSections.add(field);
			}
		}

		allSections.add(new Section(1, getContext()
				.getString(R.string.depotumsaetzedetail_footer), false, 0));

		return allSections.<SectionAdapter.SectionItem<DepotTransaction>>toArray(
				new SectionAdapter.SectionItem[allSections.size()]);
	}

	@Override
	public SectionItem<DepotTransaction>[] getSections() {
		return this.sections;
	}


}
