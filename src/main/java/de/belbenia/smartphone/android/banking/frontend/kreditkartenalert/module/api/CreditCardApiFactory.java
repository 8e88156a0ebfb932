/*
 * Builds the Retrofit service for the credit card alert endpoints and declares those endpoints.
 * createService hands the config's title, session store and cookie manager to
 * RetrofitClient.newClient, may lengthen the timeout, and only then asks for the CreditCardApi
 * implementation, so any timeout change must happen before service() is called. Each interface
 * method maps to one POST path and sends its argument, where it has one, as the request body; the
 * returned Call sends nothing until it is executed or enqueued.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.AlertsPageRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.NotificationSettingsRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.OverviewRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.TanWriteRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request.TransactionsSinceRequest;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.CounterResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.FormResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.PdfUrlResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.ServiceParticipationResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.TanWriteResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response.TransactionsResponse;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKAConfig;

import net.renladex.RetrofitClient;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class CreditCardApiFactory {

	/**
	 * Goes through newClient on every call and keeps no instance, so a changed alert-pending flag
	 * only affects services created afterwards.
	 */
	public static CreditCardApi createService(KKAConfig config) {

		RetrofitClient<CreditCardApi> clientFactory = RetrofitClient.newClient(CreditCardApi.class, config.getTitle(),
				config.getSessionStore(), config.getCookieManager());

		// Longer timeout when the configuration asks for it
		if (config.isAlertPending()) {
			// 180 seconds is three minutes; when the flag is false the client keeps whatever
			// timeout newClient gave it.
			clientFactory.setTimeoutSeconds(180L);
		}

		return clientFactory.service();
	}


	/**
	 * The paths are relative and resolve against the base URL of the client built above; every
	 * method is a POST, including readCardServices, which sends no body.
	 */
	public interface CreditCardApi {

		@POST("json/auth/kreditKartenDiensteLesen")
		Call<FormResponse> readCardServices();

		@POST("json/auth/kreditKartenAlertsNachladen")
		Call<TransactionsResponse> loadMoreAlerts(
				@Body AlertsPageRequest alertsPageRequest);

		@POST("json/auth/kreditKartenDiensteFormular")
		Call<PdfUrlResponse> getNotificationForm(
				@Body NotificationSettingsRequest settingsRequest);

		@POST("json/auth/kreditKartenDiensteSchreiben")
		Call<TanWriteResponse> writeTanSettings(
				@Body TanWriteRequest writeRequest);

		@POST("json/auth/kreditKartenAlertsCounter")
		Call<CounterResponse> getAlertCounter(
				@Body TransactionsSinceRequest sinceRequest);

		@POST("json/auth/kreditKartenAlertsUebersicht")
		Call<ServiceParticipationResponse> getAlertOverview(
				@Body OverviewRequest overviewRequest);

	}

}
