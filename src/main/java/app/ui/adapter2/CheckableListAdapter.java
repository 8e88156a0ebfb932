/*
 * Shows items as rows with a checkbox and keeps each row's checked state apart from the views, in
 * a map keyed by list index. getView inflates or reuses a row, tags the row and its checkbox with
 * the holder and the current position, then sets the checkbox from the map. RowClickListener sits
 * on the row or on the checkbox, depending on clickOnRow, and reads those tags to flip the state
 * for that position. checkAll, uncheckAll, checkItem, checkItems and setItems change the map and
 * then notify, and getSelectedItems walks the map in index order.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CheckableListAdapter<T, H extends CheckableListAdapter.RowHolder> extends BaseAdapter
{
    /**
     * One instance is made per inflated row; it has no fields and finds its row only through the
     * tags that getView refreshes on every bind.
     */
    public class RowClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            H viewHolder = (H) v.getTag(layoutId);
            Integer position = (Integer) v.getTag(layoutId + 1);
            SelectionState state;
            boolean checked;
            
            // A clicked checkbox has already toggled itself, so take its state before the click.
            checked = clickOnRow ? viewHolder.getCheckBox().isChecked() : !viewHolder.getCheckBox().isChecked();
            // The position is the index tagged in getView for the item this row currently shows.
            state = selectionStates.get(position);
            // The new state is the inverse of the state before the click, and the model is updated
            // before the view.
            state.setChecked(!checked);
            // Example with clickOnRow false: an unchecked box is tapped and toggles itself to
            // checked, so checked is false, and both the model and the box end up true.
            viewHolder.getCheckBox().setChecked(!checked);
        }
    }
    
    public interface RowHolder
    {
        CheckBox getCheckBox();
    }
    
    /**
     * Pairs an item with its checked flag, so getSelectedItems can return items without reading
     * the list again.
     */
    private class SelectionState
    {
        private boolean checked;
        
        private final T item;
        
        public SelectionState(T item, boolean checked)
        {
            this.item = item;
            this.checked = checked;
        }
        
        public T getItem()
        {
            return item;
        }
        
        public boolean isChecked()
        {
            return checked;
        }
        
        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }
    }
    
    /**
     * Used as the tag key for the holder, and layoutId + 1 as the key for the row position.
     */
    private final int layoutId;
    
    /**
     * The constructor and setItems build this, with one unchecked entry per index 0..size-1.
     */
    private HashMap<Integer, SelectionState> selectionStates;
    
    private final Context context;
    
    /**
     * Chooses whether the whole row or only its checkbox takes clicks; RowClickListener reads the
     * checkbox state differently for each case.
     */
    private final boolean clickOnRow;
    
    private List<T> items;
    
    public CheckableListAdapter(Context context, int layoutId, List<T> items, boolean clickOnRow)
    {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.clickOnRow = clickOnRow;
        
        // A null list is replaced by an empty one, so getCount and the map loop below work.
        if (this.items == null)
        {
            this.items = new ArrayList<T>();
        }
        
        selectionStates = new HashMap<Integer, SelectionState>();
        
        for (int i = 0; i < this.items.size(); i++)
        {
            selectionStates.put(i, new SelectionState(this.items.get(i), false));
        }
    }
    
    public final void checkAll()
    {
        // Only entries already in the map change; the visible rows update through the notify.
        for (SelectionState selectionState : selectionStates.values())
        {
            selectionState.setChecked(true);
        }
        
        notifyDataSetChanged();
    }
    
    public final void checkItem(T item)
    {
        // Notifies only when the item was found and was unchecked, so a repeated call causes no
        // redraw.
        if (markChecked(item))
        {
            notifyDataSetChanged();
        }
    }
    
    public final void checkItems(List<T> items)
    {
        // Unknown or already checked items are skipped, but one notify is still sent at the end.
        for (T item : items)
        {
            markChecked(item);
        }
        
        notifyDataSetChanged();
    }

    public abstract void bindHolder(H holder, T item);
    
    public abstract H createHolder(View rowView);

    @Override
    public int getCount()
    {
        return items.size();
    }

    public Context getContext()
    {
        return context;
    }

    public List<T> getSelectedItems()
    {
        List<T> items = new ArrayList<T>();

        // Keys run from 0 to size-1, so walking by index returns the checked items in list order.
        for (int i = 0; i < selectionStates.size(); i++)
        {
            SelectionState state = selectionStates.get(i);

            if (state.isChecked())
            {
                items.add(state.getItem());
            }
        }

        return items;
    }

    @Override
    public T getItem(int index)
    {
        return items.get(index);
    }

    public T getItemForView(View view)
    {
        @SuppressWarnings("unchecked")
        H viewHolder = (H) view.getTag(layoutId);
        // The position comes from the tag set in getView, so this works for a row view or its
        // checkbox.
        Integer position = (Integer) view.getTag(layoutId + 1);
        
        return getItem(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        H viewHolder;
        T item;

        item = items.get(position);

        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(NativeBridge.a(20813));

            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = createHolder(convertView);
            convertView.setTag(layoutId, viewHolder);

            // The listener is attached only when a row is inflated; a recycled row keeps it, and
            // only its tags change.
            if (clickOnRow)
            {
                convertView.setOnClickListener(new RowClickListener());
            }
            else
            {
                viewHolder.getCheckBox().setOnClickListener(new RowClickListener());
            }
        }
        else
        {
            viewHolder = (H) convertView.getTag(layoutId);
        }

        // bindHolder runs before the checkbox is set from the map, so the stored state wins over
        // anything the subclass sets on it.
        bindHolder(viewHolder, item);

        viewHolder.getCheckBox().setTag(layoutId, viewHolder);
        // The position is tagged on both the row and the checkbox because the listener may sit on
        // either, and it is tagged on every bind because recycled rows move between positions.
        convertView.setTag(layoutId + 1, position);
        viewHolder.getCheckBox().setTag(layoutId + 1, position);

        // setChecked does not fire the click listener, which runs only on user clicks, so
        // restoring the state here causes no toggle.
        viewHolder.getCheckBox().setChecked(selectionStates.get(position).isChecked());

        return convertView;
    }
    
    public void setItems(List<T> items)
    {
        this.items = items;
        // A new list resets every row to unchecked, including items that were checked before.
        selectionStates = new HashMap<Integer, SelectionState>();
        
        for (int i = 0; i < this.items.size(); i++)
        {
            selectionStates.put(i, new SelectionState(this.items.get(i), false));
        }
        
        notifyDataSetChanged();
    }
    
    public final void uncheckAll()
    {
        for (SelectionState selectionState : selectionStates.values())
        {
            selectionState.setChecked(false);
        }
        
        notifyDataSetChanged();
    }
    
    private boolean markChecked(T item)
    {
        // indexOf uses equals and takes the first match; a missing item gives -1, whose map lookup
        // is null, so nothing changes.
        int index = items.indexOf(item);
        SelectionState selectionState = selectionStates.get(index);
        
        if (selectionState != null && !selectionState.isChecked())
        {
            selectionState.setChecked(true);
            return true;
        }
        
        return false;
    }
}
