/*
 * Checks TAN input and turns the user's actions into view requests. requestTan asks with action
 * 114 and no message, and submitTan asks with action 115 and the entered TAN once it passes a
 * length check. handleResponse shows the challenge time and, when present, a single message.
 * stopLoading and dismissProgress both hide progress.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.registration;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;

import org.apache.commons.lang3.StringUtils;

public class TanPresenter {

    interface TanPresenterView {
        void showInvalidInput();
        void startRequest(int btnAction, String msg);
        void showResult(String msg, String header);
        void hideProgress();
        void showTime(String text);
    }

    private final TanPresenterView view;

    public TanPresenter(TanPresenterView view) {
        this.view = view;
    }

    public void handleResponse(TanInputParams params) {
        view.showTime(params.getChallenge().getUhrzeit());
        // A result is shown only when both arrays exist and each holds exactly one entry. For
        // example, two keys and two args show nothing. The arg is passed as the message and the
        // key as the header.
        if ( (params.getMessageArgs() != null) && (params.getMessageKeys() != null) ) {
            if ( (params.getMessageArgs().length == 1) && (params.getMessageKeys().length == 1) ) {
                view.showResult(params.getMessageArgs()[0], params.getMessageKeys()[0]);
            }
        }
    }

    public void stopLoading() {
        view.hideProgress();
    }

    public void requestTan() {
        view.startRequest(114, null);
    }

    public void submitTan(String input) {
        // a TAN needs at least six characters
        if (StringUtils.isEmpty(input) || (input.length() < 6)) {
            view.showInvalidInput();
            return;
        }
        view.startRequest(115, input);
    }

    public void dismissProgress() {
        view.hideProgress();
    }
}
