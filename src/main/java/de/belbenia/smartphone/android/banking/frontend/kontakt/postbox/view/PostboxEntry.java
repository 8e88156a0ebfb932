package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import java.util.List;

/**
 * Pairs a group title with its rows. The list is stored as given and is untyped.
 */
public final class PostboxEntry {
    private List items;
    private String title;

    public PostboxEntry(String title, List items) {
        super();
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return this.title;
    }

    public List getItems() {
        return this.items;
    }
}
