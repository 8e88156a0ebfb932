/*
 * Supplies ProduktinfoFragment with an article's product info: loadContent points the web
 * controller at the stored address, hasMessage reports whether a contact option is wanted, and
 * handleContactRequest opens bank messages or first queues an issuer request when no accounts are
 * cached.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.content.Context;

import app.postbox.PostboxMessageTask;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail.ProduktinfoFragment;
import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail.ProduktinfoSupport;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class ProductInfoAction extends ProduktinfoSupport
{

	/**
	 * Address handed to the web controller; ArticleActivity passes its product info link url here.
	 */
	private String text;

	/**
	 * ArticleActivity passes whether its own message menu entry was shown.
	 */
	private boolean enabled;

	@Override
	public boolean hasMessage()
	{
		return enabled;
	}

	@Override
	public void loadContent(final ProduktinfoFragment.ProduktinfoWebController descriptor)
	{
		descriptor.loadUrl(text);

	}

	@Override
	public boolean handleContactRequest(final ScreenDelegate<? extends Serializable, ?> activity)
	{
		BankAccess access = SessionManager.getInstance().bankState().getCurrentAccess();

		if (SessionManager.getInstance().bankState().hasCachedAccounts())
		{
			// Same path as the article screen's message entry, but without the TAN availability
			// check.
			BankMessageLauncher.openBankMessages(R.string.bankmessage_title, activity, false, BackStackPolicy.Mode.ADD);
		}
		else
		{
			activity.enqueueRequest(ServiceProvider.getInstance().createIssuerRequest(access.getBaseURL()), null, new PostboxMessageTask(activity), activity.getString(R.string.progress_enums), true,
					true);
		}

		return true;
	}

	@Override
	public boolean isProductOnly()
	{
		return false;
	}

	public ProductInfoAction(final String text, final boolean enabled)
	{
		this.text = text;
		this.enabled = enabled;
	}

	@Override
	public String getUrl(final Context context)
	{
		// No address comes from here; the page reaches the controller only through loadContent.
		return null;
	}

}
