/*
 * Adds to an ArrayAdapter one optional extra row after the items, built from the layout and text
 * resource given to setSpecialRow. getItem, getItemViewType and getView treat the position equal
 * to the item count as that row, and getCount counts it only when a special layout is set. getView
 * hands other positions to getNormalView, which subclasses override. Each row, extra or normal, is
 * then styled by the current theme with the rounding flags and its enabled state.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.res2.ViewIds;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialRowAdapter<T> extends ArrayAdapter<T>
{
    private Context context;

    private Integer specialLayoutId;

    private Integer specialTextId;

    private int minimumHeight;

    private boolean topRounded;

    private boolean bottomRounded;

    public SpecialRowAdapter(Context context, int rowLayoutId, int minimumHeight, boolean rounded, boolean shadowed,
            List<T> items)
    {
        // A null list becomes an empty one, so the ArrayAdapter has a list to add to.
        super(context, rowLayoutId, items == null ? new ArrayList<T>() : items);
        this.context = context;
        this.minimumHeight = minimumHeight;
        this.topRounded = rounded;
        this.bottomRounded = shadowed;
    }

    public void setSpecialRow(Integer specialLayoutId, Integer specialTextId)
    {
        this.specialLayoutId = specialLayoutId;
        this.specialTextId = specialTextId;
    }

    @Override
    public int getCount()
    {
        int count = super.getCount();

        // An empty list shows no rows at all, not even the extra row.
        if (count == 0)
        {
            return 0;
        }

        return specialLayoutId != null ? count + 1 : count;
    }

    @Override
    public T getItem(int position)
    {
        if (position == super.getCount())
        {
            // null marks the extra row.
            return null;
        }

        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == super.getCount()) return 1;

        return 0;
    }

    public View getNormalView(int position, View convertView, ViewGroup parent)
    {
        // Subclasses supply the normal rows
        throw new NullPointerException();
    }

    public void onSpecialRowCreated(TextView nameLabel)
    {
        // To be implemented by the adapter clients
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (position == super.getCount())
        {
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(context);

                // Reached only when setSpecialRow gave a layout, since getCount shows this
                // position only then; specialTextId must be set too.
                convertView = inflater.inflate(specialLayoutId.intValue(), parent, false);
            }

            TextView nameLabel = (TextView) convertView.findViewById(ViewIds.lbl_special_text);
            nameLabel.setText(specialTextId.intValue());

            if (minimumHeight > 0)
            {
                // minimumHeight is in dp and is converted to pixels; 0 or less keeps the layout's
                // own height.
                convertView.setMinimumHeight((int) DisplayUtils.dpToPx(context, minimumHeight));
            }

            onSpecialRowCreated(nameLabel);
        }
        else
        {
            convertView = getNormalView(position, convertView, parent);
        }

        // Styling runs after both branches, so rows from getNormalView get the theme too.
        ActionBarTheme.getCurrent().onStyleView(
                context,
                convertView,
                bottomRounded,
                topRounded,
                isEnabled(position));

        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Lets a subclass pass convertView through before reuse: a view holding the special text label
     * yields null, as if nothing were recycled.
     */
    public View asNormalRow(View convertView)
    {
        // Validation for normal view
        if (convertView != null && convertView.findViewById(ViewIds.lbl_special_text) != null)
        {
            // This seems to be the special row view, don't return it
            return null;
        }
        else
        {
            return convertView;
        }
    }

    public void setItems(T[] items)
    {
        // Replaces the contents item by item through clear and add; a null array leaves the list
        // empty.
        clear();
        if (items != null)
        {
            for (T item : items)
            {
                add(item);
            }
        }
    }
}
