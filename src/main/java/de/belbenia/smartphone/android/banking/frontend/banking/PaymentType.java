package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;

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
}
