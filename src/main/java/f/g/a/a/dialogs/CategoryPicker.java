/*
 * Two-level picker. It lists the categories from ReportDataSource's getInstitutions; when the
 * chosen category has sorted members, it opens a second list of those members. One
 * ItemClickListener serves both dialogs and tells them apart by identity. A pick in the first list
 * either opens the subcategory list or reports the category itself, and a pick in the second list
 * reports that member. Back on the subcategory list either reports the parent category or reopens
 * the first list, depending on allowSubcategories.
 */
package f.g.a.a.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.model.Household;
import app.billing.model.Member;
import app.finance.common.LayoutResources;
import app.finance.common.StringResourceIds;
import app.finance.common.StyleResources;
import app.finance.common.ViewIds;
import f.g.a.a.reports.ReportDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.strings.NativeBridge;

public class CategoryPicker {
    private Activity activity;
    /**
     * When true, backing out of the subcategory list selects the parent category; when false, it
     * reopens the category list.
     */
    private boolean allowSubcategories;
    private AlertDialog categoryDialog;
    private CategorySelectedListener callback;
    private List<Household> categories;
    private OnClickListener itemClickListener = new ItemClickListener();
    /**
     * Set on each first-level pick and read later by the subcategory pick and the back handler.
     */
    private Household selectedCategory;
    private AlertDialog subcategoryDialog;

    class ItemClickListener implements OnClickListener {
        ItemClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The dialog is compared by identity because the same listener instance is attached to
            // both dialogs.
            if (dialogInterface == CategoryPicker.this.categoryDialog) {
                CategoryPicker.this.selectedCategory = CategoryPicker.this.categories.get(which);
                // A null or empty member list skips the second dialog and reports the category
                // directly.
                if (CategoryPicker.this.selectedCategory.getSortedMembers() != null && CategoryPicker.this.selectedCategory.getSortedMembers().size() > 0) {
                    // Offer the subcategories of the chosen category
                    List<Map<String, Object>> rows = new ArrayList<>();
                    for (Member member : CategoryPicker.this.selectedCategory.getSortedMembers()) {
                        Map<String, Object> row = new HashMap<>();
                        // Each row wraps one object in a map, the shape SimpleAdapter's data list
                        // takes.
                        row.put(NativeBridge.a(11920), member);
                        rows.add(row);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(CategoryPicker.this.activity, StyleResources.CustomAlertDialogStyle);
                    builder.setTitle(CategoryPicker.this.activity.getString(StringResourceIds.pick_a_subcategory));
                    builder.setAdapter(new CategoryAdapter(CategoryPicker.this.activity, rows), CategoryPicker.this.itemClickListener);
                    // Only the subcategory dialog gets the back-key handler; the first-level list
                    // has none.
                    builder.setOnKeyListener(new BackKeyListener());
                    CategoryPicker.this.subcategoryDialog = builder.create();
                    CategoryPicker.this.subcategoryDialog.show();
                } else {
                    // The callback is called without a null check, so a listener must be supplied
                    // to the constructor.
                    CategoryPicker.this.callback.onCategorySelected(CategoryPicker.this.selectedCategory);
                }
            } else if (dialogInterface == CategoryPicker.this.subcategoryDialog) {
                // which lines up with the rows because they were built in getSortedMembers order.
                CategoryPicker.this.callback.onCategorySelected(CategoryPicker.this.selectedCategory.getSortedMembers().get(which));
            }
        }
    }

    class BackKeyListener implements OnKeyListener {
        BackKeyListener() {
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Back key released on the subcategory list
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                if (CategoryPicker.this.allowSubcategories) {
                    CategoryPicker.this.callback.onCategorySelected(CategoryPicker.this.selectedCategory);
                } else {
                    CategoryPicker.this.show();
                }
            }
            // Returning false leaves the back event unconsumed, so the dialog still runs its own
            // back handling and closes.
            return false;
        }
    }

    public interface CategorySelectedListener {
        void onCategorySelected(Member member);
    }

    /**
     * Passes null from/to arrays, so SimpleAdapter binds nothing itself and getView fills each
     * row.
     */
    class CategoryAdapter extends SimpleAdapter {
        public Activity activity;
        public List<Map<String, Object>> items;

        public CategoryAdapter(Activity activity, List<Map<String, Object>> list) {
            super(activity, list, LayoutResources.transaction_categories_row, null, null);
            this.activity = activity;
            this.items = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated on each call; convertView is not reused.
            View rowView = this.activity.getLayoutInflater().inflate(LayoutResources.transaction_categories_row, viewGroup, false);
            // The row's value is cast to Member for its label and color.
            Member member = (Member) this.items.get(position).get(NativeBridge.a(11913));
            ((TextView) rowView.findViewById(ViewIds.category_name_text_view)).setText(member.getLabel());
            rowView.findViewById(ViewIds.category_color_view).setBackgroundColor(member.getColor());
            return rowView;
        }
    }

    public CategoryPicker(boolean allowSubcategories, Activity activity, CategorySelectedListener categorySelectedListener) {
        this.allowSubcategories = allowSubcategories;
        this.activity = activity;
        this.callback = categorySelectedListener;
        // The list is fetched once here, and every show() call reuses it.
        this.categories = ReportDataSource.getInstance().getInstitutions();
    }

    public void show() {
        // With one category or none, no dialog appears and the callback never fires.
        if (this.categories != null && this.categories.size() > 1) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Household category : this.categories) {
                Map<String, Object> row = new HashMap<>();
                row.put(NativeBridge.a(11882), category);
                rows.add(row);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, StyleResources.CustomAlertDialogStyle);
            builder.setTitle(this.activity.getString(StringResourceIds.pick_a_category));
            builder.setAdapter(new CategoryAdapter(this.activity, rows), this.itemClickListener);
            this.categoryDialog = builder.create();
            this.categoryDialog.show();
        }
    }
}
