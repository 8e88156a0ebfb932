/*
 * Renders DataElements as key/value rows with an optional trailing hint row. Each element's
 * DisplayType supplies the key, the value and whether a detail arrow shows. The hint from the
 * constructor becomes headerText; when it is set, getCount, getViewTypeCount and getRowType add
 * one row and one type, and getRowView sends that last row, type 5, to getHeaderView. Without a
 * usable title, row type 0 is drawn as an empty View.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.FormatUtils;
import app.ui.adapter2.ArrayPicker;
import app.dialog.messages.KeyValueCells;
import ui.actionbar.ActionBarTheme;
import de.belbenia.smartphone.android.banking.model.DataElement;
import de.sparda.banking.privat.R;
import app.strings.NativeBridge;

import java.util.List;

public class DetailRowAdapter extends ArrayPicker<DataElement>{

	private boolean hasTitle;
	private String headerText;

	
	public DetailRowAdapter(Context context, List<DataElement> data, String title, String hinweis) {
		super(context, data.toArray(new DataElement[data.size()]), title);
		// hasTitle is false for a null title or one equal to a fixed text; getRowView then blanks
		// row type 0.
		hasTitle = title != null && !title.equals(NativeBridge.a(7492));
		if(hinweis != null){
			// A hint equal to the fixed text counts as no hint, and a null hint leaves headerText
			// null as well.
			headerText = NativeBridge.a(7492).equals(hinweis) ? null : hinweis;
		}
		
	}
	
	private View getHeaderView(int position, View convertView, ViewGroup parent) {
		Context ctx = getContext();
		ActionBarTheme t = ActionBarTheme.getCurrent();
		final TextView view;
		final View div2,div3;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.header_divider,parent, false);
			view = (TextView) convertView.findViewById(R.id.lbl_hinweis);
			View v = convertView.findViewById(R.id.divider_top);
			v.setBackgroundResource(t.resolveResource(6000));
			div2 = convertView.findViewById(R.id.divider_mid);
			div3 = convertView.findViewById(R.id.divider_bot);
			t.styleText(ctx, view, ActionBarTheme.TextSize.NORMAL);		
		} else {
			view = (TextView) convertView.findViewById(R.id.lbl_hinweis);
			convertView.findViewById(R.id.divider_top);
			div2 = convertView.findViewById(R.id.divider_mid);
			div3 = convertView.findViewById(R.id.divider_bot);
		}
		// The hint row always hides its middle and bottom dividers; the top divider is themed only
		// when the view is first inflated.
		view.setText(headerText);
		div2.setVisibility(View.GONE);
		div3.setVisibility(View.GONE);
		return convertView;
	}
	
	@Override
	public int getRowType(int position, Object item) {
		// the hint header is shown as the last row
		if(headerText == null || position != getCount()-1){
			return super.getRowType(position, item);
		}
		else{
			return 5;
		}
	}





	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {

		ActionBarTheme t = ActionBarTheme.getCurrent();
		Context ctx = getContext();

        final TextView views[];
        final ImageView arrow;
        if (convertView == null) {
    		convertView = LayoutInflater.from(ctx).inflate(R.layout.vr_double_key_value_arrow_cell, parent,
                    false);
    		
    		views = KeyValueCells.findDoubleKeyValueViews(convertView);
            arrow = (ImageView) convertView.findViewById(R.id.img_arrow);

			t.styleText(ctx, views[0], ActionBarTheme.TextSize.NORMAL);
			t.styleText(ctx, views[1], ActionBarTheme.TextSize.NORMAL);

        }
        else {
        	arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        	views = KeyValueCells.findDoubleKeyValueViews(convertView);
        }
        
		DataElement element = getItemAt(position);

		DataElement.DisplayType type = DataElement.DisplayType.getDisplayType(element);

		// Without a DisplayType, key and value both show the same fixed text and no arrow appears;
		// with one, a blank value becomes a placeholder through FormatUtils.
		String key = NativeBridge.a(7493), value = key;
		if (type != null) {
			key = type.getDisplayName(element);
			value = type.getDisplayValue(element);
			value = FormatUtils.placeholderIfBlank(value);
		}
		
		views[0].setText(key);
		views[1].setText(value);
		// Only the first two text views are used here; the other two are hidden on every bind,
		// whether the view is new or recycled.
		views[3].setVisibility(View.GONE);
		views[2].setVisibility(View.GONE);

		
		
		if( type != null  && type.hasAdditionalInformations(element)){
			arrow.setVisibility(View.VISIBLE);
		}
		else{
			arrow.setVisibility(View.GONE);
		}

		ActionBarTheme.getCurrent().onStyleView(ctx, convertView, true, true,
				true);

		return convertView;
	}
	
	@Override
	public int getCount(){
		// One extra row for the hint, unless it is null or equals a second fixed text; that row is
		// the last position, which getRowType maps to type 5.
		if(headerText != null && !NativeBridge.a(7494).equals(headerText)){
			return super.getCount() +1;
		}
		else {
			return super.getCount();
		}
	}
	
	@Override
	public int getViewTypeCount() {
		if(headerText != null){
			return super.getViewTypeCount() + 1;
		}
		else {
			return super.getViewTypeCount();
		}
	}
	
	@Override
	public View getRowView(final int rowType, final int position,
			final View convertView, final ViewGroup parent) {
		if (rowType == 5) {
			return getHeaderView(position, convertView, parent);
		}
		if (rowType == 0 && !hasTitle) {
			return new View(getContext());
		}
		return super.getRowView(rowType, position, convertView, parent);
	}
	
	
}
