/*
 * Downloads a bank's display names and logo for a code and writes them into the most recently used
 * bank of the stored app settings. The constructor builds a Retrofit client with Gson conversion,
 * and fetchBankInfo sends the request asynchronously. On a usable reply the names are kept in
 * fields and the logos are tried from highest to lowest resolution until one downloads;
 * applyBankSettings then copies what was obtained, saves and refreshes home. On a network failure
 * or an error body, applyBankSettings runs with the fields still unset.
 */
package app.login.step;

import android.content.Context;
import android.graphics.Bitmap;

import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;

import app.dialog.messages.BitmapDownloadTask;
import app.log.AppLogFacade;
import app.session.AppSettings;
import app.session.BankInfo;
import app.session.SessionManager;
import app.strings.NativeBridge;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The Bank Info Loader class loads the bank information.
 */
public class BankInfoLoader {

    /**
     * Value placed into the request path; it is fixed for each instance.
     */
    private final String rzbkCode;
    /**
     * Filled from the reply; a null or empty value leaves the stored name unchanged.
     */
    private String bankname1;
    private String bankname2;
    /**
     * First logo that downloaded, or null if none did.
     */
    private Bitmap banklogo;
    private final Context context;

    private BankInfoLoader.BankInfoApi api;

    /**
     * The Constructor for the Bank Info Loader
     *
     * @param rzbkCode - rzbk code
     * @param context - the context
     */
    public BankInfoLoader(String rzbkCode, Context context) {
        this.rzbkCode = rzbkCode;
        this.context = context;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of both requests and responses.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // The relative path from BankInfoApi resolves against this fixed base URL, and Gson turns
        // the JSON reply into BankInfoResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NativeBridge.a(425))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();

        api = retrofit.create(BankInfoApi.class);

    }

    /**
     * Copies only non-empty names and a non-null logo onto the most recent bank, so a failed
     * download keeps the stored values. With no recent bank it logs and writes nothing; otherwise
     * it saves, then applies the bank and refreshes home.
     */
    private void applyBankSettings() {
        SessionManager bankSettings = SessionManager.getInstance();
        AppSettings appSettings = bankSettings.bankState().getApplicationSettings(context);
        BankInfo defaultBank = appSettings.findMostRecentBank();
        if (defaultBank == null) {
            AppLogFacade.logError(NativeBridge.a(427), NativeBridge.a(428));
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence)bankname1)) {
            defaultBank.setBankname1(bankname1);
        }

        if (org.apache.commons.lang3.StringUtils.isNotEmpty((CharSequence)bankname2)) {
            defaultBank.setBankname2(bankname2);
        }

        if (banklogo != null) {
            defaultBank.setBanklogo(banklogo);
        }

        appSettings.saveInstance(context);
        MainActivity.applyBankInfo(defaultBank);
        MainActivity.refreshHomeOnUi(true);
    }

    /**
     * Fetches the bank info.
     */
    public void fetchBankInfo() {
        Call<BankInfoResponse> bankinfoCall = api.getBankInfo(rzbkCode);
        bankinfoCall.enqueue(new Callback<BankInfoResponse>() {
            @Override
            public void onResponse(Call<BankInfoResponse> call, Response<BankInfoResponse> response) {
                BankInfoResponse bankInfoResponse = response.body();
                // Needs both a success status and a body; on this path the logo chain, not this
                // method, ends in applyBankSettings.
                if (response.isSuccessful() && bankInfoResponse != null) {
                    bankname1 = bankInfoResponse.bankname1;
                    bankname2 = bankInfoResponse.bankname2;
                    loadLogoAt(0,
                            bankInfoResponse.logoVeryHighContextPath,
                            bankInfoResponse.logoHighContextPath,
                            bankInfoResponse.logoMediumContextPath,
                            bankInfoResponse.logoLowContextPath);
                } else if (response.errorBody() != null) {
                    // Logs the error body when it can be read, then refreshes the stored bank with
                    // no new values.
                    ResponseBody errorBody = response.errorBody();
                    String prefix = NativeBridge.a(18272);
                    if (errorBody != null) {
                        try {
                            AppLogFacade.logError(prefix, response.errorBody().string());
                        } catch (IOException e) {
                            AppLogFacade.logError(prefix, NativeBridge.a(18273));
                        }
                    } else {
                        AppLogFacade.logError(prefix, NativeBridge.a(18274));
                    }
                    applyBankSettings();
                }
            }

            @Override
            public void onFailure(Call<BankInfoResponse> call, Throwable t) {
                String errorMsg = t.getMessage();
                AppLogFacade.logErrorWithCause(NativeBridge.a(18271), errorMsg, t);
                applyBankSettings();
            }
        });
    }

    /**
     * Downloads the logo at index and moves to the next path only while the result is null. With
     * four paths where the first two fail, index 2 succeeds and the chain stops there. At the last
     * index the result is kept even if null, so applyBankSettings runs once, at the end of the
     * chain.
     */
    private void loadLogoAt(final int index, final String... logoPaths) {
        final String uri = String.format(NativeBridge.a(426), logoPaths[index]);
        new BitmapDownloadTask(null) {
            @Override
            public void onPostExecute(Bitmap bitmap) {
                boolean hasNext = ((index + 1) < logoPaths.length);
                if ((bitmap != null) || !hasNext) {
                    banklogo = bitmap;
                    applyBankSettings();
                } else {
                    loadLogoAt(index + 1, logoPaths);
                }
            }
        }.execute(uri);
    }

    /**
     * The code replaces the rzbk path segment, giving "<code>/mobile-konfiguration" under the base
     * URL.
     */
    interface BankInfoApi {
        @GET("{rzbk}/mobile-konfiguration")
        Call<BankInfoResponse> getBankInfo(@Path("rzbk") String rzbk);
    }

    /**
     * Gson fills these private fields by matching JSON keys to field names; a key missing from the
     * reply leaves its field null.
     */
    class BankInfoResponse {
        private String bankname1;
        private String bankname2;
        private String logoVeryHighContextPath;
        private String logoHighContextPath;
        private String logoMediumContextPath;
        private String logoLowContextPath;

        public BankInfoResponse() {}
    }
}
