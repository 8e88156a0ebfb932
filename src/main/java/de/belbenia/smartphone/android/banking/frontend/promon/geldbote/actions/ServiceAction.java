/*
 * Lists the backend operations the transfer actions can run. Each constant binds an endpoint name,
 * an authentication flag and the request and response classes. The enum is also the Marker passed
 * back to listeners, so a callback receives the constant of the call that completed. getService
 * turns a constant into a Caller by taking a request factory for the request class and wrapping it
 * in a TimedBankJob. RequestExecutor calls getService on every execute.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions;

import banking.fints.jobs.TimedBankJob;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.order.OrderHolder;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.SmartTanInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderSettings;

import app.banking.order.AccountInfoResponse;
import app.banking.order.AccountListResponse;
import app.banking.order.CaseListResponse;
import app.banking.order.ContactsResponse;
import app.banking.order.ExtendedAccountResponse;
import app.banking.order.OrderReservation;
import app.banking.order.PaymentContact;
import app.banking.order.SyncEntriesResponse;
import app.banking.request.AccountIdRequest;
import app.banking.request.AppRegistrationRequest;
import app.banking.request.ChatActionRequest;
import app.banking.request.ContactRequest;
import app.banking.request.MobileTransferRequest;
import app.banking.request.PhoneBindingRequest;
import app.banking.request.ProcessRequest;
import app.banking.request.ReservationTanRequest;
import app.banking.request.TfNumberMatchRequest;
import app.banking.request.VerificationRequest;
import app.http.caller.Caller;
import app.http.caller.Marker;
import app.http.caller.RequestFactory;
import app.task.request.BaseResponse;

import java.util.Objects;

public enum ServiceAction implements Marker {
	/**
	 * All twelve constants pass true for authenticated. ANMELDEDATEN_LADEN declares Void as its
	 * request class.
	 */
	KONTAKT_VORGAENGE_LIEFERN("geldboteVorgaenge", true, ContactRequest.class, CaseListResponse.class),
	ZAHLUNGSAUFFORDERUNG_SENDEN("geldboteLegeZahlungsAufforderungAn", true, ProcessRequest.class, BaseResponse.class),
	VORGANG_INITIALISIEREN("geldboteInitiiereZahlung", true, PhoneBindingRequest.class, PaymentContact.class),
	SYNCH("geldboteTelefonnummernAbgleichen", true, TfNumberMatchRequest.class, SyncEntriesResponse.class),
	UEBERSICHT("geldboteUebersicht", true, AccountIdRequest.class, ContactsResponse.class),
	VORGANG_AKTUALISIERN("geldboteAktualisiereVorgangsdaten", true, ChatActionRequest.class, BaseResponse.class),
	WCAAUFTRAG_VERARBEITEN("geldboteBestaetigen", true, OrderHolder.class, SmartTanInfo.class),
	ANMELDEDATEN_LADEN("geldboteAnmeldedaten", true, Void.class, AccountInfoResponse.class),
	ANMELDUNG_RESERVIEREN("geldboteAnmeldungReservieren", true, AppRegistrationRequest.class, OrderReservation.class),
	ANMELDUNG_DURCHFUEHREN("reserviertenGVAusfuehren", true, ReservationTanRequest.class, ExtendedAccountResponse.class),
	ACCOUNT_AENDERN("geldboteAktualisiereAccountdaten", true, MobileTransferRequest.class, AccountListResponse.class),
	VERIFIKATIONSCODE("geldboteTelNummerVerifizieren", true, VerificationRequest.class, AccountListResponse.class);

	private final String endpoint;
	private final boolean authenticated;
	/**
	 * These are fixed per constant: requestClass selects the factory and responseClass is passed
	 * to TimedBankJob.
	 */
	private final Class<?> requestClass, responseClass;
	/**
	 * Built lazily on the first getService call and then cached in the constant. It is rebuilt
	 * whenever the login name from GeldboteIntents differs from the one it was built with.
	 */
	private Caller<?, ?, ?> service;
	/**
	 * Login name the cached service was built for. Objects.equals lets a null login name match a
	 * stored null.
	 */
	private Object serviceLoginName;

	ServiceAction(String endpoint, boolean authenticated, Class<?> requestClass, Class<?> responseClass) {
		this.endpoint = endpoint;
		this.authenticated = authenticated;
		this.requestClass = requestClass;
		this.responseClass = responseClass;
	}

	/**
	 * Asks the shared ProviderBase instance for a request factory keyed by the request class.
	 */
	private static <Q, U> RequestFactory<Q, U> findProvider(Class<Q> clazz) {
		return ProviderBase.getInstance().createCache(clazz);
	}

	public <Q, S, U> Caller<Q, S, U> getService() {
		Object loginName = GeldboteIntents.getLoginName();
		// Example: the service is built while user A is logged in, and after a switch to user B
		// the names differ, so a new TimedBankJob is created. Because enum constants exist once
		// per process, this cache is shared by every caller of the constant.
		if(service == null || !Objects.equals(loginName, serviceLoginName)) {
			RequestFactory<Q, U> provider = findProvider((Class<Q>) requestClass);
			service = new TimedBankJob<>(authenticated, endpoint, provider, responseClass, ProviderSettings.defaultPolicy, GeldboteIntents.getLoginName());
			serviceLoginName = loginName;
		}
		// This is an unchecked cast, because the caller chooses the type arguments and they are
		// not checked against requestClass or responseClass.
		return (Caller<Q, S, U>) service;
	}
}
