/*
 * Shows a replaceable list of items as rows built from one layout, each row with a count badge.
 * getView inflates a row only when no recycled view is given, gets a holder from createHolder and
 * stores it on the row under the layout id as tag key. It then sets the badge from getBadgeCount
 * and hands the row to bindHolder. setItems swaps the whole list and notifies the view.
 */
package app.ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public abstract class BadgedListAdapter<I> extends BaseAdapter {
    
    public interface BadgeHolder {
        
        TextView getBadgeView();
        
    }
    
    private final int layoutId;
    
    private final Context context;
    
    private List<I> items;
    
    public BadgedListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = new ArrayList<I>();
    }
    
    public Context getContext() {
        return context;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public I getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id changes whenever setItems replaces the list.
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BadgeHolder holder;
        
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(NativeBridge.a(20667));
            convertView = inflater.inflate(layoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(layoutId, holder);
        }
        else {
            // A recycled row carries the holder stored when it was inflated, so createHolder runs
            // once per inflated row.
            holder = (BadgeHolder) convertView.getTag(layoutId);
        }
            
        I item = getItem(position);
        int badgeCount = getBadgeCount(item);
        TextView badgeView = holder.getBadgeView();
        
        if (badgeCount > 0) {
            // Example: a count of 7 is shown with the bridged string on each side of it, while 120
            // has three digits and is shown as is.
            String badgeText = String.valueOf(badgeCount);
            
            // Short counts are padded on both sides
            if (badgeText.length() < 3) {
                String space = NativeBridge.a(20668);
                badgeView.setText(space + badgeCount + space);
            }
            else {
                badgeView.setText(badgeText);
            }
            
            badgeView.setVisibility(View.VISIBLE);
        }
        else {
            // A count of zero or less hides the badge with GONE, so it takes no space in the row.
            badgeView.setVisibility(View.GONE);
        }
            
        // bindHolder runs after the badge is set, so a subclass can still change the badge view.
        bindHolder(holder, item);
        return convertView;
    }
    
    public void setItems(List<I> items) {
        // The list is kept by reference, so changes made to it later only show after the next
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }
    
    public abstract BadgeHolder createHolder(View view);
    
    public abstract int getBadgeCount(I item);
    
    public abstract void bindHolder(BadgeHolder holder, I item);
    
}
