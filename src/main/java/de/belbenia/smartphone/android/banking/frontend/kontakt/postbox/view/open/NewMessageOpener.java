/*
 * Decides whether the screen for writing a new bank message may open, and with which settings.
 * open builds a short-lived instance that first checks the session. In bidirectional mode it
 * checks the TAN method when one is required, then asks PostboxActions for the message subjects,
 * with itself as the callback. The four callback methods hide the progress dialog and either open
 * the form with the loaded subjects or show an error. Without bidirectional mode the form opens at
 * once with no subjects, provided an authentication mode is available.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.view.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageFragment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageParams;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.intents.PostboxIntents;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.inbox.SessionGuard;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxActions;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.service.PostboxView;
import de.belbenia.smartphone.android.banking.model.PostfachKorrespondenzAusloeserRegel;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentWrappingActivity;
import de.sparda.banking.privat.R;

import app.banking.order.MessageSubjectHolder;
import app.bank.setup.DialogHelper;

import java.util.List;

import app.strings.n_2;

/**
 * Opens the bank-message screen to write a new message. It acts as its own SubjectView, so the
 * results of loading subjects come back to this instance.
 */
public class NewMessageOpener implements PostboxView.SubjectView
{
	private final Activity activity;
	private final DialogHelper messages;

	/**
	 * Private, so instances come only from open. The activity is both the dialog host for
	 * DialogHelper and the context used to start the form screen.
	 */
	private NewMessageOpener(Activity activity)
	{
		this.activity = activity;
		this.messages = new DialogHelper(activity);
	}

	public static void open(Activity activity)
	{
		new NewMessageOpener(activity).openMessageForm();
	}

	private void openMessageForm()
	{
		// The session check runs first. When there is no connection, none of the mode or TAN
		// checks are made.
		if (!PostboxIntents.isConnected())
		{
			messages.showErrorResource(R.string.err_session_timeout);
			return;
		}

		if (PostboxIntents.isBidirectionalEnabled())
		{
			// Bei TAN-Pflicht muss vor dem Laden der Betreffs ein TAN-Verfahren verfuegbar sein
			if (PostboxIntents.isTanRequiredForBankMessage() && !PostboxIntents.isAuthModeAvailable(activity))
			{
				messages.showNoticeResource(R.string.tan_unavailable, null);
				return;
			}
			// The load is asynchronous. Its outcome arrives on this instance through
			// onSubjectsStarted and then one of onSubjectsLoaded, showMessage or onFailure.
			PostboxActions.loadSubjects(this);
		}
		else
		{
			if (PostboxIntents.isAuthModeAvailable(activity))
			{
				// On this path the form gets false as its first flag and a null subject array,
				// unlike the bidirectional path below.
				showMessageForm(new BankMessageParams(false, false, null));
			}
			else
			{
				messages.showNoticeResource(R.string.tan_unavailable, null);
			}
		}
	}

	@Override
	public Context getContext()
	{
		return activity;
	}

	@Override
	public void onSubjectsStarted()
	{
		messages.showProgress(R.string.loading_stammdaten);
	}

	/**
	 * The params travel inside a FragmentSpec stored as an intent extra, so that
	 * FragmentWrappingActivity can host BankMessageFragment with them.
	 */
	private void showMessageForm(BankMessageParams params)
	{
		FragmentWrappingActivity.FragmentSpec fragment = new FragmentWrappingActivity.FragmentSpec<>(BankMessageFragment.class, params, false);
		Intent intent = new Intent(activity, FragmentWrappingActivity.class);
		intent.putExtra(n_2.a(794), fragment);
		activity.startActivity(intent);
	}

	@Override
	public void onSubjectsLoaded(MessageSubjectHolder subjects)
	{
		// Each of the three closing callbacks hides the progress dialog that onSubjectsStarted
		// opened.
		messages.hideProgress();
		List<PostfachKorrespondenzAusloeserRegel> betreffs = subjects.getBetreffs();
		// A null list stays null rather than becoming an empty array. For example, a list of three
		// rules becomes an array of length 3 in the same order.
		PostfachKorrespondenzAusloeserRegel[] betreffsArray =
				betreffs != null ? betreffs.toArray(new PostfachKorrespondenzAusloeserRegel[betreffs.size()]) : null;
		showMessageForm(new BankMessageParams(true, false, betreffsArray));
	}

	@Override
	public void showMessage(String message)
	{
		messages.hideProgress();
		messages.showError(message);
	}

	@Override
	public void onFailure()
	{
		messages.hideProgress();
		// Any failure of the subject load is reported to the user as a session timeout.
		SessionGuard.showSessionTimeout(activity);
	}
}
