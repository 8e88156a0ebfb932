/*
 * Merges a balance reply into the contract held in the session state and hands that contract back.
 * createResult parses the reply as a BalanceResult and finds the contract by the reply's bank
 * code, user ID, account number and sub-account. It merges the balance into that contract and
 * wraps it with a status built from the access data. The request counts as finished once its reply
 * count equals the payload's contract count.
 */
package app.banking.jobs;

import app.banking.account.Account;
import app.banking.account.Balance;
import app.banking.account.BalanceResult;
import app.banking.account.BankParams;
import app.banking.store.ContractResult;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.HbciRequest;
import app.calnerex.tan.HbciResult;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanRequestType;
import app.session.SessionManager;
import app.tan.sync.AccountsBalanceRequest;
import de.belbenia.smartphone.android.banking.model.BankContract;

public class SaldoJob extends HbciJob<AccountsBalanceRequest, ResponseStatusHolder, ContractResult, Void> {
    public SaldoJob() {
        super(TanRequestType.SALDO.getValue());
    }

    @Override
    public HbciResult<ContractResult> createResult(HbciRequest<AccountsBalanceRequest, ContractResult, Void> request, String result) {
        BalanceResult response = parseResponse(result, BalanceResult.class);
        BankParams contact = response.getContact();
        Balance saldo = response.getResult();
        Account acct = saldo.getOrderAcct();
        // The lookup uses the bank parameters and account from the reply, not from the request, so
        // the merged contract is the one the reply names.
        BankContract bankAccount = SessionManager.getInstance().bankState().getAccount(contact.getBankCode(), contact.getUserID(), acct.getNummer(), acct.getSubAcctNo());
        bankAccount.mergeSaldo(saldo);
        ContractResult contractResult = new ContractResult(response.createOrderResponseStatus(request.getPayload().getZugang().getUserID(), request.getPayload().getZugang().getBankName() != null ? request.getPayload().getZugang().getBankName() : request.getPayload().getZugang().getBankCode()), bankAccount);
        // finished is true only when the count equals the contract count exactly. With two
        // contracts, the second reply finishes the request.
        boolean finished = request.getFunctionCount() == request.getPayload().getVertragsgegenstaendeCount();
        return new HbciResult<>(contractResult, finished);
    }

    @Override
    public boolean requiresSyncedAccount() {
        return true;
    }
}
