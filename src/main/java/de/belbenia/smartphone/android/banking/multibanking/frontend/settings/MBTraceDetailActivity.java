/*
 * Shows the most recent protocol entries as read-only text and offers one action-bar item that
 * shares that text through a system chooser. The activity only supplies the delegate.
 * TraceDetailController builds the screen in onCreateScreen, adds the share item in onCreateMenu
 * and builds the share intent in onMenuItemClicked. The shared text is read from traceView when
 * the item is tapped, so it is exactly what the screen shows, placeholder included.
 */
package de.belbenia.smartphone.android.banking.multibanking.frontend.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.core.view.MenuItemCompat;

import de.belbenia.smartphone.android.banking.model.ProtocolEntry;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.log.AppLogFacade;
import app.log.StringUtils;
import ui.actionbar.ActionBarTheme;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MBTraceDetailActivity extends BaseActivity<Serializable, Object> {
    /**
     * Serves as both the title of the share menu item and the title of the chooser dialog.
     */
    private String chooserTitle = NativeBridge.getString(9258);

    @Override
    public TraceDetailController createActivityDelegate() {
        return new TraceDetailController();
    }

    /**
     * Holds the screen logic. traceView is assigned in onCreateScreen, and onMenuItemClicked reads
     * it later, so the menu handler relies on the screen having been created first.
     */
    private final class TraceDetailController extends ActivityDelegate<Serializable, Object> {

        private TextView traceView;

        private TraceDetailController() {
            super(MBTraceDetailActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public boolean onCreateMenu(Menu menu) {
            // The item gets item id Menu.NONE (0). onMenuItemClicked matches on that id, so the
            // two must stay in step.
            menu.add(Menu.NONE, Menu.NONE, Menu.NONE, chooserTitle);
            // getItem(0) is the item just added, since this method adds no other item before it.
            MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        @Override
        public boolean onMenuItemClicked(MenuItem item) {

            // The share item was added with id Menu.NONE (0), so only that id is handled here.
            // Returning false for any other id leaves the item to other handlers.
            if (item.getItemId() == Menu.NONE) {
                Intent shareIntent = new Intent(NativeBridge.getString(204));
                shareIntent.setType(NativeBridge.getString(205));
                String sSubject = NativeBridge.getString(206);
                shareIntent.putExtra(NativeBridge.getString(207), sSubject);
                // Takes the text currently in the view. When there are no entries, this is the
                // no-protocol placeholder rather than log text.
                String sAllAttachedInfo = traceView.getText().toString();
                shareIntent.putExtra(NativeBridge.getString(208), sAllAttachedInfo);
                getActivity().startActivity(Intent.createChooser(shareIntent, chooserTitle));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onCreateScreen(Bundle savedInstanceState) {
            super.onCreateScreen(savedInstanceState);
            // The layout must be set before findViewById, or the lookup of lbl_trace finds
            // nothing.
            MBTraceDetailActivity.this.setContentView(R.layout.mb_trace);
            traceView = (EditText) MBTraceDetailActivity.this.findViewById(R.id.lbl_trace);
            MBTraceDetailActivity.this.registerForContextMenu(traceView);
            ActionBarTheme.getCurrent().styleText(MBTraceDetailActivity.this, traceView, ActionBarTheme.TextSize.SMALL);
            // set not editable
            traceView.setKeyListener(null);
            // Uses the current theme's default text colour, which also covers text shown through
            // the placeholder resource.
            traceView.setTextColor(ContextCompat.getColor(getContext(), ActionBarTheme.getCurrent().getDefaultTextColor()));

            // Starts with a large preallocated capacity; the builder still grows if the entries
            // need more.
            StringBuilder sb = new StringBuilder(52224);
            List<ProtocolEntry> entries = ProtocolEntry.selectLastEntries();
            // A null result leaves the builder empty, so the placeholder branch below is taken.
            if (entries != null) {
                // Reverses the returned list in place, so both the display order and the indices
                // logged below follow the reversed order.
                Collections.reverse(entries);

                for (ProtocolEntry entry : entries) {
                    // indexOf does a linear search for the first equal entry. The logged number is
                    // therefore the position in the reversed list, and equal entries log the same
                    // index.
                    AppLogFacade.logDebug(TraceDetailController.class.getSimpleName(), NativeBridge.getString(209) + entries.indexOf(entry) + NativeBridge.getString(210) + entry.getDate().toLocaleString());
                    sb.append(entry.getText());
                    sb.append(NativeBridge.getString(211));
                }
            }
            String sAllAttachedInfo;
            // Nothing was appended, for example because the list was null or had no entries, so
            // the resource message is shown instead of an empty field.
            if (StringUtils.isEmpty(sb.toString())) {
                traceView.setText(R.string.settings_kein_protokoll);
            } else {
                sAllAttachedInfo = sb.toString();
                traceView.setText(sAllAttachedInfo);
            }
        }
    }
}
