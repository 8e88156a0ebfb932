/*
 * Sectioned list adapter for an asset overview. Each non-empty section of the overview's product
 * texts becomes a header followed by its detail texts as key/value cells, and one extra row at the
 * very end shows the overview's closing text. The public constructor stores the overview and then
 * calls setSections, which filters sections and resets the map of drawn text views. getItemView
 * fills that map and needsEllipsis reads it. getCount and getViewTypeCount each add one to the
 * superclass values for the closing row, which getRowType marks as type 5 and getRowView sends to
 * buildSectionHeader.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.banking.order.AssetOverviewResponse;
import ui.actionbar.ActionBarTheme;
import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.KeyValueCells;
import de.belbenia.smartphone.android.banking.model.DetailSection;
import de.belbenia.smartphone.android.banking.model.DetailText;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductSectionAdapter extends SectionedAdapter<DetailSection, DetailText> {

	private Map<DetailText, TextView[]> labelViews;
	private AssetOverviewResponse overview;

	public ProductSectionAdapter(Context context, AssetOverviewResponse overviewData) {
		// Starts with no sections; the overview's sections are applied afterward through the
		// filtering setSections, once the overview field that buildSectionHeader reads is
		// assigned.
		this(context, (Collection<DetailSection>) null);
		this.overview = overviewData;
		setSections(overviewData.getProduktTexte());
	}

	@Override
	public void setSections(DetailSection[] sections) {
		List<DetailSection> nonEmptySections = new LinkedList<>();
		if (sections != null){
			for (DetailSection section : sections) {
				// A section with no detail texts is dropped, so no header appears without rows;
				// for example, sections holding 2, 0 and 1 texts leave two sections.
				if (!section.getDetailTexte().isEmpty()){
					nonEmptySections.add(section);
				}
			}
		}
		// Replacing the map discards views recorded for items of the previous data set.
		labelViews = new HashMap<>();
		super.setSections(nonEmptySections.toArray(new DetailSection[nonEmptySections.size()]));
	}
	
	@Override
	public int getCount() {
		// The extra slot is the closing row at index getCount() - 1, which the superclass does not
		// know about.
		return super.getCount() + 1;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}
	
	private ProductSectionAdapter(Context context, Collection<DetailSection> sections) {
		super(context, sections, DetailSection.class);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		Context ctx = getContext();
		TextView[] views = null;
		View view = null;
		// A new cell is inflated with a six-slot array that the inflater fills; a recycled cell
		// has its views looked up again. Only slot 0 (label) and slot 1 (text) are used below.
		if (convertView == null) {
			views = new TextView[6];
			view = KeyValueCells.inflateKeyValueCell(ctx, parent, false, false, views);
		} else {
			views = KeyValueCells.findKeyValueViews(convertView, false);
			view = convertView;
		}
		
		DetailText item = (DetailText) getItem(position);
		views[0].setText(item.getLabel());
		views[0].setEllipsize(TextUtils.TruncateAt.END);
		views[1].setText(item.getText());
		views[1].setEllipsize(TextUtils.TruncateAt.END);
		ActionBarTheme.getCurrent().onStyleView(ctx, view, true, true, true);

		// The views most recently drawn for an item replace any earlier entry; needsEllipsis
		// measures against these.
		labelViews.put(item, new TextView[] {views[0], views[1]});

		return view;
	}

	@Override
	public int getSectionItemCount(DetailSection section) {

		// A null detail list counts as zero rows.
		if (section.getDetailTexte() != null)
			return section.getDetailTexte().size();
		else
			return 0;
	}

	@Override
	public DetailText getSectionItem(DetailSection section, int position) {

		return section.getDetailTexte().get(position);
	}

	@Override
	public boolean isItemEnabled(int section, int position) {
		if(section == 5){
			return false;
		}else{
			return super.isItemEnabled(section, position);
		}
	}

	@Override
	public String getSectionTitle(DetailSection section, int position) {
		return section.getTitel();
	}
	
	@Override
	public View getSectionHeaderView(DetailSection section, int position,
			View convertView, ViewGroup parent) {
		return super.getSectionHeaderView(section, position, convertView, parent);
	}
	
	@Override
	public int getRowType(int position, Object item) {
		// Because getCount() is one larger than the superclass count, the last position is always
		// the appended closing row.
		if(position == getCount() -1){
			return 5;
		}else{
			return super.getRowType(position, item);
		}
	}

	/**
	 * Provides the rows of the list; row type 5 is the closing row with the closing text.
	 */
	@Override
	public View getRowView(int row, int position, View convertView, ViewGroup parent) {
		if(row == 5){
			return buildSectionHeader(position, convertView, parent);
		}else{
			View view = super.getRowView(row, position, convertView, parent);
			// Row type 0 is styled as a section header whose title scrolls as a single-line
			// marquee that repeats without limit (-1). setSelected(true) is what lets the marquee
			// run.
			if(row == 0){
				// contrast header maybe with too long text
				TextView lblSectionHeader = view.findViewById(R.id.lbl_section_header);

				lblSectionHeader.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				lblSectionHeader.setSingleLine(true);
				lblSectionHeader.setMarqueeRepeatLimit(-1);
				lblSectionHeader.setSelected(true);
			}

			return view;
		}
	}
	

	/**
	 * Builds the last row of the list.
	 * <p>
	 * Shows the closing text of the overview; the expand button is hidden.
	 * </p>
	 * @param position The row position.
	 * @param convertView A convertView instance or null.
	 * @param parent The parent view group.
	 * @return The row view.
	 */
	private View buildSectionHeader(int position, View convertView, ViewGroup parent) {
		ActionBarTheme theme = ActionBarTheme.getCurrent();
		
		TextView lblSectionFooter = null;
		// A recycled view of another layout has no view with this id; the null result then causes
		// a fresh contrast header layout to be inflated.
		if(convertView != null)
			lblSectionFooter = convertView.findViewById(R.id.lbl_section_header);
		
		if (lblSectionFooter == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_adapter_section_header_contrast, parent, false);
			lblSectionFooter = convertView.findViewById(R.id.lbl_section_header);
		}

		setRowBackground(convertView, lblSectionFooter, theme.resolveResource(R.drawable.transparent_background), R.color.key_value_cell_key_text, 25);
		
		ImageButton btnExplode = convertView.findViewById(R.id.btn_explode);
		
		String text = overview.getSchlussText();
		
		// A null or empty closing text falls back to a fixed string from NativeBridge.
		if ((text == null) || (text.length() <= 0)){
			lblSectionFooter.setText(NativeBridge.lookup(7321));
		} else {
			lblSectionFooter.setText(text);			
		}

		if(btnExplode != null){
			btnExplode.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	
	public boolean needsEllipsis(DetailText item) {
		// An item that has never been drawn has no map entry, and indexing the null result throws.
		TextView[] textViews = labelViews.get(item);
		return measuresWider(textViews[0], item.getLabel()) ||
			measuresWider(textViews[1], item.getText());
	}

	private boolean measuresWider(TextView tv, String text) {
		// Text counts as too wide once its pixel width reaches the view's measured width; for
		// example, 300 px of text in a 300 px view returns true. A view not yet measured has width
		// 0, so the check is then always true.
		return tv.getPaint().measureText(text) >= tv.getMeasuredWidth();
	}
}
