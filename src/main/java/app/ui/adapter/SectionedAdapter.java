/*
 * Combines several child adapters into one list, each section led by a header row. Positions are
 * resolved by walking sections in insertion order: each takes its item count plus one for the
 * header, and the rest of the position goes to that section's adapter. Each section's map and
 * header title sit at the same index in sectionMaps and headerAdapter as its place in sections, so
 * getView and getItemViewType read them by a running index.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import app.finance.common.LayoutResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.NativeBridge;

public class SectionedAdapter extends BaseAdapter {

    private Activity activity;
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    public final ArrayList<Map<String, Object>> sectionMaps = new ArrayList<Map<String, Object>>();
    public final ArrayAdapter<String> headerAdapter;

    /**
     * Set when any section was added with hidden false; decides whether a collapsed header type
     * exists.
     */
    public boolean hasCollapsedSection = false;
    public boolean hasExpandedSection = false;

    private final static int TYPE_SECTION_HEADER = 0;

    public SectionedAdapter(Activity activity) {
        this.activity = activity;
        headerAdapter = new ArrayAdapter<String>(activity, LayoutResources.list_section_header);
    }

    /**
     * With both header kinds present, expanded headers take type 1 and collapsed ones type 0; with
     * only expanded headers they take 0; with none, -1 so no row matches.
     */
    public int getExpandedPosition() {

        if (!hasExpandedSection) {
            return -1;
        }

        if (hasCollapsedSection) {
            return TYPE_SECTION_HEADER + 1;
        }

        return TYPE_SECTION_HEADER;
    }

    public int getCollapsedPosition() {

        if (!hasCollapsedSection) {
            return -1;
        }
        return TYPE_SECTION_HEADER;
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int totalCount = 0;

        for (Adapter adapter : this.sections.values()) {
            // Example: sections of 2 and 3 items give 3 + 4 = 7 rows.
            totalCount += adapter.getCount() + 1;
        }
        return totalCount;
    }

    @Override
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0)
                return section;
            // Example: with sections of 2 and 3 items, position 4 passes the first (size 3),
            // becomes 1 and returns the second adapter's item 0.
            if (position < size)
                return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Child types start after the header types, so they stay clear of header values as long as
        // each child returns types below its own count.
        int type = TYPE_SECTION_HEADER;
        if (hasExpandedSection) {
            type++;
        }

        if (hasCollapsedSection) {
            type++;
        }

        int itemCount = 0;

        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0){

                // The header's type comes from the section map's Boolean entry under a decoded
                // key: true maps to the expanded type, false to the collapsed type.
                boolean isHidden = (Boolean) sectionMaps.get(itemCount).get(NativeBridge.decode(4549));
                if (isHidden) {
                    type = this.getExpandedPosition();
                } else {
                    type = this.getCollapsedPosition();
                }
                break;
            }
            if (position < size) {
                type += adapter.getItemViewType(position - 1);
                break;
            }

            // otherwise jump into next section
            position -= size;

            itemCount++;
            // Each section passed over shifts the offset by its adapter's type count; with both
            // header kinds (base 2) and a first child of 3 types, the second child's type 0
            // becomes 5.
            type += adapter.getViewTypeCount();
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemCount = 0;

        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0) {

                View itemView;
                // True inflates the hidden header layout; false takes headerAdapter's view at this
                // section's index, showing the text stored in addSection.
                boolean isHidden = (Boolean) sectionMaps.get(itemCount).get(NativeBridge.decode(4550));
                if (isHidden) {
                    itemView = this.activity.getLayoutInflater().inflate(LayoutResources.list_section_header_hidden, parent, false);
                    return itemView;
                } else {
                    itemView = headerAdapter.getView(itemCount, null, parent);
                    return itemView;
                }
            }

            if (position < size){
                // convertView is never passed on, so each header and item view is created anew.
                return adapter.getView(position - 1, null, parent);
            }

            // otherwise jump into next section
            position -= size;

            itemCount++;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // one view type for each kind of header present, then total all sections
        int total = 0;
        // Matches getItemViewType's numbering: one slot per header kind present, then each child's
        // count, so every returned type is below this total.
        if (hasExpandedSection) {
            total++;
        }

        if (hasCollapsedSection) {
            total++;
        }

        for (Adapter adapter : this.sections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled; item rows stay enabled.
        return this.getItemViewType(position) != this.getCollapsedPosition() &&
                this.getItemViewType(position) != this.getExpandedPosition();
    }

    /**
     * hide chooses the header text, the name or a decoded fixed string, while hidden is stored in
     * the section map and sets the header-kind flags.
     */
    public void addSection(String sectionName, boolean hide, boolean hidden, Adapter adapter) {
        // Add the section record to the collection
        Map<String, Object> sectionMap = new HashMap<String, Object>();
        sectionMap.put(NativeBridge.decode(4546), sectionName);
        sectionMap.put(NativeBridge.decode(4547), hidden);
        // Section names act as keys: an existing name keeps its slot with the new adapter, while
        // sectionMaps and headerAdapter still gain an entry.
        this.sectionMaps.add(sectionMap);

        // Add the corresponding adapter to the collection
        this.sections.put(sectionName, adapter);

        // Add the corresponding view to the header adapter
        if (hide) {
            this.headerAdapter.add(sectionName);
        } else {
            this.headerAdapter.add(NativeBridge.decode(4548));
        }
        this.hasCollapsedSection |= !hidden;
        this.hasExpandedSection |= hidden;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
