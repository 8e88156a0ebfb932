/*
 * Handles a page request's result for the teaser screens and decides between a teaser list and an
 * event list. A result with a non-empty event list stores it on MeineBankNavigator; any other
 * result clears it. When the request fails, event list teasers are removed from the given teaser
 * list and the stored event list is cleared. Afterwards, more than one remaining teaser opens the
 * teaser list; otherwise a stored event list opens the event list; otherwise nothing opens.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import app.main.BankingApplication;
import app.banking.request.ArticleRequest;
import app.banking.order.ArticleHolder;
import app.overview.navigation.MeineBankNavigator;
import app.overview.navigation.PageType;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;
import java.util.ListIterator;

/**
 * Handler, der Teaser anhand der Events im Response entweder als
 * Teaserliste oder als Eventliste anzeigt.
 *
 */
public class TeaserEventLoader extends BankingTask<ArticleRequest, ArticleHolder, Void>
{

	private Teaser teaserList;

	private MeineBankNavigator teaserHelper;

	public TeaserEventLoader(final ScreenDelegate<? extends Serializable, ?> activity, final Teaser t)
	{
		super(activity, true, true, BankingApplication.getLockRouter());
		this.teaserList = t;
		teaserHelper = MeineBankNavigator.getInstance(activity.getContext());
	}

	@Override
	public boolean isSuccessful(final ArticleHolder currentValue)
	{
		// With a teaser list given, the result counts as successful whatever its content; without
		// one the inherited check decides.
		return teaserList != null ||  super.isSuccessful(currentValue);
	}

	@Override
	public void onSuccessHook(final Request<ArticleRequest, Void> request, final ArticleHolder result)
	{
		// Only an event list with at least one event is kept; null, eventless or empty results
		// clear the navigator's stored list.
		if (result != null && result.getEventlist() != null && result.getEventlist().getEvent() != null && result.getEventlist().getEvent().size() > 0)
		{
			teaserHelper.setAccount(result.getEventlist());
		}
		else
		{
			teaserHelper.setAccount((EventList) null);
		}
	}

	@Override
	public void onFinished(final Request<ArticleRequest, Void> request, final boolean success)
	{
		// Example: teaser A plus event list teaser B with a failed request: B is removed, one
		// teaser remains, the stored list is null, so nothing is opened.
		if (!success && teaserList != null)
		{
			// Falls es keinen Kalendar gibt, hier rauss machen
			ListIterator<Teaser.TeaserItem> iter = teaserList.getTeaser().listIterator();

			while (iter.hasNext())
			{
				Teaser.TeaserItem teaser = iter.next();

				// Removal changes the caller's Teaser list in place.
				if (PageType.EVENTLIST.matches(teaser.getPage().getPagetype()))
				{
					// event aus liste holen
					iter.remove();
				}
			}
		}

		if (!success)
		{
			teaserHelper.setAccount((EventList) null);
		}

		// One or zero teasers never open the list screen; the stored event list is tried instead.
		if (teaserList != null && teaserList.getTeaser().size() > 1)
		{
			teaserHelper.openTeaserList(getActivityWrapper(), teaserList, true);
		}
		else if (teaserHelper.getAccount() != null)
		{
			teaserHelper.openEventList(getActivityWrapper(), teaserHelper.getAccount());
		}

	}

}
