/*
 * Decides which bank contracts and account groups appear in account lists. accept first runs
 * checks on the contract itself: Sparte, GZS card, Belbenia origin, inactivity and an exclusion
 * list. Only when all of these pass does it ask the optional TemplateType and TransactionType
 * enums, which read permissions and, for some constants, the current user's bank from the
 * SessionManager singleton. acceptEmptyGroup separately decides whether a group with no matching
 * contracts is still shown. Instances never change after construction, and the shorter
 * constructors pass defaults to the six-argument one.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.TransferTemplate;
import de.belbenia.smartphone.android.banking.model.UserAccount;

import app.log.ArrayUtils;
import app.session.SessionManager;

public class AccountFilter implements AccountGroup.AccountFilter {

    /**
     * Each template filter works at two levels. The account overload says whether a contract may
     * list or create templates, and the TransferTemplate overload says which existing templates
     * belong in a list. The CREATE constants reject every template.
     */
    public enum TemplateType {
        LIST_IZV {
            @Override
            public boolean accepts(BankContract account) {
                return account.hasPermission(Permission.IZV_VORL_ANZEIGE);
            }

            @Override
            public boolean accepts(TransferTemplate t) {
                // Templates that fail checkSEPA count as IZV templates, so LIST_IZV and LIST_SEPA
                // split the templates without overlap.
                return !t.checkSEPA();
            }
        },
        LIST_SEPA {
            @Override
            public boolean accepts(BankContract account) {
                return account.hasPermission(Permission.SEPA_VORL_ANZEIGE);
            }

            @Override
            public boolean accepts(TransferTemplate t) {
                return t.checkSEPA();
            }
        },
        LIST_ANY {
            @Override
            public boolean accepts(BankContract account) {
                return LIST_IZV.accepts(account) || LIST_SEPA.accepts(account);
            }

            @Override
            public boolean accepts(TransferTemplate t) {
                return true;
            }
        },
        CREATE_IZV {
            @Override
            public boolean accepts(BankContract account) {
                // With no current user only the permission counts; otherwise the user's bank must
                // also offer IZV transfers.
                UserAccount u = SessionManager.getInstance().bankState().getCurrentUser();
                return (u == null || u.getBank().isBietetAnIZVUeberweisung()) && account.hasPermission(Permission.IZV_VORL_NEU);
            }

            @Override
            public boolean accepts(TransferTemplate t) {
                return false;
            }
        },
        CREATE_SEPA {
            @Override
            public boolean accepts(BankContract account) {
                // Same rule as CREATE_IZV, but with the bank's SEPA offer and SEPA_VORL_NEU.
                UserAccount u = SessionManager.getInstance().bankState().getCurrentUser();
                return (u == null || u.getBank().isBietetAnSEPAUeberweisung()) && account.hasPermission(Permission.SEPA_VORL_NEU);
            }

            @Override
            public boolean accepts(TransferTemplate t) {
                return false;
            }
        },
        CREATE_ANY {
            @Override
            public boolean accepts(BankContract account) {
                return CREATE_IZV.accepts(account) || CREATE_SEPA.accepts(account);
            }

            @Override
            public boolean accepts(TransferTemplate t) {
                return false;
            }
        };
        public abstract boolean accepts(BankContract account);
        public abstract boolean accepts(TransferTemplate t);
    }

    /**
     * Each constant checks whether a contract qualifies for the chosen kind of transaction; NONE
     * accepts every contract.
     */
    public enum TransactionType {
        NONE {
            @Override
            public boolean accepts(BankContract account) {
                return true;
            }
        },
        MCASH_AUSZAHLUNG {
            @Override
            public boolean accepts(BankContract account) {
                return account.hasAnyPermission(Permission.MCASH_AUSZAHLUNG);
            }
        },
        IZV {
            @Override
            public boolean accepts(BankContract account) {
                if (account.hasAnyPermission(Permission.UEBERWEISUNG, Permission.UMBUCHUNG)) {
                    boolean accepts = true;
                    if (account.isBelbeniaAccount()) {
                        UserAccount u = SessionManager.getInstance().bankState().getCurrentUser();
                        // With no current user a Belbenia account passes on its permission alone,
                        // before the recipient checks.
                        if (u == null) {
                            return true;
                        }
                        // A Belbenia account needs either free entry of recipient data or at least
                        // one Referenzkonto, and a null array counts as none. Example: free entry
                        // off and an empty Referenzkonten array gives false whatever the bank
                        // reports.
                        accepts = account.isFreieEmpfDatenEingabeZulaessig() || (account.getReferenzkonten() != null && account.getReferenzkonten().length > 0);
                        // The current user's bank must also report isKtoBLZAvailable.
                        accepts = accepts && u.getBank().isKtoBLZAvailable();
                    } else if (!account.isAlive()) {
                        accepts = false;
                    }
                    return accepts;
                }
                return false;
            }
        },
        SEPA {
            @Override
            public boolean accepts(BankContract account) {
                if (account.hasPermission(Permission.SEPAUEBERWEISUNG)) {
                    boolean accepts = true;
                    if (account.isBelbeniaAccount()) {
                        UserAccount u = SessionManager.getInstance().bankState().getCurrentUser();
                        // As in IZV, no current user means the permission alone decides.
                        if (u == null) {
                            return true;
                        }
                        accepts = account.isFreieEmpfDatenEingabeZulaessig() || (account.getReferenzkonten() != null && account.getReferenzkonten().length > 0);
                        // Unlike IZV, the bank check here is whether the bank offers SEPA
                        // transfers.
                        accepts = accepts && u.getBank().isBietetAnSEPAUeberweisung();
                    } else if (!account.isAlive()) {
                        accepts = false;
                    }
                    return accepts;
                }
                return false;
            }
        },
        ANY {
            @Override
            public boolean accepts(BankContract account) {
                return IZV.accepts(account) || SEPA.accepts(account);
            }
        };

        public abstract boolean accepts(BankContract account);
    }

    /**
     * In accept, null skips the final transaction check but, since it is not NONE, still rejects
     * Sparte 16. acceptEmptyGroup treats null like NONE.
     */
    private final TransactionType transactionType;

    /**
     * Null when no template filter applies; only the six-argument constructor can set it.
     */
    private final TemplateType templateType;

    private final boolean acceptNonBelbeniaAccounts;

    private final boolean acceptDeadNonBelbeniaAccounts;

    private final boolean acceptManuallyDisabledAccounts;

    /**
     * Contracts to leave out, looked up with ArrayUtils.indexOf; the shorter constructors pass
     * null.
     */
    private final BankContract[] rejectAccounts;

    /**
     * Uses TransactionType.NONE, so Sparte 16 contracts pass; sets no template filter and no
     * exclusions.
     */
    public AccountFilter(boolean acceptNonBelbeniaAccounts, boolean acceptDeadNonBelbeniaAccounts, boolean acceptManuallyDisabledAccounts) {
        this(TransactionType.NONE, acceptNonBelbeniaAccounts, acceptDeadNonBelbeniaAccounts, acceptManuallyDisabledAccounts, null);
    }

    /**
     * Sets no template filter.
     */
    public AccountFilter(TransactionType transactionType, boolean acceptNonBelbeniaAccounts, boolean acceptDeadNonBelbeniaAccounts, boolean acceptManuallyDisabledAccounts, BankContract[] rejectAccounts) {
        this(transactionType, null, acceptNonBelbeniaAccounts, acceptDeadNonBelbeniaAccounts, acceptManuallyDisabledAccounts, rejectAccounts);
    }

    /**
     * Rejects non-Belbenia accounts, keeps manually disabled ones, and has no template filter and
     * no excluded accounts.
     */
    public AccountFilter(TransactionType transactionType) {
        this(transactionType, null, false, false, true, null);
    }

    public AccountFilter(TransactionType transactionType, TemplateType templateType, boolean acceptNonBelbeniaAccounts, boolean acceptDeadNonBelbeniaAccounts, boolean acceptManuallyDisabledAccounts, BankContract[] rejectAccounts) {
        this.transactionType = transactionType;
        this.templateType = templateType;
        this.acceptNonBelbeniaAccounts = acceptNonBelbeniaAccounts;
        this.acceptDeadNonBelbeniaAccounts = acceptDeadNonBelbeniaAccounts;
        this.acceptManuallyDisabledAccounts = acceptManuallyDisabledAccounts;
        this.rejectAccounts = rejectAccounts;
    }

    @Override
    public boolean accept(BankContract l) {
        boolean accept;

        // Sparte 6 contracts pass only while the facade reports them enabled.
        accept = BankingFacade.getInstance().isSparte6Enabled() || l.getSparte() != 6;

        // Sparte 16 contracts pass only with TransactionType.NONE. Example: with IZV, a Sparte 16
        // contract is rejected here, before any permission check.
        accept = accept && (transactionType == TransactionType.NONE || l.getSparte() != 16);

        accept = accept && !l.isGZSCard();

        // With both non-Belbenia flags set, every account passes this step. With only
        // acceptNonBelbeniaAccounts set, alive non-Belbenia accounts are added. Belbenia accounts
        // always pass.
        accept = accept && (
                (acceptNonBelbeniaAccounts && acceptDeadNonBelbeniaAccounts) ||
                        (acceptNonBelbeniaAccounts && l.isAliveNonBelbeniaAccount()) ||
                        l.isBelbeniaAccount()
        );

        // Inactive contracts are dropped unless manually disabled ones are wanted.
        accept = accept && (acceptManuallyDisabledAccounts || !l.isInactive());

        accept = accept && ArrayUtils.indexOf(rejectAccounts, l) < 0;

        // The enum checks run last, and only for contracts that passed so far, so the session
        // lookups of some constants never run for rejected contracts.
        if (accept) {
            accept = (templateType == null || templateType.accepts(l));
            accept = accept && (transactionType == null || transactionType.accepts(l));
        }

        return accept;
    }

    @Override
    public boolean acceptEmptyGroup(AccountGroup p) {
        // An empty group is listed only if non-Belbenia accounts are accepted, no transaction type
        // other than NONE is set, and the group is a dummy or uses HBCI access. Without
        // acceptManuallyDisabledAccounts the group must also have no Vertragsgegenstaende.
        return acceptNonBelbeniaAccounts
                && (transactionType == null || transactionType == TransactionType.NONE)
                && (p.isDummy() || (p.getZugang() != null && p.getZugang().isHBCIAccess()))
                && (acceptManuallyDisabledAccounts || p.getVertragsgegenstaende().length == 0);
    }

    /**
     * Gives no field name for an all-elements entry, matching hasAllElementsField returning false.
     */
    public String allElementsFieldName(Context context) {
        return null;
    }

    public boolean hasAllElementsField() {
        return false;
    }
}
