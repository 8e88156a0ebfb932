package de.belbenia.smartphone.android.banking.rbf;

import de.belbenia.smartphone.android.banking.frontend.rbf.RBFMenuItem;
import de.belbenia.smartphone.android.banking.model.AuthMode;

import java.io.Serializable;

/**
 * Passed to RBFWebViewFragment when a menu item is opened. Fields are set only in the constructor.
 * Serializing it needs RBFMenuItem and AuthMode to be serializable too.
 */
public class RBFMenuArguments implements Serializable {
    public RBFMenuArguments(RBFMenuItem menuItem, String title, String accountId, AuthMode authMode) {
        this.menuItem = menuItem;
        this.title = title;
        this.accountId = accountId;
        this.authMode = authMode;
    }

    public AuthMode getAuthMode() {
        return authMode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getTitle() {
        return title;
    }

    public RBFMenuItem getMenuItem() {
        return menuItem;
    }

    private RBFMenuItem menuItem;
    private String title;
    private String accountId;
    private AuthMode authMode;
}
