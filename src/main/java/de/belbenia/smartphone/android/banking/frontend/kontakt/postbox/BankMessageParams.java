package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox;

import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzAusloeserRegel;

import java.io.Serializable;

/**
 * Arguments of the bank message screen: whether it answers with one of the given subject rules,
 * whether the message is also filed in the postbox, and the rules to pick from (may be null).
 */
public class BankMessageParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean fromRules;
    private final boolean includeArchived;
    private final PostfachKorrespondenzAusloeserRegel[] rules;

    public BankMessageParams(boolean fromRules, boolean includeArchived, PostfachKorrespondenzAusloeserRegel[] rules) {
        this.fromRules = fromRules;
        this.includeArchived = includeArchived;
        this.rules = rules;
    }

    public boolean isFromRules() {
        return fromRules;
    }

    public boolean isIncludeArchived() {
        return includeArchived;
    }

    public PostfachKorrespondenzAusloeserRegel[] getRules() {
        return rules;
    }
}
