/*
 * Shows the postbox overview as a fragment: a grouped list and a button for writing a new message.
 * onViewCreated binds the views, builds the adapter and dialog helper, registers for changes to
 * the session's personal message list and starts a PostboxPresenter with this fragment as its
 * view. The presenter answers through the PostboxView callbacks, which fill the adapter, show
 * progress or errors, or open a postbox or web menu item in a new activity. onResume asks the
 * presenter to refresh, and onDestroyView removes the notification listener.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.CustomerPostbox;
import de.belbenia.smartphone.android.banking.frontend.user.MenuItemHelper;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.belbenia.smartphone.android.banking.model.NotificationList;
import de.belbenia.smartphone.android.banking.rbf.RBFMenuArguments;
import de.belbenia.smartphone.android.banking.rbf.RBFWebViewFragment;
import de.belbenia.smartphone.android.banking.rbf.RBFWebviewActivity;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentWrappingActivity;
import de.sparda.banking.privat.R;

import app.bank.setup.DialogHelper;
import app.session.SessionManager;

import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public class PFKundenUebersichtFragment extends Fragment implements PostboxPresenter.PostboxView,
        NotificationList.Listener {
    // Referenz auf Liste der Postfächer.
    public ListView list;

    /**
     * Public, like list, because the generated binding assigns both fields directly.
     */
    public FloatingActionButton fabNewMessage;

    private PostboxPresenter presenter;

    private MenuCounterAdapter adapter;

    private DialogHelper dialogHelper;


    /**
     * Uses the fallback string when there is no current bank or its resolved name is null or
     * empty. For example, a bank whose resolved name is empty yields the fallback.
     */
    private String resolveBankName() {
        String bankName;
        BankInfo bank = SessionManager.getInstance().bankState().getCurrentBank();
        if (bank != null && bank.getResolvedBankName() != null && !bank.getResolvedBankName().isEmpty()) {
            bankName = bank.getResolvedBankName();
        } else {
            bankName = NativeBridge.get(17791); // Default
        }
        return bankName;
    }


    /**
     * Builds one adapter group per child of the menu node found for 6001 and the postbox title.
     * Only index 0 can carry the customer's postboxes, and only if its menu item id has the
     * expected prefix. Otherwise that child is wrapped like the rest. Example: three children with
     * a matching first give [bank name with postboxes, label 1 with child 1, label 2 with child
     * 2]. With no node or no children, the old entries stay and the list is only redrawn.
     */
    private void showMessageGroups(List<CustomerPostbox> postboxes) {
        // Holt die Informationen zum Menupunkt Postfächer.
        String title = getContext().getString(R.string.postfachid);
        MenuNode mainEntry = MenuItemHelper.getMenuItem2(6001, title);

        if (mainEntry != null && mainEntry.getChildren() != null) {
            PostboxEntry[] entries = new PostboxEntry[mainEntry.getChildren().size()];
            List<MenuNode> children = mainEntry.getChildren();
            for (int i = 0; i < entries.length; i++) {
                // Beim ersten Eintrag mit passender MenuItemId werden die Postfächer des Kunden
                // unter dem Banknamen eingefügt.
                if (i == 0 && children.get(i).getMenuItemId().startsWith(NativeBridge.get(17792))) {

                    String bankName = resolveBankName();

                    entries[i] = new PostboxEntry(bankName, postboxes);
                } else {
                    // Each other group wraps the child itself, so a tap yields a MenuNode for
                    // openMenuItem.
                    List<Object> entryItems = new ArrayList<>();
                    entryItems.add(children.get(i));
                    entries[i] = new PostboxEntry(children.get(i).getLabel(), entryItems);
                }
            }
            adapter.setEntries(entries);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the postboxes are reloaded each time. The
        // presenter already exists because onViewCreated precedes onResume.
        super.onResume();
        presenter.refresh();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here stops later list changes from calling back into this fragment
        // once its view is gone.
        unregisterListener();
        super.onDestroyView();
    }

    /**
     * Nothing is registered when the session has no personal message list; unregisterListener
     * skips the same case.
     */
    public void registerListener() {
        NotificationList benachrichtigungsListe =
                SessionManager.getInstance().bankState().getPersonalMessages();

        if (benachrichtigungsListe != null) {
            benachrichtigungsListe.addListener(this);
        }
    }

    public void unregisterListener() {
        NotificationList benachrichtigungsListe =
                SessionManager.getInstance().bankState().getPersonalMessages();

        if (benachrichtigungsListe != null) {
            benachrichtigungsListe.removeListener(this);
        }
    }

    @Override
    public void showProgress(int messageId) {
        dialogHelper.showProgress(messageId);
    }

    @Override
    public void showNotice(int messageId) {
        dialogHelper.hideProgress();
        dialogHelper.showNoticeResource(messageId, null);
    }

    @Override
    public void onBenachrichtigungsListeChanged() {
        // Posted to the UI thread so the redraw happens there, whichever thread the list notifies
        // from.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called by the binding's debounced click listener on the floating action button.
     */
    public void onClick() {
        presenter.onNewMessage();
    }

    @Override
    public void showError(String technischerFehler) {
        dialogHelper.hideProgress();
        String message = technischerFehler;
        if (org.apache.commons.lang3.StringUtils.isEmpty(technischerFehler)) {
            // Ohne Fehlertext wird ein allgemeiner technischer Fehler angezeigt.
            message = getString(R.string.err_technical_error);
        }
        dialogHelper.showError(message);
    }

    @Override
    public void hideProgress() {
        dialogHelper.hideProgress();
    }

    @Override
    public void openPostbox(CustomerPostbox postbox) {
        Intent intent = new Intent(getActivity(), PFNachrichtenUebersichtActivity.class);
        // Only the customer number of the postbox is passed on to the next activity.
        PFNachrichtenUebersichtActivity.putPostboxExtra(intent, postbox.getCustomerNumber());
        getActivity().startActivity(intent);
    }

    /**
     * The menu node's id becomes an RBFMenuItem. Together with the server host and the selected
     * auth mode, it forms the RBFMenuArguments for an RBFWebViewFragment. Fragment class and
     * arguments travel as a FragmentSpec extra to RBFWebviewActivity.
     */
    @Override
    public void openMenuItem(MenuNode menuItem) {
        @SuppressWarnings("rawtypes") final Class targetClass = RBFWebViewFragment.class;
        final SessionManager instance = SessionManager.getInstance();
        final AuthMode selectedAuthMode = SessionManager.getInstance().bankState()
                .getSelectedAuthMode(this.getContext());
        de.belbenia.smartphone.android.banking.frontend.rbf.RBFMenuItem rbfMenuItem = new de.belbenia.smartphone.android.banking.frontend.rbf.RBFMenuItem(menuItem.getMenuItemId(),
                NativeBridge.get(17793));
        RBFMenuArguments arguments = new RBFMenuArguments(rbfMenuItem, NativeBridge.get(17794),
                instance.getServerHost(), selectedAuthMode);
        final FragmentWrappingActivity.FragmentSpec fragmentSpec =
                new FragmentWrappingActivity.FragmentSpec<>(targetClass,
                        arguments,
                        false);

        Context context = getContext();
        Intent intent = new Intent(context, RBFWebviewActivity.class);
        intent.putExtra(NativeBridge.get(17795), fragmentSpec);
        getContext().startActivity(intent);
    }

    @Override
    public void showPostboxes(final List<CustomerPostbox> postboxes) {
        // The groups are rebuilt on the UI thread, whichever thread the presenter delivers from,
        // since showMessageGroups touches the adapter.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PFKundenUebersichtFragment.this.showMessageGroups(postboxes);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The floating-button layout is the root and receives the postbox content in its
        // fb_lyt_content container. The returned view therefore holds both the list and the button
        // that the binding looks up.
        View defaultFloatingLayout
                = inflater.inflate(R.layout.simple_floatingbtn_layout, container, false);
        View contentLayout
                = inflater.inflate(R.layout.pf_kundenuebersicht, container, false);

        RelativeLayout fbContent = defaultFloatingLayout.findViewById(R.id.fb_lyt_content);
        fbContent.addView(contentLayout);

        return defaultFloatingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        fabNewMessage.setImageResource(R.drawable.ic_menu_edit);
        if (!BankingFacade.getInstance().isFeatureEnabled()) {
            fabNewMessage.hide();
        }

        // Adapter and dialog helper are created before the presenter starts, so they exist for any
        // callback it makes.
        adapter = new MenuCounterAdapter(getContext());
        dialogHelper = new DialogHelper(getActivity());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                // A postbox opens its messages and a menu node opens its web page; any other item
                // is ignored.
                Object item = adapter.getItem(position);

                if (item instanceof CustomerPostbox) {
                    CustomerPostbox postbox = (CustomerPostbox) item;
                    presenter.openPostbox(postbox);
                } else if (item instanceof MenuNode) {
                    MenuNode menuItem = (MenuNode) item;
                    presenter.openMenuItem(menuItem);
                }

            }
        });

        list.setAdapter(adapter);

        // Removing before adding keeps a repeated onViewCreated from registering this fragment
        // twice.
        unregisterListener();
        registerListener();

        presenter = new PostboxPresenter(this);
        presenter.start();


    }


}
