package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.overview;

import app.task.request.BaseResponse;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.CustomerPostbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the postbox service "postfachUebersicht" (PostboxOperation): the customer's
 * postboxes, one per customer number.
 */
public class SinglePostingResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private List<CustomerPostbox> postfaecher;

    public List<CustomerPostbox> getPostfaecher() {
        return postfaecher != null ? postfaecher : new ArrayList<CustomerPostbox>();
    }
}
