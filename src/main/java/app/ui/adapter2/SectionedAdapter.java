/*
 * Lays out sections as a flat list of rows: the section's own row, then its item rows or one
 * placeholder when it has none, an optional action row and a trailing row before the next section.
 * setSections records where each section starts in sectionOffsets, flags empty sections in
 * hasHeader and sections with an action in hasAction, and totals the rows. getItem maps a position
 * back through a binary search on those offsets to a section, an item or one of three marker
 * objects. getRowType turns that result into one of five view types, and getRowView builds each
 * type its own way. explode moves the list view into a dialog, and dismissing the dialog puts it
 * back.
 */
package app.ui.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import app.core.ColorRes;
import app.res2.ViewIds;
import app.core.LayoutRes;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class SectionedAdapter<S, T> extends BaseAdapter implements SectionIndexer
{
    /**
     * The markers are compared by identity in getRowType, so only these instances give tag, spacer
     * and blank rows.
     */
    private final static Object sectionHeaderMarker = new Object();

    private final static Object spacerMarker = new Object();

    private final static Object blankMarker = new Object();

    /**
     * True while the list sits in the dialog; explode sets it and the dismiss listener clears it.
     */
    private boolean expanded;

    private final View.OnClickListener explodeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            explode();
        }
    };

    /**
     * Where the list view sat in its parent before explode, so dismissal can put it back at the
     * same index.
     */
    private int originalIndex;

    private ViewGroup originalParent;

    private final Context context;

    private AppCompatDialog dialog;

    private S[] sections;

    /**
     * Row index of each section's own row, ascending and starting at 0; getItem and
     * getSectionForPosition search it.
     */
    private int[] sectionOffsets;

    /**
     * True for sections with no items, which get a placeholder row in place of items.
     */
    private boolean[] hasHeader;

    private boolean[] hasAction;

    /**
     * Kept in this class because registration and notification are both overridden to use this
     * list.
     */
    private List<DataSetObserver> observers;

    private final Class<S> sectionType;

    private ListView listView;

    private int itemCount;

    public SectionedAdapter(Context context, S[] sections, Class<S> sectionType)
    {
        super();
        this.context = context;
        this.sectionType = sectionType;
        // This calls getSectionItemCount and shouldShowAction before the subclass constructor body
        // runs, so overrides see subclass fields in their default state.
        setSections(sections);
    }

    public SectionedAdapter(Context context, Collection<S> sections, Class<S> sectionType)
    {
        super();
        this.context = context;
        this.sectionType = sectionType;
        setSections(sections);
    }

    public void setSections(Collection<S> sections)
    {
        S[] sectionArray = null;

        if (sections == null)
        {
            sectionArray = null;
        }
        else
        {
            // Creating the array reflectively gives it the runtime type sectionType, so toArray
            // fills a real S[].
            sectionArray = (S[]) Array.newInstance(sectionType, sections.size());
            sections.toArray(sectionArray);
        }

        setSections(sectionArray);
    }

    public void setSections(S[] sections)
    {
        this.sections = sections;

        // null clears everything, so getCount is 0 and isEmpty is true.
        if (sections == null)
        {
            this.sectionOffsets = null;
            this.hasHeader = null;
            this.hasAction = null;
            this.itemCount = 0;
        }
        else
        {
            int sectionCount = sections.length;
            int itemCount = 0;

            this.sectionOffsets = new int[sectionCount];
            this.hasHeader = new boolean[sectionCount];
            this.hasAction = new boolean[sectionCount];

            for (int i = 0; i < sectionCount; i++)
            {
                this.sectionOffsets[i] = itemCount;
                S section = sections[i];

                int sectionItems = getSectionItemCount(section);
                boolean noSectionItems = sectionItems == 0;

                if (noSectionItems)
                {
                    // An empty section still takes one row
                    hasHeader[i] = true;
                    sectionItems = 1;
                }

                if (shouldShowAction(section, i, noSectionItems))
                {
                    hasAction[i] = true;
                    sectionItems++;
                }

                // The section's own row, plus a spacer before the next section
                int spacers = i < sectionCount - 1 ? 2 : 1;
                // Example: a first section with 2 items and no action adds 2 + 2 = 4 rows (0 to
                // 3); an empty last section then starts at 4 and adds 1 + 1 = 2, for 6 rows in
                // all.
                itemCount += sectionItems + spacers;
            }

            // No observer is told here; the view only sees the new rows after
            // notifyDataSetChanged, which clearSections calls itself.
            this.itemCount = itemCount;
        }
    }

    public abstract int getSectionItemCount(S section);

    public S[] getSections()
    {
        return sections;
    }

    public abstract T getSectionItem(S section, int idx);

    /**
     * The cast is unchecked, so a section or marker row only fails where the caller uses it as a
     * T.
     */
    public final T getItemAt(int idx)
    {
        return (T) getItem(idx);
    }

    public abstract String getSectionTitle(S section, int numItems);

    public View createSpacerView(int position, View convertView, ViewGroup parent)
    {
        return convertView == null ? new View(context) : convertView;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public int getCount()
    {
        return itemCount;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public Context getContext()
    {
        return context;
    }

    @Override
    public Object getItem(int position)
    {
        // An exact hit means the position is a section's own row.
        int sectionIdx = Arrays.binarySearch(sectionOffsets, position);

        if (sectionIdx >= 0)
        {
            return sections[sectionIdx];
        }
        else
        {
            // -1 - result is the insertion point, and one less is the section whose offset lies
            // just below the position. Example with offsets 0 and 4: position 3 gives -2,
            // insertion point 1, section 0.
            sectionIdx = -1 - sectionIdx - 1;
            Object item;
            
            if (sectionIdx == -1)
            {
                // There are no sections yet
                return blankMarker;
            }

            S section = sections[sectionIdx];
            int offset = sectionOffsets[sectionIdx];

            // For an empty section, offset + 1 is the action row if there is one and the trailing
            // row if not; with an action, the trailing row is offset + 2. In the example above,
            // position 5 gives spacerMarker.
            if (hasHeader[sectionIdx])
            {
                if (position == offset + 1)
                {
                    if (hasAction[sectionIdx])
                    {
                        item = getSectionTag(section, sectionIdx);
                    }
                    else
                    {
                        item = spacerMarker;
                    }
                }
                else if (position == offset + 2 && hasAction[sectionIdx])
                {
                    item = spacerMarker;
                }
                else
                {
                    item = blankMarker;
                }
            }
            else
            {
                // idx counts rows after the section row; with an action, that row comes first and
                // items start one later. Rows past the items, such as the trailing row, give
                // blankMarker, as position 3 does in the example above.
                int idx = position - offset - 1;

                if (hasAction[sectionIdx])
                {
                    if (idx == 0)
                    {
                        item = getSectionTag(section, sectionIdx);
                    }
                    else
                    {
                        idx--;

                        if (idx < getSectionItemCount(section))
                        {
                            item = getSectionItem(section, idx);
                        }
                        else
                        {
                            item = blankMarker;
                        }
                    }
                }
                else
                {
                    if (idx < getSectionItemCount(section))
                    {
                        item = getSectionItem(section, idx);
                    }
                    else
                    {
                        item = blankMarker;
                    }
                }
            }

            return item;
        }
    }

    public int indexOfItem(T item)
    {
        // Checks every row by identity, calling getItem for each, so the cost grows with the row
        // count; -1 when the item is absent.
        for (int i = 0; i < itemCount; i++)
        {
            if (item == getItem(i))
            {
                return i;
            }
        }

        return -1;
    }

    @Override
    public final int getItemViewType(int position)
    {
        return getRowType(position, getItem(position));
    }

    @Override
    public int getPositionForSection(int sectionIdx)
    {
        // Returns the row before the section's own row, clamped so the first section gives 0; with
        // offsets 0 and 4, section 1 gives 3.
        return Math.max(0, sectionOffsets[sectionIdx] - 1);
    }

    public int getPositionInSection(int position)
    {
        int sectionIdx = getSectionForPosition(position);
        // The section row gives -1 and the next row 0; an action row takes 0, so each item's value
        // is one higher.
        return position - sectionOffsets[sectionIdx] - 1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        int sectionIdx = Arrays.binarySearch(sectionOffsets, position);
        // Same insertion-point step as getItem, so any row maps to the section that owns it.
        return sectionIdx >= 0 ? sectionIdx : -1 - sectionIdx - 1;
    }

    public final S getSectionAt(int idx)
    {
        int sectionIdx = getSectionForPosition(idx);
        return sections[sectionIdx];
    }

    public final boolean isSection(Object item)
    {
        return sectionType.isInstance(item);
    }

    public Object getSectionTag(S section, int sectionIdx)
    {
        return sectionHeaderMarker;
    }

    public int getRowType(int position, Object item)
    {
        // The marker checks come first: 2 is the tag from getSectionTag, 3 a spacer, 4 a blank, 0
        // a section and 1 anything else. getViewTypeCount returns 5 to cover these.
        return item == sectionHeaderMarker ? 2 : item == spacerMarker ? 3 : item == blankMarker ? 4
                : isSection(item) ? 0 : 1;
    }

    public View getRowView(int rowType, int position, View convertView, ViewGroup parent)
    {
        View rowView = null;

        switch (rowType)
        {
            case 0:
                // Section rows sit exactly at an offset, so this search finds the index.
                int sectionIdx = Arrays.binarySearch(sectionOffsets, position);
                rowView = getSectionHeaderView(sections[sectionIdx], position, convertView, parent);
                break;
            case 1:
                rowView = getItemView(position, convertView, parent);
                break;
            case 2:
                // By default the tag row is drawn by getItemView, so getItemView is also called
                // for positions whose item is the tag.
                rowView = getDefaultRowView(position, convertView, parent);
                break;
            case 3:
                rowView = createSpacerView(position, convertView, parent);
                break;
            case 4:
                if (convertView == null)
                {
                    rowView = new View(context);
                }
                else
                {
                    rowView = convertView;
                }
                break;
        }

        return rowView;
    }

    public View getDefaultRowView(int position, View convertView, ViewGroup parent)
    {
        return getItemView(position, convertView, parent);
    }

    public View getSectionHeaderView(S section, int position, View convertView, ViewGroup parent)
    {
        String title = getSectionTitle(section, getSectionItemCount(section));

        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(LayoutRes.list_adapter_section_header_style, parent, false);
        }

        View headerPanel = convertView.findViewById(ViewIds.pnl_section_header);

        // A null title, or one equal to the bridged string, hides the header panel while the row
        // keeps its place in the list.
        if (title == null || title.equals(NativeBridge.a(20750)))
        {
            headerPanel.setVisibility(View.GONE);
        }
        else
        {
            headerPanel.setVisibility(View.VISIBLE);

            TextView headerLabel = (TextView) convertView.findViewById(ViewIds.lbl_section_header);
            headerLabel.setText(getSectionTitle(section, getSectionItemCount(section)));
            ActionBarTheme.getCurrent().styleText(context, headerLabel, ActionBarTheme.TextSize.NORMAL);

            ImageButton explodeButton = (ImageButton) convertView.findViewById(ViewIds.btn_explode);

            // The explode button may be absent from the header layout.
            if (explodeButton != null)
            {
                configureExplodeButton(section, position, convertView, explodeButton);
            }
        }

        return convertView;
    }

    public void configureExplodeButton(S section, int position, View headerView, ImageButton explodeButton)
    {
        // Hidden when no dialog was supplied or the list is already in the dialog.
        if (expanded || dialog == null)
        {
            explodeButton.setVisibility(View.GONE);
        }
        else
        {
            explodeButton.setVisibility(View.VISIBLE);
            explodeButton.setColorFilter(ContextCompat.getColor(context, ColorRes.section_header));
            explodeButton.setOnClickListener(explodeClickListener);
        }
    }

    public void setRowBackground(View convertView, View rowView, int backgroundResId, int position, int topMarginDp)
    {
        // The cast below needs the row's layout params to be MarginLayoutParams; topMarginDp is
        // converted to pixels.
        rowView.setBackgroundResource(backgroundResId);
        ((ViewGroup.MarginLayoutParams) rowView.getLayoutParams()).topMargin =
                (int) DisplayUtils.dpToPx(context, topMarginDp);
    }

    public boolean shouldShowAction(S section, int position, boolean noSectionItems)
    {
        return false;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        return itemCount == 0;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        int rowType = getItemViewType(position);
        return isItemEnabled(rowType, position);
    }

    public boolean isRowSelectable(int position)
    {
        return true;
    }

    public boolean isItemEnabled(int viewType, int position)
    {
        // Blank rows and selectable item rows are enabled
        boolean enabled = viewType == 4 || viewType == 1 && isRowSelectable(position);
        return enabled;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        int rowType = getItemViewType(position);
        View rowView = getRowView(rowType, position, convertView, parent);

        return rowView;
    }

    @Override
    public int getViewTypeCount()
    {
        return 5;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Observers are called in registration order; with none registered, nothing happens.
        if (observers != null)
        {
            for (DataSetObserver observer : observers)
            {
                observer.onChanged();
            }
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        if (observers == null)
        {
            observers = new ArrayList<DataSetObserver>();
        }

        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        if (observers != null)
        {
            observers.remove(observer);
        }
    }

    public void clearSections()
    {
        setSections((S[]) null);
        notifyDataSetChanged();
    }

    public boolean dismissExploded(Activity activity)
    {
        if (expanded)
        {
            // Dismissing runs the listener set in explode, which moves the list back and clears
            // expanded.
            dialog.dismiss();
            return true;
        }

        return false;
    }

    public void explode()
    {
        // setDialogParts must have run first, since listView and dialog are used here.
        originalParent = (ViewGroup) listView.getParent();
        originalIndex = originalParent.indexOfChild(listView);
        // The list has to leave its parent before setContentView can attach it to the dialog,
        // because a view has one parent.
        originalParent.removeViewAt(originalIndex);

        dialog.setContentView(listView);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                ((ViewGroup) listView.getParent()).removeAllViews();
                // The dialog's content container was emptied just before, so the list view has no
                // parent when it is added back at its old index.
                originalParent.addView(listView, originalIndex);
                expanded = false;
            }
        });

        // expanded is set before show, so header rows drawn in the dialog hide the explode button.
        expanded = true;
        dialog.show();
    }

    public void onExplodeChanged(boolean isExpanded)
    {
        // To be implemented by adapter clients
    }

    public void setDialogParts(ListView listView, AppCompatDialog dialog)
    {
        this.listView = listView;
        this.dialog = dialog;
    }
}
