package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.CustomerPostbox;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open.NewMessageOpener;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the category list of one postbox: shows the categories the overview listed for the
 * customer number, with their unread counts, and opens the screen of a tapped category.
 */
public class MenuPresenter {

    private final MenuView view;
    private String customerNumber;

    public MenuPresenter(MenuView view) {
        this.view = view;
    }

    /**
     * The categories come from the overview loaded before; an unknown customer number shows an
     * empty list.
     */
    public void loadPostbox(String customerNumber) {
        this.customerNumber = customerNumber;
        CustomerPostbox postbox = PostboxManager.getInstance().getPostbox(customerNumber);
        view.showCategories(postbox != null ? postbox.getItems() : new ArrayList<PostboxItem>());
    }

    public int getBadgeCount(PostboxItem item) {
        return item.getUnreadCount();
    }

    public void onItemSelected(PostboxItem item) {
        view.startDetailActivity(item, customerNumber);
    }

    public void onNewMessageClicked() {
        NewMessageOpener.open(view.getActivity());
    }

    public interface MenuView {
        void showCategories(List<PostboxItem> categories);

        void startDetailActivity(PostboxItem item, String customerNumber);

        Activity getActivity();
    }
}
