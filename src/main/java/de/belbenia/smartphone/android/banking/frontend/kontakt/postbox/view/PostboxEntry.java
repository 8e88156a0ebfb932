package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view;

import java.util.List;

/**
 * Pairs a title with its messages. The list is stored as given and is untyped.
 */
public final class PostboxEntry {
    private List messages;
    private String title;

    public PostboxEntry(String title, List messages) {
        super();
        this.title = title;
        this.messages = messages;
    }

    public String getTitle() {
        return this.title;
    }

    public List getMessages() {
        return this.messages;
    }
}
