/*
 * Shows one array of items as a single labelled section of a SectionedAdapter. The constructor,
 * setItems and clearItems each wrap the array and label in one ItemGroup. The overridden hooks
 * then read the count, the item and the title back from that group. A null array becomes a
 * zero-length array, so the section then reports zero items instead of failing.
 */
package app.ui.adapter2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public abstract class ArrayPicker<T> extends SectionedAdapter<ArrayPicker.ItemGroup<T>, T> {

    private static final Object[] EMPTY_ITEMS = new Object[0];

    /**
     * The double cast turns the raw ItemGroup.class into the generic Class type that the
     * superclass constructor asks for.
     */
    @SuppressWarnings("unchecked")
    public ArrayPicker(Context context, T[] items, String label) {
        super(
                context,
                createGroups(items, label),
                (Class<ItemGroup<T>>)(Class<?>)ItemGroup.class
        );
    }

    private static <T> Collection<ItemGroup<T>> createGroups(T[] items, String label) {
        Collection<ItemGroup<T>> groups = new ArrayList<ItemGroup<T>>();

        T[] val = (items != null) ? items : castUnchecked(EMPTY_ITEMS);

        groups.add(new ItemGroup<T>(val, label));

        return groups;
    }

    @SuppressWarnings("unchecked")
    private static <T> T castUnchecked(Object obj) { return (T) obj; }

    public void setItems(T[] items, String label) {
        this.setSections(createGroups(items, label));
    }

    /**
     * Leaves the one group empty.
     */
    public void clearItems() {
        this.setSections(ArrayPicker.<T>createGroups(null, null));
    }

    @Override
    public final int getSectionItemCount(ItemGroup<T> s) {
        return ItemGroup.getItems(s).length;
    }

    @Override
    public final T getSectionItem(ItemGroup<T> s, int i) {
        // i is not range-checked here; an index at or beyond the group's array length throws
        // ArrayIndexOutOfBoundsException.
        return ItemGroup.getItems(s)[i];
    }

    @Override
    public String getSectionTitle(ItemGroup<T> s, int pos) {
        return ItemGroup.getLabel(s);
    }

    public static final class ItemGroup<T> {
        private T[] items;

        private String label;

        private ItemGroup(T[] items, String label) {
            this.label = label;
            this.items = items;
        }

        public static <T> T[] getItems(ItemGroup<T> g) {
            return g.items;
        }

        public static String getLabel(ItemGroup<?> g) {
            return g.label;
        }
    }
}
