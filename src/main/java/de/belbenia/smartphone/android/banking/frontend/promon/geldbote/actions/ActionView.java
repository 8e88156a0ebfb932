/*
 * Defines the view callbacks that the request code reports to. Every view can show loading, show
 * an error and supply a Context, which RequestCallback uses for its shared error and session
 * handling. The nested sub-interfaces add the screen-specific callbacks that TransferActions calls
 * from each request's start and success hooks.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions;

import android.content.Context;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.SmartTanInfo;

import app.banking.order.SyncEntriesResponse;

public interface ActionView {
	void showLoading();

	void showError(String message);

	Context getContext();

	interface SettingView extends ActionView {
		void setBusy(boolean b);

		void resetInput();

		void showDone();
	}

	interface TanView extends ActionView {
		void showTan(SmartTanInfo info);

		void showTanError(String error);
	}

	interface AnswerView extends ActionView {
		void resetInput();

		void showChatUpdated();

		void closeDialog();
	}

	/**
	 * TransferActions implements this through its ViewAdapter, and runUpdate calls onCancelled
	 * when a chat update starts and onConfirmed when it succeeds.
	 */
	interface ConfirmView extends ActionView {
		void onConfirmed();

		void onCancelled();
	}

	interface ChatView extends ActionView {
		void resetInput();

		void closeDialog();

		void showChatUpdated();
	}

    interface PaymentView extends ActionView {
        void showPaymentSent();

        void showRequestLoading();
    }

	interface OrderView extends ActionView {
		void showTransferResult(String vorgangsId, String contactName, String iban);

		void showPaymentDataLoading();
	}

	interface SyncView extends ActionView {
		void showSyncResult(SyncEntriesResponse syncResponse);
	}

	interface OverviewView extends ActionView {
		void showOverview();

		void showOverviewError();
	}

	interface DeliveryView extends ActionView {
		void showContacts();

		void showLoadingError();
	}
}
