/*
 * Shows the messages of one postbox item as a list. A DocumentListPresenter loads them from values
 * in the starting intent. onCreate places the refreshable list layout into the floating-button
 * layout. onPostCreate then binds the views, creates presenter and adapter, wires swipe refresh
 * and the compose button, and starts loading. Loaded messages are sorted newest first. In
 * multi-selection the options menu offers select all, mark as read and delete, and the back key
 * leaves that mode. A loaded document opens through PdfOpener, after a confirmation if its size is
 * above a limit.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.DocumentListAdapter.SelectionMode;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfOpener;
import de.belbenia.smartphone.android.banking.model.PosteingangAnzeigeBase;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;
import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;
import app.log.AppLogFacade;
import app.log.PermissionCallback;
import app.log.PermissionRequester;

import app.strings.NativeBridge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PFMitteilungActivity extends PostboxActivity implements RefreshController.Reloadable,
        DocumentListPresenter.DocumentListView {


    /**
     * Public, like fabNewMessage and swipeView, because the generated binding assigns them
     * directly.
     */
    public ListView list;

    public FloatingActionButton fabNewMessage;

    private DocumentListAdapter listAdapter;

    private DocumentListPresenter presenter;

    public SwipeRefreshLayout swipeView;

    private DialogHelper dialogHelper;

    /**
     * Kept from onCreateOptionsMenu so selection changes and a finished delete can rebuild or
     * close it.
     */
    private Menu optionsMenu;


    @Override
    public void reload() {
        // Entry point for the RefreshController attached in onPostCreate.
        presenter.refresh();
    }
    @Override
    public void onMessagesLoaded(final List<PosteingangAnzeigeBase> messages) {
        // Sorting and setItems run on the UI thread; the passed list itself is reordered in place.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Comparator DateComparator wird hier aufgerufen
                Collections.sort(messages, new DateComparator());
                listAdapter.setItems(messages);
            }
        });
    }

    @Override
    public void onDeleteCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                optionsMenu.close();
                listAdapter.clearSelection();
                listAdapter.setSelectionMode(SelectionMode.SINGLESELECTION);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In multi-selection, back only ends that mode and keeps the activity open.
        if (listAdapter.getSelectionMode() == SelectionMode.MULTISELECTION) {
            listAdapter.clearSelection();
            listAdapter.setSelectionMode(SelectionMode.SINGLESELECTION);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list layout is added into this layout's fb_lyt_content container, so all views exist
        // before onPostCreate binds them.
        setContentView(R.layout.simple_floatingbtn_layout);

        // Inflate the list layout into the floating button container.
        LayoutInflater inflater = super.getLayoutInflater();
        View view = inflater.inflate(R.layout.default_list_with_refresh, null, false);
        RelativeLayout floatingContentLayout = findViewById(R.id.fb_lyt_content);
        floatingContentLayout.addView(view);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // No items are added here; onPrepareOptionsMenu fills the menu according to the selection
        // mode.
        optionsMenu = menu;
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // Ids 1 to 3 are the items added in onPrepareOptionsMenu; 2 and 3 act on the adapter's
        // current selection. Any other id is logged and reported as unhandled.
        switch (item.getItemId()) {
            case 1:
                listAdapter.selectAll();
                break;
            case 2:
                presenter.markAsRead(listAdapter.getSelectedItems());
                break;
            case 3:
                presenter.deleteSelected(listAdapter.getSelectedItems());
                break;


            default:
                AppLogFacade.logVerbose(NativeBridge.get(12467), NativeBridge.get(12468));
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Binding runs here because onCreate has already put the list, button and swipe view in
        // place.
        ButterKnife.bind(this);

        dialogHelper = DialogHelper.create(this);
        presenter = new DocumentListPresenter(this);
        new RefreshController<>(swipeView, list, this).attachListeners();

        listAdapter = new DocumentListAdapter(this, presenter);
        // The list starts in single selection, so at first the options menu gets none of the three
        // actions.
        listAdapter.setSelectionMode(SelectionMode.SINGLESELECTION);

        list.setAdapter(listAdapter);

        fabNewMessage.setImageResource(R.drawable.ic_menu_edit);
        fabNewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.compose();
            }
        });
        if (!BankingFacade.getInstance().isFeatureEnabled()) {
            fabNewMessage.hide();
        }

        // Loading starts last, once the adapter that onMessagesLoaded fills exists.
        presenter.loadMessage(getIntent().getStringExtra(NativeBridge.get(12469)),
                (PostboxItem) getIntent().getSerializableExtra(NativeBridge.get(12470)));
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This also covers updateFabForSelection running before onCreateOptionsMenu has stored a
        // menu.
        if (menu == null) {
            return false;
        }



        // The menu is rebuilt from scratch each time, so a return to single selection removes the
        // three actions.
        menu.clear();


        if (listAdapter.getSelectionMode() == SelectionMode.MULTISELECTION) {
            menu.add(Menu.NONE, 1, 0, R.string.pf_auswahl_alle);
            menu.add(Menu.NONE, 2, 0, R.string.pf_auswahl_gelesen);
            menu.add(Menu.NONE, 3, 0, R.string.pf_loeschen);
        }

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void hideProgress() {
        dialogHelper.hideProgress();
    }

    @Override
    public void showProgressResource(final int messageId) {

        // Posted to the UI thread so the dialog opens there, whichever thread calls.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogHelper.showProgress(messageId);
            }
        });
    }


    @Override
    public void showToast(int messageId) {
        Toast.makeText(dialogHelper.getContext(), messageId, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void showDeleteConfirm(int titleId, int messageId) {
        // Only confirming calls presenter.confirmDelete; cancelling leaves selection and mode
        // unchanged.
        dialogHelper.showConfirmDialog(titleId, messageId, R.string.pf_loeschen,
                R.string.abbrechen, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        presenter.confirmDelete();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }
    public static void putMessageExtras(Intent intent, String customernumber, PostboxItem item) {
        intent.putExtra(NativeBridge.get(12465), customernumber);
        intent.putExtra(NativeBridge.get(12466), item);
    }
    @Override
    public void showError(String technischerFehler) {
        dialogHelper.hideProgress();
        // The text is shown as given, with no fallback for an empty message.
        dialogHelper.showError(technischerFehler);
    }

    @Override
    public void onDocumentLoaded(final String url, final String label, long size) {

        final PermissionRequester.Host host = new PermissionRequester.Host() {

            @Override
            public Activity getActivity() {
                return PFMitteilungActivity.this;
            }

            @Override
            public void registerCallback(PermissionCallback callback) {
                // do nothing
            }
        };


        // Only sizes strictly above 5120000 ask first. A size of 5120001 shows the choice and
        // opens only on confirm, while 5120000 opens at once.
        if (size > 5120000) {
            dialogHelper.showHinweisChoice(R.string.postbox_attachment_to_big,
                    R.string.load_attachment, R.string.abbrechen, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            displayDocument(host, url, label);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        } else {
            displayDocument(host, url, label);
        }
    }

    private void displayDocument(final PermissionRequester.Host host, final String url, final String label) {

        // Posted to the UI thread, since this is reached both from the dialog callback and
        // directly from onDocumentLoaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                PdfOpener.openPdfAttachment(host, url, label, null);
            }
        });

    }


    /**
     * Orders messages newest first by received date. Each call builds its own formatter, so no
     * SimpleDateFormat is shared. Example: compare(earlier, later) returns
     * later.compareTo(earlier), a positive value, so the later message sorts first. If either date
     * fails to parse, the error is logged and 0 treats the pair as equal.
     */
    private class DateComparator implements Comparator<PosteingangAnzeigeBase> {
        @Override
        public int compare(PosteingangAnzeigeBase item1, PosteingangAnzeigeBase item2) {
            SimpleDateFormat formatter = new SimpleDateFormat(NativeBridge.get(13511), Locale.GERMANY);

            try {
                Date pf1Date = formatter.parse(item1.getErhaltenDatum());
                Date pf2Date = formatter.parse(item2.getErhaltenDatum());
                return pf2Date.compareTo(pf1Date);
            } catch (ParseException e) {
                AppLogFacade.logErrorWithCause(
                        DateComparator.class.getSimpleName(), NativeBridge.get(13512), e);
                return 0;
            }
        }
    }
    /**
     * In single selection the button is shown only when the feature is enabled. With the feature
     * off, only the menu is rebuilt in that mode.
     */
    public void updateFabForSelection(SelectionMode selectionMode) {

        if (selectionMode == SelectionMode.SINGLESELECTION) {
            if (BankingFacade.getInstance().isFeatureEnabled()) {
                fabNewMessage.show();
            }
            onPrepareOptionsMenu(optionsMenu);
        } else if (selectionMode == SelectionMode.MULTISELECTION) {
            // Multi-selection hides the button regardless of the feature state.
            fabNewMessage.hide();
            onPrepareOptionsMenu(optionsMenu);
        }
    }

    /**
     * Lets the DocumentListView side reach this activity.
     */
    @Override
    public Activity getActivity() {
        return PFMitteilungActivity.this;
    }
}
