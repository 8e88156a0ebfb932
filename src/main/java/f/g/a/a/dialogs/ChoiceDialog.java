/*
 * Shows a single-choice list of strings with a cancel button and the given index pre-checked.
 * Tapping an item dismisses the dialog at once and reports the item's index to the ChoiceListener;
 * cancel only cancels. show() does nothing for a null or empty list.
 */
package f.g.a.a.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.appcompat.app.AlertDialog;

import app.finance.StringIds;
import app.finance.common.StyleResources;

import java.util.List;

public class ChoiceDialog {
    public Context context;
    private OnClickListener itemClickListener = new ItemClickListener();
    private ChoiceListener listener;
    private List<String> list;
    /**
     * Passed as the checked item; -1 leaves every item unchecked.
     */
    private int selectedIndex;
    private String title;

    class ItemClickListener implements OnClickListener {
        ItemClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // The dialog is dismissed before the listener runs, so one tap both selects and
            // closes, with no OK button needed.
            dialogInterface.dismiss();
            if (ChoiceDialog.this.listener != null) {
                ChoiceDialog.this.listener.onChoiceSelected(ChoiceDialog.this, which);
            }
        }
    }

    class CancelClickListener implements OnClickListener {
        CancelClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.cancel();
        }
    }

    public interface ChoiceListener {
        void onChoiceSelected(ChoiceDialog choiceDialog, int index);
    }

    public ChoiceDialog(Context context, String title, int selectedIndex, List<String> list, ChoiceListener choiceListener) {
        this.context = context;
        this.title = title;
        this.selectedIndex = selectedIndex;
        this.list = list;
        this.listener = choiceListener;
    }

    public void show() {
        if (this.list != null && this.list.size() > 0) {
            // The items are copied into an array because setSingleChoiceItems takes
            // CharSequence[].
            CharSequence[] items = new CharSequence[this.list.size()];
            int i = 0;
            for (String item : this.list) {
                items[i] = item;
                i++;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context, StyleResources.CustomAlertDialogStyle);
            builder.setTitle(this.title);
            builder.setSingleChoiceItems(items, this.selectedIndex, this.itemClickListener);
            // Cancelling fires no ChoiceListener call.
            builder.setNegativeButton(this.context.getString(StringIds.str_dialog_cancel), new CancelClickListener());
            builder.create().show();
        }
    }
}
