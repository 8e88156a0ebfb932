/*
 * Builds the requests for the transfer chat feature and runs them through one static
 * RequestExecutor, so only one of these calls is in flight at a time and a call made meanwhile is
 * dropped. Each public method creates a RequestCallback whose onStart and onSuccess drive a
 * specific ActionView. It fills a request from the session token and the account holder in
 * GeldboteStore and executes it with the matching ServiceAction. Chat updates go through runUpdate
 * and a ViewAdapter. The markRead methods chain two updates: first the last unread message is
 * marked read, then its success hook sends the refusal or answer.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions;

import android.content.Context;
import android.graphics.Bitmap;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.order.OrderHolder;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.actions.response.SmartTanInfo;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.GeldboteIntents;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang.Transaction;
import de.belbenia.smartphone.android.banking.model.ChatMessage;
import de.belbenia.smartphone.android.banking.model.KeyExchangeInfo;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.belbenia.smartphone.android.banking.model.Payment;
import de.belbenia.smartphone.android.banking.model.TanOrder;

import app.banking.order.CaseListResponse;
import app.banking.order.ContactsResponse;
import app.banking.order.PaymentContact;
import app.banking.order.SyncEntriesResponse;
import app.banking.request.AccountIdRequest;
import app.banking.request.ChatActionRequest;
import app.banking.request.ContactRequest;
import app.banking.request.PhoneBindingRequest;
import app.banking.request.ProcessRequest;
import app.banking.request.TfNumberMatchRequest;
import app.log.FormatUtils;
import app.task.request.BaseResponse;

import app.strings.NativeBridge;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class TransferActions {
	/**
	 * Shared by every method here, so busy state spans all of them. For example, a loadOverview
	 * call made while syncPhoneNumbers is still running is logged and ignored.
	 */
	private static final RequestExecutor executor = new RequestExecutor();

	/**
	 * cancel decides whether the view gets showChatUpdated when the update starts. closeDialog
	 * follows on success either way.
	 */
	public static void refuseRequest(ActionView.AnswerView view, Transaction transaction, String message, boolean cancel) {
		sendRefusal(view, transaction, message, cancel);
	}

	public static void answerChat(ChatMessage chatMessage, ActionView.AnswerView view, Transaction transaction, boolean cancel) {
		sendAnswer(chatMessage, view, transaction, cancel);
	}

	public static void loadContacts(final ActionView.DeliveryView view, final String accountId) {
		final RequestCallback<CaseListResponse> callback = new RequestCallback<CaseListResponse>(executor, view) {
			@Override
			public void onStart() {
				// The start hook calls showLoadingError. On success the returned cases go to
				// updateVorgaenge for accountId before showContacts is called.
				view.showLoadingError();
			}

			@Override
			public void onSuccess(CaseListResponse response) {
				GeldboteDataProvider.getInstance().updateVorgaenge(accountId, response.getVorgaenge());
				view.showContacts();
			}
		};
		executor.execute(callback, ServiceAction.KONTAKT_VORGAENGE_LIEFERN, new ContactRequest(GeldboteIntents.getSessionToken(), accountId));
	}

	public static void loadOverview(final ActionView.OverviewView view) {
		final RequestCallback<ContactsResponse> callback = new RequestCallback<ContactsResponse>(executor, view) {
			@Override
			public void onStart() {
				view.showOverviewError();
			}

			@Override
			public void onSuccess(ContactsResponse response) {
				GeldboteDataProvider.getInstance().applyKontaktSummaries(response.getKontakteMitVorgaengen());
				view.showOverview();
			}
		};
		executor.execute(callback, ServiceAction.UEBERSICHT, new AccountIdRequest(GeldboteStore.getInstance().getAccountHolder().getAccountId()));
	}

	public static void syncPhoneNumbers(final ActionView.SyncView view, String prefix, Set<KeyExchangeInfo> numbers) {
		final RequestCallback<SyncEntriesResponse> callback = new RequestCallback<SyncEntriesResponse>(executor, view) {
			@Override
			public void onSuccess(SyncEntriesResponse response) {
				view.showSyncResult(response);
			}

			@Override
			public void onStart() {}
		};
		executor.execute(callback, ServiceAction.SYNCH, new TfNumberMatchRequest(GeldboteStore.getInstance().getAccountHolder().getAccountId(), prefix, numbers));
	}

	public static void initiateTransfer(final ActionView.OrderView view, String telephoneNr, KeyExchangeInfo info) {
		// The id is generated on the device before the request and captured by the callback, so
		// showTransferResult reports the same id that was sent in the PhoneBindingRequest.
		final String vorgangId = newVorgangId();
		final RequestCallback<PaymentContact> callback = new RequestCallback<PaymentContact>(executor, view) {
			@Override
			public void onStart() {
				view.showPaymentDataLoading();
			}

			@Override
			public void onSuccess(PaymentContact response) {
				view.showTransferResult(vorgangId, response.getKontaktName(), response.getKontaktIban());
			}
		};
		executor.execute(callback, ServiceAction.VORGANG_INITIALISIEREN, new PhoneBindingRequest(GeldboteIntents.getSessionToken(), GeldboteStore.getInstance().getAccountHolder().getAccountId(), vorgangId, telephoneNr, info));
	}

	private static void sendRefusal(final ActionView.AnswerView view, Transaction transaction, String message, final boolean cancel) {
		// A null message is replaced by a fixed default text.
		if(message == null)
			message = NativeBridge.getString(4513);
		final ChatMessage chatMessage = new ChatMessage();
		chatMessage.setText(message);
		chatMessage.setRichtung(NativeBridge.getString(4514));
		// The refusal sets the chat data to this single message with status 2 and sequence 2 and
		// sets the payment status to 4 before the request is built from the transaction data.
		chatMessage.setStatus(2);
		chatMessage.setSequenzNummer(2);
		List<ChatMessage> chat = new ArrayList<>();
		chat.add(chatMessage);
		transaction.getVorgangData().setChatDaten(chat);
		transaction.getVorgangData().getZahlungsDaten().setStatus(4);
		runUpdate(new ViewAdapter(view) {
			@Override
			public void onCancelled() {
				if(cancel) {
					view.showChatUpdated();
				}
			}

			@Override
			public void onConfirmed() {
				view.closeDialog();
			}
		}, ChatActionRequest.createForLehneAufforderungAb(GeldboteIntents.getSessionToken(), GeldboteStore.getInstance().getAccountHolder().getAccountId(), transaction.getVorgangData()));
	}

	private static void sendAnswer(final ChatMessage chatMessage, final ActionView.AnswerView view, Transaction transaction, final boolean cancel) {
		ViewAdapter confirm = new ViewAdapter(view) {
			@Override
			public void onCancelled() {
				if(cancel) {
					view.showChatUpdated();
				}
			}

			@Override
			public void onConfirmed() {
				view.closeDialog();
			}
		};
		// The transaction's chat data is set to a one-element list holding only the new message,
		// and the request is built from that data.
		List<ChatMessage> list = new ArrayList<>();
		list.add(chatMessage);
		transaction.getVorgangData().setChatDaten(list);
		runUpdate(confirm, ChatActionRequest.createForBeantworteZahlung(GeldboteIntents.getSessionToken(), GeldboteStore.getInstance().getAccountHolder().getAccountId(), transaction.getVorgangData()));
	}

	/**
	 * The adapter's onCancelled runs at request start and onConfirmed on success. Errors reach the
	 * wrapped view through the adapter's showError.
	 */
	private static void runUpdate(final ViewAdapter view, ChatActionRequest request) {
		RequestCallback<BaseResponse> callback = new RequestCallback<BaseResponse>(executor, view) {
			@Override
			public void onStart() {
				view.onCancelled();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				view.onConfirmed();
			}
		};
		executor.execute(callback, ServiceAction.VORGANG_AKTUALISIERN, request);
	}

	private static ChatActionRequest buildChatReadRequest(Transaction transaction) {
		// Returns null when there is no unread message, and the callers use that to skip the read
		// update. Otherwise the message gets status 3 and the current local time as its change
		// time and becomes the only chat entry sent.
		ChatMessage message = transaction.getLastUnreadChat();
		if(message == null)
			return null;
		message.setStatus(3);
		message.setAenderungZeitpunkt(FormatUtils.formatLocalTime(new Date()));
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		list.add(message);
		transaction.getVorgangData().setChatDaten(list);
		return ChatActionRequest.createForSetzeChatGelesen(GeldboteIntents.getSessionToken(), GeldboteStore.getInstance().getAccountHolder().getAccountId(), transaction.getVorgangData());
	}

	private static String newVorgangId() {
		return UUID.randomUUID().toString();
	}

	public static void confirmOrder(final ActionView.TanView view, TanOrder order) {
		OrderHolder orderHolder = new OrderHolder(order);
		// Without current access, the order is handed to GeldboteIntents.startSignedTransaction
		// instead of the executor, and no callback is created.
		if(GeldboteStore.getInstance().hasCurrentAccess()) {
			final RequestCallback<SmartTanInfo> callback = new RequestCallback<SmartTanInfo>(executor, view) {
				@Override
				public void onSuccess(SmartTanInfo response) {
					view.showTan(response);
				}

				@Override
				public void onFailure(SmartTanInfo response, ServiceAction marker) {
					// A wrong-TAN response is shown through showTanError with its first message
					// text. Every other failure takes the base path, including the status 300
					// session end.
					if(response.isTANFalsch())
						view.showTanError(response.getRawMessageTextAt(0));
					else
						super.onFailure(response, marker);
				}

				@Override
				public void onStart() {}
			};
			executor.execute(callback, ServiceAction.WCAAUFTRAG_VERARBEITEN, orderHolder);
		} else {
			GeldboteIntents.startSignedTransaction(NativeBridge.getString(4510), view, orderHolder);
		}
	}

	public static void markReadAndReply(final ActionView.AnswerView view, final Transaction transaction, final String message) {
		ChatActionRequest readRequest = buildChatReadRequest(transaction);
		// With an unread message, two requests run in order: first the read update, then, from its
		// success hook, the refusal with cancel false, because showChatUpdated already ran when
		// the first request started. Without one, the refusal is sent directly with cancel true.
		if(readRequest != null) {
			ViewAdapter confirm = new ViewAdapter(view) {
				@Override
				public void onConfirmed() {
					view.resetInput();
					refuseRequest(view, transaction, message, false);
				}

				@Override
				public void onCancelled() {
					view.showChatUpdated();
				}
			};
			runUpdate(confirm, readRequest);
		} else {
			sendRefusal(view, transaction, message, true);
		}
	}

	public static void markReadAndAnswer(final ActionView.AnswerView view, final Transaction transaction, final String message) {
		final ChatMessage chatMessage = new ChatMessage();
		chatMessage.setText(message);
		chatMessage.setRichtung(NativeBridge.getString(4511));
		chatMessage.setStatus(2);
		// The sequence number is counted before buildChatReadRequest replaces the chat list. With
		// three messages held, the answer gets 4.
		chatMessage.setSequenzNummer(transaction.getVorgangData().getChatDaten().size() + 1);
		ChatActionRequest readRequest = buildChatReadRequest(transaction);
		// This chains the two requests the same way markReadAndReply does, with the answer sent
		// from the read update's success hook.
		if(readRequest != null) {
			ViewAdapter confirm = new ViewAdapter(view) {
				@Override
				public void onConfirmed() {
					view.resetInput();
					answerChat(chatMessage, view, transaction, false);
				}

				@Override
				public void onCancelled() {
					view.showChatUpdated();
				}
			};
			runUpdate(confirm, readRequest);
		} else {
			sendAnswer(chatMessage, view, transaction, true);
		}
	}

	public static void markChatRead(final ActionView.SettingView view, final Transaction transaction) {
		ChatActionRequest readRequest = buildChatReadRequest(transaction);
		// With nothing unread, no request is sent and the view is only told it is not busy.
		if(readRequest == null) {
			view.setBusy(false);
			return;
		}
		// Since runUpdate calls onCancelled at start and onConfirmed on success, showDone appears
		// when the request starts and resetInput with setBusy(true) follows success.
		ViewAdapter confirm = new ViewAdapter(view) {
			@Override
			public void onConfirmed() {
				view.resetInput();
				view.setBusy(true);
			}

			@Override
			public void onCancelled() {
				view.showDone();
			}
		};
		runUpdate(confirm, readRequest);
	}

	public static void createPaymentRequest(final ActionView.PaymentView view, final String accountId, final BigDecimal amount, final String text, Bitmap image) {
		final MoneyMessage moneyMessage = new MoneyMessage();
		final ChatMessage chatMessage = new ChatMessage();
		final Payment payment = new Payment();
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		list.add(chatMessage);
		payment.setBetrag(amount);
		payment.setIban(GeldboteStore.getInstance().getAccountHolder().getIban());
		payment.setName(GeldboteStore.getInstance().getAccountHolder().getDisplayName());
		// Builds a new transaction from scratch. The payment uses the account holder's IBAN and
		// display name with status 1, and one chat message has sequence 1. The transaction marks
		// this side as initiator, has kind 2 and gets a fresh random id.
		payment.setStatus(1);
		chatMessage.setText(text);
		chatMessage.setBild(image);
		chatMessage.setRichtung(NativeBridge.getString(4512));
		chatMessage.setSequenzNummer(1);
		chatMessage.setStatus(2);
		chatMessage.setAenderungZeitpunkt(FormatUtils.formatLocalTime(new Date()));
		chatMessage.setAnlageZeitpunkt(FormatUtils.formatLocalTime(new Date()));
		moneyMessage.setKontaktAccountId(accountId);
		moneyMessage.setZahlungsDaten(payment);
		moneyMessage.setVorgangAnlageZeitpunkt(FormatUtils.formatLocalTime(new Date()));
		moneyMessage.setChatDaten(list);
		moneyMessage.setIsInitiator(true);
		moneyMessage.setVorgangsart(2);
		moneyMessage.setVorgangsId(newVorgangId());
		RequestCallback<BaseResponse> callback = new RequestCallback<BaseResponse>(executor, view) {
			@Override
			public void onStart() {
				view.showRequestLoading();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				view.showPaymentSent();
			}
		};
		executor.execute(callback, ServiceAction.ZAHLUNGSAUFFORDERUNG_SENDEN, new ProcessRequest(GeldboteIntents.getSessionToken(), GeldboteStore.getInstance().getAccountHolder().getAccountId(), moneyMessage));
	}

	/**
	 * Lets a ConfirmView stand in for any ActionView in a RequestCallback. Loading, error and
	 * context calls are forwarded to the wrapped view, and subclasses supply onConfirmed and
	 * onCancelled.
	 */
	private static abstract class ViewAdapter implements ActionView.ConfirmView {
		public final ActionView delegate;

		public ViewAdapter(ActionView delegate) {
			this.delegate = delegate;
		}

		@Override
		public void showLoading() {
			delegate.showLoading();
		}

		@Override
		public Context getContext() {
			return delegate.getContext();
		}

		@Override
		public void showError(String message) {
			delegate.showError(message);
		}
	}
}
