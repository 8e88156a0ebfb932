/*
 * Supplies product info for either a message or an advertisement. loadContent requests HTML by
 * product number, using the message's product number if a message is set and the advertisement's
 * id otherwise, and hands the response to ProduktinfoLoadCallback. The flags tell the fragment
 * which menu action to offer.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import android.content.Context;

import app.bank.setup.TanAvailabilityChecker;
import app.banking.order.HtmlContentResponse;
import app.banking.request.ProductNumberRequest;
import app.http.caller.Caller;
import de.belbenia.smartphone.android.banking.model.Advertisement;
import de.belbenia.smartphone.android.banking.model.Notification;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

/**
 * Delegat zum Anzeigen von Produktinfos
 */
public class ProduktinfoAction extends ProduktinfoSupport
{
	/**
	 * Each constructor sets only one of message and product.
	 */
	private Notification message;

	private Advertisement product;

	public ProduktinfoAction(Advertisement product)
	{
		this.product = product;
	}

	public ProduktinfoAction(Notification message)
	{
		this.message = message;
	}

	@Override
	public void loadContent(ProduktinfoFragment.ProduktinfoWebController fragment)
	{
		Caller<ProductNumberRequest, HtmlContentResponse, Void> caller =
			ServiceProvider.getInstance().createProductRequest();
		ProduktinfoLoadCallback callback = new ProduktinfoLoadCallback(fragment);
		// The message takes precedence; the advertisement id is used only when no message was
		// given.
		fragment.enqueueRequest(caller,
			new ProductNumberRequest(message != null ? message.getProduktNummer() : product.getId()),
			callback, fragment.getActivity().getString(R.string.progress_load_produktinfo),
			true, true);
	}

	@Override
	public boolean hasMessage()
	{
		return message != null;
	}

	@Override
	public boolean isProductOnly()
	{
		// True only for the advertisement constructor, which lets the fragment offer a bank
		// message instead of a contact request.
		return message == null && product != null;
	}

	@Override
	public boolean handleContactRequest(ScreenDelegate<? extends Serializable, ?> activity)
	{
		if (TanAvailabilityChecker.checkTanAvailable(activity, activity.getString(R.string.kontaktwunsch_title)))
		{
			// Returns true only when the TAN check passed and the contact screen was launched with
			// the message.
			ActivityNavigator.launchWithArg(activity.getActivity(), KontaktwunschActivity.class, message);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public String getUrl(Context context)
	{
		// No URL is supplied, because the content arrives as HTML through loadHtml.
		return null;
	}
}
