/*
 * Fills a spinner from a catalog's items, sorted by the given comparator or, when none is given,
 * by one taken from the sort order, with an optional first row for no item. populate adds that
 * null row when nullLabel is set and then each item that passes the current filter; setFilter
 * rebuilds the rows when the filter changes. getPosition works out a row index from the sorted
 * array and the filter instead of scanning the rows, and selectItem uses it to move the spinner.
 * The row at the index given to setSelectedPosition gets the invalid background in getView and the
 * invalid text colour in the drop-down.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.ColorRes;
import app.model.catalog.CatalogItem;
import app.model.catalog.CatalogItemFilter;
import app.model.catalog.ItemCatalog;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import java.util.Arrays;
import java.util.Comparator;

public class FilteredSpinnerAdapter extends ArrayAdapter<FilteredSpinnerAdapter.SpinnerItem>
{
    /**
     * Wraps a catalog item, or null for the no-item row; ArrayAdapter shows each row's text from
     * its toString.
     */
    protected class SpinnerItem
    {
        private CatalogItem item;

        public SpinnerItem(CatalogItem item)
        {
            super();
            this.item = item;
        }

        public final CatalogItem getItem()
        {
            return item;
        }

        @Override
        public boolean equals(Object o)
        {
            // Equality and hashCode follow the wrapped item, so two wrappers of equal items count
            // as the same row.
            if (o instanceof SpinnerItem)
            {
                CatalogItem other = ((SpinnerItem) o).getItem();
                return item == other || item != null && item.equals(other);
            }

            return false;
        }

        @Override
        public int hashCode()
        {
            return item == null ? 0 : item.hashCode();
        }

        @Override
        public String toString()
        {
            if (item != null)
            {
                // The label is the sort order's key for the item, so each row reads as the value
                // it is sorted by.
                Object key = getSortOrder().sortKey(item);

                if (key != null)
                {
                    return key.toString();
                }
                else
                {
                    // An item whose key is null shows the bridged fallback string.
                    return NativeBridge.a(12397);
                }
            }
            else
            {
                return getNullLabel();
            }
        }
    }

    private Comparator<CatalogItem> comparator;

    private ItemCatalog dataSource;

    private ItemCatalog.SortOrder sortOrder;

    private CatalogItemFilter filter;

    private boolean enabled = true;

    private String nullLabel;

    /**
     * -1 marks no row; any other index gets the invalid colours in getView and getDropDownView.
     */
    private int invalidPosition = -1;

    /**
     * The whole sorted catalog before filtering; getPosition depends on this order for its binary
     * search.
     */
    private CatalogItem[] items;

    public FilteredSpinnerAdapter(Context context, ItemCatalog dataSource,
            ItemCatalog.SortOrder sortOrder, String nullLabel, Comparator<CatalogItem> comparator)
    {
        super(context, android.R.layout.simple_spinner_item);

        this.dataSource = dataSource;
        this.sortOrder = sortOrder;
        this.nullLabel = nullLabel;

        if (comparator == null)
        {
            this.comparator = sortOrder.comparator(true);
        }
        else
        {
            this.comparator = comparator;
        }
        
        // Items must be loaded before populate, which iterates over them.
        items = this.dataSource.getSortedItems(this.comparator);
        populate();
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return enabled;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View dropDownView = super.getDropDownView(position, convertView, parent);

        if (dropDownView instanceof TextView)
        {
            // Only the text colour changes in the drop-down list, while getView changes the
            // background of the closed spinner's view.
            if (invalidPosition == position)
            {
                ((TextView) dropDownView).setTextColor(ContextCompat.getColor(getContext(),
                        ColorRes.background_invalid));
            }
            else
            {
                ((TextView) dropDownView).setTextColor(ContextCompat.getColor(getContext(), ActionBarTheme.getCurrent()
                        .getDefaultTextColor()));
            }
        }

        return dropDownView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = super.getView(position, convertView, parent);

        if (invalidPosition == position)
        {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.background_invalid));
        }
        else
        {
            // 0 is fully transparent, which clears a highlight left on a recycled view.
            view.setBackgroundColor(0);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return enabled;
    }

    private void populate()
    {
        if (nullLabel != null)
        {
            // The null row is always added first, which is why getPosition shifts found items down
            // by one.
            add(new SpinnerItem(null));
        }

        for (CatalogItem item : items)
        {
            if (filter == null || filter.matches(item))
            {
                add(new SpinnerItem(item));
            }
        }
    }

    public FilteredSpinnerAdapter setFilter(CatalogItemFilter filter)
    {
        // The filters are compared by identity, so passing an equal but different filter object
        // still rebuilds the rows.
        if (this.filter != filter)
        {
            this.filter = filter;

            clear();
            populate();
        }

        return this;
    }

    /**
     * Sets the row drawn with the invalid colours and redraws only when it changes; -1 clears it.
     */
    public void setSelectedPosition(int invalidPosition)
    {
        if (this.invalidPosition != invalidPosition)
        {
            this.invalidPosition = invalidPosition;
            notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPosition(SpinnerItem item)
    {
        // Before items are loaded, every item gets -1.
        if (items == null) return -1;

        int position;

        if (item.getItem() == null)
        {
            if (nullLabel != null)
            {
                position = 0;
            }
            else
            {
                position = -1;
            }
        }
        else
        {
            // The binary search needs items ordered by this same comparator; a miss returns a
            // negative insertion value, which max turns into -1.
            position = Arrays.binarySearch(items, item.getItem(), comparator);
            position = Math.max(-1, position);

            // With a filter set, only matching items have rows, so the index counts those alone.
            if (position >= 0 && filter != null)
            {
                if (!filter.matches(item.getItem()))
                {
                    position = -1;
                }
                else
                {
                    // Example: items A, B, C, D with a filter matching A, C and D; C is found at
                    // 2, only A before it matches, so shown is 1, and with a null row C becomes
                    // row 2 of null, A, C, D.
                    int shown = 0;

                    for (int i = 0; i < position; i++)
                    {
                        if (filter.matches(items[i]))
                        {
                            shown++;
                        }
                    }

                    position = shown;
                }
            }

            if (position >= 0 && nullLabel != null)
            {
                position++;
            }
        }

        return position;
    }
    
    public void selectItem(CatalogItem item, AdapterView<?> spinner)
    {
        // A -1 from getPosition is passed on to the spinner unchanged.
        int position = getPosition(new SpinnerItem(item));
        spinner.setSelection(position);
    }

    public CatalogItem getSelectedItem(AdapterView<?> spinner)
    {
        // Returns null when the null row is selected.
        return ((SpinnerItem) spinner.getSelectedItem()).getItem();
    }

    private ItemCatalog.SortOrder getSortOrder()
    {
        return sortOrder;
    }

    private String getNullLabel()
    {
        return nullLabel;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

}
