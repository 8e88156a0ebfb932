/*
 * Builds the fixed list of rows that a SectionAdapter shows for one depot position. First come the
 * DepotSection values whose isVisible accepts the model, then for each tranche a header row
 * followed by one TrancheItem per field that has a value, then an empty spacer section and finally
 * one footer section whose text depends on the position's cost value in EUR. The list is built
 * once in the constructor, and getSections returns that same array on every call, so later changes
 * to the model show only in a new adapter. Headers are restyled in bindTitle through
 * styleSectionHeader, using the current ActionBarTheme.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

import app.market.model.DepotPosition;
import app.market.model.DepotTranche;
import app.log.FormatUtils;
import app.ui.adapter2.SectionAdapter;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import app.strings.NativeBridge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class DepotSectionAdapter extends SectionAdapter<DepotPosition> {

	/**
	 * Computed once from the model; the array order is the display order.
	 */
	private final SectionItem<DepotPosition>[] sections;


	public DepotSectionAdapter(final Context context, final DepotPosition model) {
		super(context, model);

		// buildSections calls getContext, so it must run after super has stored the context.
		this.sections = buildSections(model);
	}

	private SectionItem<DepotPosition>[] buildSections(final DepotPosition model) {
		// alle sections
		List<SectionItem<DepotPosition>> allSections = new ArrayList<SectionItem<DepotPosition>>();
		// Enum order decides the order of the position's own rows; a section whose isVisible is
		// false is left out entirely.
		for (DepotSection section : DepotSection.values()) {

			if (section.isVisible(model)) {
				allSections.add(section);
			}
		}

		// tranchen dazunehmen
		final DepotTranche[] tranchen = model.getTranche();
		// Each tranche adds its own header row, so two tranches with three non-null fields each
		// add 2 headers plus 6 rows. The title joins two looked-up strings around the piece count
		// formatted to two decimals.
		for (final DepotTranche tranche : tranchen) {
			allSections.add(new Section(1, NativeBridge.lookup(10750)
					+ FormatUtils.formatDecimals(tranche.getStueck().doubleValue(),
							2) + NativeBridge.lookup(10751), false, 0) {
				@Override
				public void bindTitle(Context context, View sectionView) {
					super.bindTitle(context, sectionView);
					// The theme is read again each time the header is bound, so a theme change
					// applies on the next bind.
					final ActionBarTheme defaultTheme = ActionBarTheme.getCurrent();
					styleSectionHeader(context, sectionView, defaultTheme.resolveResource(310),
							ContextCompat.getColor(context,
									defaultTheme.getTextColor(200)),
							(int) DisplayUtils.dpToPx(contextFor(DepotSectionAdapter.this), 25.0F));
				}
			});
			// Fields whose hasValue is false produce no row.
			for (TrancheItem.TrancheField field : TrancheItem.TrancheField.values()) {
				if (field.hasValue(tranche)) {
					allSections.add(new TrancheItem(tranche, field));
				}
			}
		}


		// Footer
		Section footerSection;
		// Spacer section: bindTitle does not call super and hides the label, so only an empty
		// header row remains.
		allSections
				.add(new Section(3, null, true, 0) {
					@Override
					public void bindTitle(Context context, View headerView) {
						// leerzeile ohne text
						TextView label = (TextView) headerView.findViewById(R.id.lbl_section_header);
						label.setVisibility(View.GONE);
					}
				});
		// The first footer text is chosen only when the cost value is present and not numerically
		// zero. Because doubles are compared, both 0.00 and 0 count as zero and lead to the
		// alternative text.
		if ((model.getEinstandswertEUR() != null)
				&& (model.getEinstandswertEUR().doubleValue() != BigDecimal.ZERO.doubleValue())) {
			footerSection = new Section(4,
					getContext()
							.getString(R.string.depotbestanddetails_footer),
					false, 0) {
				@Override
				public void bindTitle(Context context, View sectionView) {
					super.bindTitle(context, sectionView);
					final ActionBarTheme defaultTheme = ActionBarTheme.getCurrent();
					styleSectionHeader(context, sectionView, defaultTheme.resolveResource(300),
							ContextCompat.getColor(context,
									defaultTheme.getTextColor(ActionBarTheme.getCurrent().getDefaultTextColor())),
							(int) DisplayUtils.dpToPx(contextForHeader(DepotSectionAdapter.this), 25.0F));
				}
			};
		} else {
			footerSection = new Section(4,
					getContext()
							.getString(R.string.depotbestanddetails_footer_alt),
					false, 0) {
				@Override
				public void bindTitle(Context context, View sectionView) {
					final ActionBarTheme defaultTheme = ActionBarTheme.getCurrent();
					super.bindTitle(context, sectionView);
					styleSectionHeader(context, sectionView, defaultTheme.resolveResource(300),
							ContextCompat.getColor(context,
									defaultTheme.getTextColor(200)),
							(int) DisplayUtils.dpToPx(contextForFooter(DepotSectionAdapter.this), 25.0F));
				}
			};
		}
		// The footer is added after everything else, so it is always the last row.
		allSections.add(footerSection);

		// alle Sections, als Array zurückgeben
		return allSections.<SectionAdapter.SectionItem<DepotPosition>>toArray(
				new SectionAdapter.SectionItem[allSections.size()]);
	}

	@Override
	public SectionItem<DepotPosition>[] getSections() {
		return this.sections;
	}

	/**
	 * Applies the third argument as the background resource of the header container and the fourth
	 * as the header label's text color.
	 */
	public void styleSectionHeader(Context context, View sectionView, int textSize, int textColor, int dp) {
		View container = sectionView.findViewById(R.id.llt_section_header);
		container.setBackgroundResource(textSize);
		TextView textView = (TextView) sectionView.findViewById(R.id.lbl_section_header);
		textView.setTextColor(textColor);
	}

	/**
	 * Static accessors that let the anonymous sections reach the enclosing adapter's context.
	 */
	public static Context contextFor(final DepotSectionAdapter depotSectionAdapter) {
		return depotSectionAdapter.getContext();
	}

	public static Context contextForFooter(final DepotSectionAdapter depotSectionAdapter) {
		return depotSectionAdapter.getContext();
	}

	public static Context contextForHeader(final DepotSectionAdapter depotSectionAdapter) {
		return depotSectionAdapter.getContext();
	}
}
