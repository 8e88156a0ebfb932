/*
 * Adapts a list of ProductListModel groups to an ExpandableListView in which each group row is
 * followed by a blank separator row. The view therefore sees 2n − 1 groups, and any view position
 * maps to group index position / 2. A group's children are its products with header and footer
 * Section rows interleaved. setGroups precomputes each group's section positions in
 * headerPositions, and getChild, getChildrenCount and getChildView use them to translate between
 * child positions and product indices. Clicks on separators and on groups without products are
 * consumed, and onGroupExpanded keeps one group expanded at a time.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.ProductListModel.Section;
import de.belbenia.smartphone.android.banking.model.AssociationPartnerInfo;
import de.sparda.banking.privat.R;

import app.banking.request.CustomerSourceRequest.Origin;
import app.session.SessionManager;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.ActionBarTheme.TextSize;
import ui.actionbar.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusListAdapter extends BaseExpandableListAdapter {
	
	protected enum ViewType
	{
		CHILD_FIELD,
		CHILD_HEADER
	}

	/**
	 * View-side group count: 2n − 1 for n groups, or 0 for null or empty input.
	 */
	private int groupCount;
	/**
	 * Left edge of a group title, read while binding a group row and applied as left padding to
	 * newly inflated product rows.
	 */
	private int childPaddingLeft;
	private int expandedGroup = -1; //Alle nummerierten Gruppen sind zugeklappt
	private List<ProductListModel> groups;
	/**
	 * Per group index, the child positions that show a header or footer Section instead of a
	 * product.
	 */
	private SparseArray<SparseArray<Section>> headerPositions;
	private ExpandableListView listView;
	private Context context;
	/**
	 * Arrow shown for an expanded group; collapsedIcon is the same bitmap rotated by −90 degrees.
	 */
	private final BitmapDrawable  expandedIcon;
	private final BitmapDrawable  collapsedIcon;
	
	public StatusListAdapter(Context context, ExpandableListView listView, List<ProductListModel> groups) {
		this.context = context;
		setGroups(groups);
		this.listView = listView;
		this.listView.setOnGroupClickListener(new GroupClickListener());
		
		Bitmap arrowBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_btn_auswahl);
		
	    Matrix matrix = new Matrix();
	    Bitmap src = null;
	    src = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_btn_auswahl);
	    expandedIcon = new BitmapDrawable(src);
	    // The rotation matrix is applied by createBitmap, producing a new rotated copy for the
	    // collapsed arrow.
	    matrix.postRotate(-90);
	    Bitmap dest = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(),
	            matrix, true);
	    collapsedIcon = new BitmapDrawable(dest);
	}

	public Object getChild(int groupPosition, int childPosition) {
		int grpPos = toGroupIndex(groupPosition); // Bildet groupPosition auf den zugehoerigen Gruppenindex ab
		int headCount = 0;
		
		// Hier wird geschaut, wie viele Header sich vor der Position childPosition befinden
		// Positionen der Header werden in headerPositions gespeichert
		SparseArray<Section> header = this.headerPositions.get(grpPos);
		for (int index = 0; index < header.size(); index++) {
			int key = header.keyAt(index);
			// Only sections strictly before the position are counted; with sections at 0 and 3,
			// position 4 counts two and yields product 2.
			if (key < childPosition) {
				headCount++;
			}
		}
		return this.groups.get(grpPos).getProducts().get(childPosition - headCount);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids stay distinct only while a group has fewer than 1000 child rows; group index 2,
		// child 5 gives 2005.
		return toGroupIndex(groupPosition) * 1000 + childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A stored Section turns the row into a header or footer view; its isHeader flag picks the
		// layout and text style.
		Section currentSection = this.headerPositions.get(toGroupIndex(groupPosition)).get(childPosition);
		
		if (currentSection != null) {
			return getSectionHeaderView(currentSection.getText(), convertView, parent, true, currentSection.isHeader());
		}
		return getChildItemView(groupPosition, childPosition, convertView, parent);
	}

	public int getChildrenCount(int groupPosition) {
		// Child rows are products plus the group's section rows; an odd separator position reports
		// the children of the group before it, but clicks there never expand it.
		return this.groups.get(toGroupIndex(groupPosition)).getProducts().size()
				+ this.headerPositions.get(toGroupIndex(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return this.groups.get(toGroupIndex(groupPosition));
	}

	public int getGroupCount() {
		return this.groupCount;
	}

	public long getGroupId(int groupPosition) {
		// Group ids are view positions, separator rows included.
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Even positions are real groups and get title and arrow; odd positions are bound as blank
		// separators through the same method.
		return getGroupItemView(toGroupIndex(groupPosition), isExpanded, groupPosition % 2 == 0, convertView, parent);
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Section rows are not selectable; only product rows are.
		return this.headerPositions.get(toGroupIndex(groupPosition)).get(childPosition) == null;
	}
	
	public void onGroupExpanded(int childToExpand) {
		
		// The previously expanded group is collapsed before the new one is recorded, so at most
		// one stays open.
		if (expandedGroup != -1 && expandedGroup != childToExpand) {
            listView.collapseGroup(expandedGroup);
		}
        expandedGroup = childToExpand;
	}

	public void setGroups(List<ProductListModel> groups) {
		
		// All earlier section positions are discarded; for null or empty input groupCount stays 0.
		this.headerPositions = new SparseArray<SparseArray<Section>>();
		this.groupCount = 0;
		if (null != groups) {
			
			for (int index = 0; index < groups.size(); index++) {
				ProductListModel nextGroup = groups.get(index);
				SparseArray<Section> groupHeaders = new SparseArray<Section>();
				SparseArray<Section> nextHeaders = nextGroup.getHeaders();
				SparseArray<Section> nextFooters = nextGroup.getFooters();

				// Counts the section rows already placed in this group; each later section shifts
				// down by that many rows.
				int headersLeft = 0;
				int headerPosition;
				for (int headerIdx = headersLeft; headerIdx < nextHeaders.size(); headerIdx++) {
					
					headerPosition = nextHeaders.keyAt(headerIdx);
					groupHeaders.append(headerPosition + headersLeft, nextHeaders.get(headerPosition));
					
					headersLeft++;
					// Footers are collected between a header and the next one, or behind the last
					// header (an upper key of 0 leaves the range open).
					List<Integer> skippedQuestions = collectSkippedKeys(headerPosition,
							nextHeaders.size() > headerIdx + 1 ? nextHeaders.keyAt(headerIdx + 1) : 0, nextFooters);
					
					// Each footer keyed k sits after k products and after every section placed so
					// far. Example: headers at keys 0 and 2 with a footer at key 2 give header 0
					// at row 0, the footer at 1 + 2 = 3 and header 2 at 2 + 2 = 4.
					for (int k = 0; k < skippedQuestions.size(); k++) {
						int questionIdx = headersLeft + skippedQuestions.get(k).intValue();
						groupHeaders.append(questionIdx, nextFooters.get(skippedQuestions.get(k).intValue()));
						headersLeft++;
					}

				}
				this.headerPositions.put(index, groupHeaders);
				// n real rows with one separator between each pair; 3 groups give 5.
				this.groupCount = (groups.size() << 1) - 1;
			}
		}

		// The given list is kept as the backing data, and notifyDataSetChanged makes the view
		// query counts and rows again.
		this.groups = groups;
		notifyDataSetChanged();
	}

	/**
	 * Returns the footer keys k with currentKey < k ≤ key, or every k > currentKey when key is 0,
	 * in the footers' ascending key order.
	 */
	private List<Integer> collectSkippedKeys(int currentKey, int key, SparseArray<Section> footers) {
		List<Integer> _result = new ArrayList<Integer>();
		for (int index = 0; index < footers.size(); index++) {
			int footerKey = footers.keyAt(index);
			if ((key == 0 && currentKey < footerKey) || (currentKey < footerKey && key >= footerKey)) {
				_result.add(Integer.valueOf(footerKey));
			}
		}
		return _result;
	}

	private View getChildItemView(int groupPosition, int childPosition, View cv, ViewGroup parent) {
		View convertView = cv;
		AssociationPartnerInfo item = (AssociationPartnerInfo) getChild(groupPosition, childPosition);
		
		ImageView image;
		TextView valueText;
		// Only views tagged as product rows are reused; section views arrive through the same
		// convertView slot with another layout and no tag.
		if (convertView != null && convertView.getTag() == ViewType.CHILD_FIELD) {
			
			image = (ImageView) convertView.findViewById(R.id.img_icon);
			valueText = (TextView) convertView.findViewById(R.id.lbl_text);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_style_icon_default, parent, false);
			
			ActionBarTheme theme = ActionBarTheme.getCurrent();
			
			image = (ImageView) convertView.findViewById(R.id.img_icon);
			valueText = (TextView) convertView.findViewById(R.id.lbl_text);
			
			theme.onStyleView(context, convertView, true, true, true);
			theme.styleMarquee(context, valueText, TextSize.NORMAL, convertView);
			
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Fixed 45 × 35 dp icon box, vertically centred, with a 16 dp gap before the text;
			// FIT_CENTER scales each logo into it.
			imageLayoutParams.width = (int) DisplayUtils.dpToPx(context, 45.0f);
			imageLayoutParams.height = (int) DisplayUtils.dpToPx(context, 35.0f);
			imageLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageLayoutParams.rightMargin = (int) DisplayUtils.dpToPx(context, 16.0f);
			image.setLayoutParams(imageLayoutParams);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setAdjustViewBounds(true);
			
			// Kinder sollen um childPaddingLeft von dem linken Displayrand
			// eingeruckt werden.
			convertView.setPadding(childPaddingLeft, convertView.getPaddingTop(), convertView.getPaddingRight(),
					convertView.getPaddingBottom());
		}
		
		bindIcon(image, item);
		
		valueText.setText(item.getBezeichnungInUebersicht());
		
		// The tag marks the view as reusable for product rows on later calls.
		convertView.setTag(ViewType.CHILD_FIELD);
		return convertView;
	}

	public View getGroupItemView(int groupPosition, boolean expanded, boolean isFirstGroup, View cv, ViewGroup parent) {
		View convertView = cv;
	
		ImageView image;
		TextView valueText;
		
		// Any convertView is reused, since group and separator rows share one layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_style_icon_default, parent, false);
			
			ActionBarTheme theme = ActionBarTheme.getCurrent();
			
			image = (ImageView) convertView.findViewById(R.id.img_icon);
			valueText = (TextView) convertView.findViewById(R.id.lbl_text);
			
			theme.styleMarquee(context, valueText, TextSize.NORMAL, convertView);
			theme.onStyleView(context, convertView, true, true, true);
		} else {
			image = (ImageView) convertView.findViewById(R.id.img_icon);
			valueText = (TextView) convertView.findViewById(R.id.lbl_text);
			
		}
		
		if(isFirstGroup)
		{
			image.setVisibility(View.VISIBLE);
			valueText.setVisibility(View.VISIBLE);
			
			// Groups without products hide the arrow, matching the click listener, which refuses
			// to expand them.
			if(groups.get(groupPosition).getProducts() == null || groups.get(groupPosition).getProducts().size() == 0)
			{
				image.setVisibility(View.INVISIBLE);
			}
			
			if(expanded)
			{
				image.setImageDrawable(expandedIcon);
			}
			else
			{
				
				image.setImageDrawable(collapsedIcon);
			}
			
			valueText.setText(groups.get(groupPosition).getTitle());
			
			// Product rows inflated after this point use this value as their left padding.
			this.childPaddingLeft = valueText.getLeft();
		}
		else
		{
			// Separator rows keep the layout but hide both icon and text.
			image.setVisibility(View.INVISIBLE);
			valueText.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * A new view is inflated on every call instead of reusing cv. A header (plain true) uses the
	 * style layout with its explode button hidden; a footer uses the plain layout.
	 */
	public View getSectionHeaderView(String title, View cv, ViewGroup parent, boolean stylize, boolean plain) {
		View v = cv;
		
		LayoutInflater vi = LayoutInflater.from(context);
		if (plain) {
			v = vi.inflate(R.layout.list_adapter_section_header_style, parent, false);
			
			View button = v.findViewById(R.id.btn_explode);
			button.setVisibility(View.INVISIBLE);
		} else {
			v = vi.inflate(R.layout.list_adapter_section_header_plain, parent, false);
		}

		TextView label = (TextView) v.findViewById(R.id.lbl_section_header);
		bindSectionHeader(title, v, label, stylize, plain);

		return v;
	}

	public final void bindSectionHeader(String title, View view, TextView label, boolean stylize, boolean plain) {
		label.setText(title);
		
		ActionBarTheme theme = ActionBarTheme.getCurrent();
		
		int fontSize = 0;
		int padding = 25;
		int textColor = 0;
		// Headers get large text in the section header colour, footers small text in the key-text
		// colour.
		if (plain) {
			fontSize = 310;
			theme.styleText(context, label, TextSize.LARGE);
			textColor = R.color.section_header;
		} else {
			fontSize = 300;
			theme.styleText(context, label, TextSize.SMALL);
			textColor = R.color.key_value_cell_key_text;
		}
	
		fontSize = theme.resolveResource(fontSize); 

		setHeaderTextColor(view, label, fontSize, textColor, padding, stylize);
	}
	
	public void setHeaderTextColor(View view, View container, int textSize, int colorResource, int padding, boolean shouldStyle) {
		// Only the colour resource is applied, to the section label looked up in the view.
		TextView sectionHeaderText = (TextView) view.findViewById(R.id.lbl_section_header);
		sectionHeaderText.setTextColor(ContextCompat.getColor(context, colorResource));
	}

	public boolean areAllItemsEnabled() {
		// Section and separator rows are not selectable, so not all items are enabled.
		return false;
	}
	
	private void bindIcon(ImageView icon, AssociationPartnerInfo item) {
		
		// Cleared and hidden first because a recycled row may still show the previous product's
		// icon.
		icon.setImageDrawable(null);
		icon.setVisibility(View.INVISIBLE);
		
		if (null != item) {
			
			// A missing partner number becomes 0, which falls to the default case and leaves the
			// icon hidden.
			int partnerNumber = item.getVerbundpartnerNummer() != null ? item.getVerbundpartnerNummer().intValue() : 0;
			
			// The source field is compared with the ordinal of PRIMARY_BANK; those rows show the
			// current user's bank logo instead of a partner icon.
			if(item.getQuelle().intValue() == Origin.PRIMARY_BANK.ordinal())
			{
				Bitmap logo = SessionManager.getInstance().bankState().getCurrentUser().getBank().getBankLogoBitmap();
				icon.setImageBitmap(logo);
				icon.setVisibility(View.VISIBLE);
			}
			else
			{
				int resourceId = 0;
				resourceId = R.drawable.ic_icon_dzpb;
				
				// Listed partner numbers map to fixed drawables; any other number sets resourceId
				// to 0, so the icon stays hidden.
				switch (partnerNumber) {
				case 20:
					resourceId = R.drawable.ic_icon_bshsteine;
					break;
				case 31:
					resourceId = R.drawable.ic_icon_rv;
					break;
				case 70:
					resourceId = R.drawable.ic_icon_union;
					break;
				case 73:
					resourceId = R.drawable.ic_icon_dzpb;
					break;
				case 110:
					resourceId = R.drawable.ic_icon_dz_hyp;
					break;
				case 120:
					resourceId = R.drawable.ic_icon_mhyp;
					break;
				case 180:
					resourceId = R.drawable.ic_icon_dzpb;
					break;
				case 911:
					resourceId = R.drawable.ic_icon_geno;
					break;
				case 9999:
					resourceId = R.drawable.ic_icon_sdk;
					break;
				case 150:
					resourceId = R.drawable.ic_icon_allianz;
					break;
				case 170:
					resourceId = R.drawable.ic_icon_easycredit;
					break;
				default:
					resourceId = 0;
				}
				
				if(resourceId != 0)
				{
					icon.setVisibility(View.VISIBLE);
					icon.setImageResource(resourceId);
				}
			}
		}
	}
	
	private int toGroupIndex(int groupPosition) {
		// Position 2i and its separator 2i + 1 both map to group i, so 4 and 5 both give 2.
		return groupPosition >> 1;
	}
	
	class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		
		public GroupClickListener() {
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {
			
			// Ungerade Positionen sind Trennzeilen, Gruppen ohne Produkte werden nicht aufgeklappt
			ProductListModel item = groups.get(toGroupIndex(groupPosition));
			// Returning true consumes the click, so the list does not expand the row.
			if (groupPosition % 2 != 0) {
				return true;
			}
			if(item.getProducts() == null || item.getProducts().size() == 0)
			{
				return true;
			}
			
			return false;
		}
	}
}
