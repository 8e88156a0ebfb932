/*
 * Clears the stored turnovers of those contracts of a bank access that the bank data marks as
 * affected. clearAffectedTurnovers finds the first outage entry whose bank code equals the
 * access's bank code. clearTurnovers then gathers every contract of every account group, hashes
 * each contract number and looks the hash up in that entry's affected list. All matches are
 * collected before any turnovers are cleared, so the clearing pass runs over a finished list.
 */
package app.bank.setup;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankList;
import de.belbenia.smartphone.android.banking.model.BankOutage;
import app.crypto.Signer;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.strings.NativeBridge;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Clears the turnovers of contracts that the bank data lists as affected.
 */
public final class AccountDataCleaner {
    /**
     * Read on each call to clearAffectedTurnovers; this class does not change it.
     */
    private final BankList bankData;

    public AccountDataCleaner(BankList bankData) {
        Intrinsics.checkParameterIsNotNull(bankData, NativeBridge.getString(8893));
        this.bankData = bankData;
    }

    public final void clearAffectedTurnovers(BankAccess access) {
        Intrinsics.checkParameterIsNotNull(access, NativeBridge.getString(8902));
        BankOutage affected = null;
        // The first entry with an equal bank code wins, and later entries with the same code are
        // ignored; areEqual also treats two null codes as equal.
        for (BankOutage outage : this.bankData.getBanken()) {
            Intrinsics.checkExpressionValueIsNotNull(outage, NativeBridge.getString(8904));
            if (Intrinsics.areEqual((Object) outage.getBankleitzahl(), (Object) access.getBankCode())) {
                affected = outage;
                break;
            }
        }
        // Without a matching entry the access is left untouched.
        if (affected != null) {
            clearTurnovers(access, affected);
        }
    }

    private final void clearTurnovers(BankAccess access, BankOutage affected) {
        AccountGroup[] groups = access.getKundenstaemme();
        // An access without account groups has nothing to clear.
        if (groups != null) {
            List accounts = new ArrayList();
            for (AccountGroup it : groups) {
                Intrinsics.checkExpressionValueIsNotNull(it, NativeBridge.getString(8900));
                BankContract[] contracts = it.getVertragsgegenstaende();
                // A group without contracts adds nothing to the list instead of failing.
                if (contracts == null) {
                    contracts = new BankContract[0];
                }
                CollectionsKt.addAll(accounts, ArraysKt.asList(contracts));
            }
            List<BankContract> affectedContracts = new ArrayList<>();
            for (Object element : accounts) {
                BankContract contract = (BankContract) element;
                List<String> betroffene = affected.getBetroffene();
                Intrinsics.checkExpressionValueIsNotNull(contract, NativeBridge.getString(8900));
                String nummer = contract.getNummer();
                Intrinsics.checkExpressionValueIsNotNull(nummer, NativeBridge.getString(8901));
                // The hash is compared as lower-case hex, so an affected list entry only matches
                // if it is written in lower case.
                if (betroffene.contains(hashAccountNumber(nummer))) {
                    affectedContracts.add(contract);
                }
            }
            // Turnovers are cleared only after the matching over all contracts has finished.
            for (BankContract contract : affectedContracts) {
                contract.clearUmsaetze();
            }
        }
    }

    // Hashes the account number left-padded with '0' to ten characters, as lower-case hex.
    private final String hashAccountNumber(String accountNumber) {
        try {
            MessageDigest digest = MessageDigest.getInstance(NativeBridge.getString(8894));
            // padStart only pads: "12345" becomes "0000012345", and a number of ten or more
            // characters is hashed as it is.
            String str = StringsKt.padStart(accountNumber, 10, '0');
            Charset charset = StandardCharsets.UTF_8;
            Intrinsics.checkExpressionValueIsNotNull(charset, NativeBridge.getString(8895));
            byte[] bytes = str.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, NativeBridge.getString(8897));
            digest.update(bytes);
            String hex = Signer.toHex(digest.digest());
            Intrinsics.checkExpressionValueIsNotNull(hex, NativeBridge.getString(8898));
            if (hex != null) {
                String lowerCase = hex.toLowerCase();
                Intrinsics.checkNotNullExpressionValue(lowerCase, NativeBridge.getString(8899));
                return lowerCase;
            }
            throw new NullPointerException(NativeBridge.getString(8896));
        } catch (NoSuchAlgorithmException e) {
            // When the digest algorithm is not available, the result is null, and the contains
            // check in clearTurnovers then looks for null.
            return null;
        }
    }
}
