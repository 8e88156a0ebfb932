package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.belbenia.smartphone.android.banking.model.TransferDraft;

/**
 * Kind of a transfer: SEPA (IBAN and BIC) or domestic (account number and bank code); UNKNOWN
 * while the entered data allow neither.
 */
public enum PaymentType {
    SEPA(Permission.SEPAUEBERWEISUNG),
    IZV(Permission.UEBERWEISUNG),
    UNKNOWN(null);

    private final Permission permission;

    PaymentType(Permission permission) {
        this.permission = permission;
    }

    /**
     * Whether the account holds the permission for transfers of this kind.
     */
    public boolean supports(BankContract account) {
        return permission != null && account != null && account.hasPermission(permission);
    }

    /**
     * Shortest lead time in days that the access allows for transfers of this kind; 0 when not
     * given.
     */
    public int getMinLeadDays(BankAccess access) {
        switch (this) {
            case SEPA:
                return access.getSepaMinLeadTime();
            case IZV:
                return access.getIzvMinLeadTime();
            default:
                return 0;
        }
    }

    /**
     * Longest lead time in days that the access allows for transfers of this kind; 0 when not
     * given.
     */
    public int getMaxLeadDays(BankAccess access) {
        switch (this) {
            case SEPA:
                return access.getSepaMaxLeadTime();
            case IZV:
                return access.getIzvMaxLeadTime();
            default:
                return 0;
        }
    }

    /**
     * Shows the recipient panels of this kind and hides the others: SEPA (IBAN and BIC), domestic
     * (account number and bank code), or the mixed panel while the kind is unknown.
     */
    public void updateView(TransactionFragment.TransactionViewController controller, boolean swiftConversionAvailable,
                           boolean swiftConversionMandatory, TransferDraft.PartyData recipient) {
        controller.setSepaRecipientLayoutVisible(this == SEPA);
        controller.setSepaRecipientFieldsVisible(this == IZV);
        controller.setRecipientAccountModeCheckbox(this == UNKNOWN);
    }

    /**
     * Sets the purpose lines for this kind: SEPA has two lines of 70 characters (140 in all) and
     * SEPA input rules; domestic transfers have the default line count and the purpose length
     * that the account's bank access allows.
     */
    public void fillFields(TransactionReferenceList<?> referenceList, BankContract account) {
        switch (this) {
            case SEPA:
                referenceList.setValidationType(70);
                referenceList.setLineCount(2);
                referenceList.setSepa(true);
                break;
            case IZV:
                referenceList.setValidationType(account.getKundenstamm().getZugang().getIzvMaxVzweckLength());
                referenceList.setLineCount(12);
                referenceList.setSepa(false);
                break;
            default:
                break;
        }
    }
}
