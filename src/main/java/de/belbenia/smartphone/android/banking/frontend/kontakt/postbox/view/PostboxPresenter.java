/*
 * Acts as the overview callback of PostboxActions: start sends the request, onOverviewStarted
 * shows progress, and the result either fills the view or ends in the session-timeout notice.
 * Applying the overview to PostboxManager before showing it lets a category screen look up a
 * postbox by customer number afterwards. Taps on postboxes or menu entries go straight to the
 * view, which decides how to open them.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.CustomerPostbox;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.PostboxManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.SessionGuard;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview.SinglePostingResponse;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxActions;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open.NewMessageOpener;
import de.belbenia.smartphone.android.banking.model.MenuNode;

import de.sparda.banking.privat.R;

import java.util.List;

/**
 * Drives the overview of the customer's postboxes: loads them, keeps them in PostboxManager for
 * the category screens and opens a tapped postbox or menu entry.
 */
public class PostboxPresenter implements de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView.OverviewView {

    private final PostboxView view;

    public PostboxPresenter(PostboxView view) {
        this.view = view;
    }

    public void start() {
        // Each call sends a new request; refresh takes this same path.
        PostboxActions.loadOverview(this);
    }

    public void refresh() {
        start();
    }

    public void onNewMessage() {
        NewMessageOpener.open(view.getActivity());
    }

    public void openPostbox(CustomerPostbox postbox) {
        view.openPostbox(postbox);
    }

    public void openMenuItem(MenuNode menuItem) {
        view.openMenuItem(menuItem);
    }

    /**
     * Called when the request starts.
     */
    @Override
    public void onOverviewStarted() {
        view.showProgress(R.string.loading_nachrichten);
    }

    @Override
    public void onOverviewLoaded(SinglePostingResponse overview) {
        // Must happen before showPostboxes, since a tapped postbox's category screen reads its
        // categories from PostboxManager by customer number.
        PostboxManager.getInstance().applyOverview(overview);
        view.hideProgress();
        view.showPostboxes(overview.getPostfaecher());
    }

    @Override
    public void onFailure() {
        view.hideProgress();
        // Any failure is shown as a session timeout; server messages arrive through showMessage.
        SessionGuard.showSessionTimeout(view.getActivity());
    }

    @Override
    public void showMessage(String message) {
        view.showError(message);
    }

    @Override
    public Context getContext() {
        // The context comes from the view's own getContext, not from its activity.
        return view.getContext();
    }

    public interface PostboxView {
        void showProgress(int messageId);

        void showNotice(int messageId);

        void showError(String message);

        void hideProgress();

        void openPostbox(CustomerPostbox postbox);

        void openMenuItem(MenuNode menuItem);

        void showPostboxes(List<CustomerPostbox> postboxes);

        Context getContext();

        Activity getActivity();
    }
}
