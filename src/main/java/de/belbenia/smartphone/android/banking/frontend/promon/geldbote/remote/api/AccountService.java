/*
 * Wraps the account endpoints for listing clearing accounts, updating account data and the
 * terminate endpoint. Each instance is built through create from a Session's user id, client
 * config and cookie manager. Every method enqueues an asynchronous call whose handler reports
 * success to the typed callback. Errors go through ApiCallback's onError to the same callback's
 * ApiView methods.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.model.AccountInfo;
import de.belbenia.smartphone.android.banking.model.ClearingAccount;

import app.banking.order.ClearingAccountsResponse;
import app.banking.order.AccountListResponse;
import app.banking.request.MobileTransferRequest;
import app.task.request.BaseResponse;

import java.util.List;

import retrofit2.Call;

public class AccountService {


    private final ApiFactory.AccountApi api;

    private AccountService(Session session) {
        this.api = ApiFactory.createService(ApiFactory.AccountApi.class, session.getUserId(),
        		session.getHttpClient(), session.getCookieManager());
    }


    public static AccountService create(Session session) {
    	return new AccountService(session);
    }

    public void loadAccounts(final AccountsCallback cb) {
        // The callback cb doubles as the ApiView, so the inner ApiCallback sends failures to it;
        // this inner object is wrapped again in h.a.a.a.j.callback.ApiCallback before enqueue.
        api.getClearingAccounts().enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<ClearingAccountsResponse>(cb) {
            @Override
            public void onSuccess(Call<ClearingAccountsResponse> call, ClearingAccountsResponse response) {
                cb.onAccounts(response.getVerrechnungskonten());
            }
        }));
    }

    public void loadAccountInfo(final StatusCallback cb) {
        // Posts to the terminate endpoint and, on success, only signals onDone; the response body
        // is not read.
        api.terminate().enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<BaseResponse>(cb) {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                cb.onDone();
            }
        }));
    }

    public void updateAccount(final AccountInfoCallback cb, String verrechnungskonto, String email) {
        // The request carries the clearing account and the email; on success only the response's
        // first account is handed on.
        MobileTransferRequest req = new MobileTransferRequest(verrechnungskonto, email);
        api.updateAccount(req).enqueue(new h.a.a.a.j.callback.ApiCallback<>(new ApiCallback<AccountListResponse>(cb) {
            @Override
            public void onSuccess(Call<AccountListResponse> call, AccountListResponse response) {
                cb.onAccountInfo(response.getFirstAccount());
            }
        }));
    }


    public interface AccountInfoCallback extends ApiView {
        void onAccountInfo(AccountInfo account);
    }

    public interface AccountsCallback extends ApiView {
        void onAccounts(List<ClearingAccount> accounts);
    }

    public interface StatusCallback extends ApiView {
        void onDone();
    }
}
