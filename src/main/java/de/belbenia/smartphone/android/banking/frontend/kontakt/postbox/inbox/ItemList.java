package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox;

import java.util.ArrayList;

/**
 * The correspondence entries of one customer number, as PostboxManager keeps them.
 */
public class ItemList extends ArrayList<PostboxMessage> {

    private static final long serialVersionUID = 1L;
}
