package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.PostboxItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The postbox of one customer number, as the postbox overview lists it: its name and the
 * categories (correspondence and document kinds) with their unread counts.
 */
public class CustomerPostbox implements Serializable {

    private static final long serialVersionUID = 1L;

    private String kundenNummer;
    private String bezeichnung;
    private List<PostboxItem> kategorien;

    public String getCustomerNumber() {
        return kundenNummer;
    }

    /**
     * The name the server gives; the customer number when it gives none.
     */
    public String getName() {
        return bezeichnung != null && !bezeichnung.isEmpty() ? bezeichnung : kundenNummer;
    }

    public List<PostboxItem> getItems() {
        return kategorien != null ? kategorien : new ArrayList<PostboxItem>();
    }

    public int getUnreadCount() {
        int count = 0;
        for (PostboxItem item : getItems()) {
            count += item.getUnreadCount();
        }
        return count;
    }
}
