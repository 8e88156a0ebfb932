/*
 * Holds the id and label of one menu entry, given either directly or read from a menu node.
 */
package de.belbenia.smartphone.android.banking.frontend.rbf;

import java.io.Serializable;

/**
 * A menu entry with its id and label.
 */
public class RBFMenuItem implements Serializable {

    private String label;

    private String id;

    public RBFMenuItem(String id, String label) {
        super();
        this.id = id;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    /**
     * The id is the node's menu item id; when it is null, the fragment's click listener ignores
     * the entry.
     */
    public RBFMenuItem(de.belbenia.smartphone.android.banking.model.MenuNode item) {
        this.id = item.getMenuItemId();
        this.label = item.getLabel();
    }
}
