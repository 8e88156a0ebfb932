/*
 * Wraps one top-level menu node as a list section by copying the node's label and turning each
 * direct child into an RBFMenuItem. Only one level is carried, because RBFMenuItem reads just the
 * id and label of each child.
 */
package de.belbenia.smartphone.android.banking.frontend.rbf;

import java.util.LinkedList;
import java.util.List;

public class MenuGroup {

    private String label;

    private List<RBFMenuItem> children;

    public MenuGroup(de.belbenia.smartphone.android.banking.model.MenuNode item) {
        this.label = item.getLabel();
        List<RBFMenuItem> list = new LinkedList<RBFMenuItem>();

        for (de.belbenia.smartphone.android.banking.model.MenuNode childItem : item.getChildren())   {
            list.add(new RBFMenuItem(childItem));
        }

        this.children = list;

    }

    public String getLabel() {
        return label;
    }

    public List<RBFMenuItem> getChildren() {
        return children;
    }
}
