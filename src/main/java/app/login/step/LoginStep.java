/*
 * Builds the login (ANMELDUNG) job's result from the response JSON. buildResult parses the JSON
 * into AccountInfo, derives a dialog status for the user and fills in missing IBANs. It then
 * passes the accounts, contact and parameter sets, together with the stored screen delegate, to
 * the access's handleAnmeldungResult and returns the status.
 */
package app.login.step;

import app.banking.account.Account;
import app.banking.account.AccountInfo;
import app.banking.account.BankParams;
import app.banking.store.ConnectionStatus;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanRequestType;
import app.http.caller.Request;
import app.tan.sync.OrderRequest;
import app.verify.CheckDigitCalculator;

import de.belbenia.smartphone.android.banking.model.AccountData;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;

public class LoginStep
    extends HbciJob<OrderRequest, ResponseStatusHolder, Void, Void>
{
	/**
	 * A shared empty array used when a qualifying login response lists no accounts, so the
	 * receiver gets an empty array rather than null.
	 */
	private final static AccountData[] NO_ACCOUNTS = new AccountData[0];

	private ScreenDelegate<? extends Serializable, ?> activity;

	public LoginStep(ScreenDelegate<? extends Serializable, ?> activity) {
	    super(TanRequestType.ANMELDUNG.getValue());
	    this.activity = activity;
	}

	@Override
	public boolean requiresSyncedAccount() {
        return true;
    }

	@Override
	public boolean requiresPin() {
        return false;
    }

	@Override
	public ResponseStatusHolder buildResult(Request<OrderRequest, Void> orderRequest, String responseJson) {
        AccountInfo accountInfo = parseResponse(responseJson, AccountInfo.class);

        AccountData[] result = null;
        // The bank name labels the status when it is set; otherwise the bank code is used.
        ConnectionStatus dialogResponse =
                accountInfo.createDialogResponseStatus(orderRequest.getPayload().getZugang().getUserID(), orderRequest.getPayload().getZugang().getBankName() != null ? orderRequest.getPayload().getZugang().getBankName() : orderRequest.getPayload().getZugang().getBankCode());

        BankParams contact = accountInfo.getContact();

        Account[] accts = accountInfo.getAccts();

        // derive a missing IBAN from account number and bank code
        if (org.apache.commons.lang3.ArrayUtils.isNotEmpty(accts)) {
            for (int i = 0; i < accts.length; i++) {
                Account aCct = accts[i];
                // Null entries are skipped, and only an account with no IBAN but with an account
                // number gets a computed one; existing IBANs are kept.
                if (aCct != null) {
                    if (aCct.getIban() == null && aCct.getNummer() != null) {
                        aCct.setIBAN(CheckDigitCalculator.computeCheckDigit(aCct.getNummer(), aCct.getBlz()));
                    }
                }
            }
        }

        // Accounts are passed on only when contact data exists and the status is offline with no
        // message; in every other case result stays null.
        if ( contact != null && dialogResponse.isOffline() && ! dialogResponse.hasMessage() ) {

        	result = accountInfo.getAccts();

			if ( result == null ) {
				result = NO_ACCOUNTS;
			}
		}

        orderRequest.getPayload().getZugang().handleAnmeldungResult(activity, result, contact, accountInfo.getTanParams(), accountInfo.getRemitBankParams(), accountInfo.getSepaRemitBankParams(), accountInfo.getSepaABPRemitBankParams());

        return new ResponseStatusHolder(dialogResponse);
	}
}
