/*
 * Lists teasers in a fragment whose parameters and model are the same Teaser. On screen creation,
 * event list teasers are taken out of the list and, if the navigator holds an event list, shown as
 * a second group titled with the calendar string; the rest form the first group, titled with the
 * navigator's current page. Clicking an event list row opens the stored event list; any other row
 * is reset and opened through the navigator. A long click makes the pressed row's headline and
 * subheadline scroll as a marquee and stops the previous row's.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.main.BankingApplication;
import app.overview.navigation.MeineBankNavigator;
import app.overview.navigation.PageType;
import app.dialog.messages.EmptyViewHelper;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.util.Iterator;
import java.util.List;

/**
 * Zeigt die Teaserliste an.
 *
 */
public class TeaserlistFragment extends BaseFragment<Teaser, Teaser>
{

	public class TeaserlistController extends FragmentDelegate<Teaser, Teaser>
	{

		private TextView titleView;

		private TextView subtitleView;

		private ListView listView;

		/**
		 * Stays null when no teasers were passed; the list view then gets a null adapter.
		 */
		private TeaserListAdapter adapter = null;

		private final MeineBankNavigator teaserHelper;

		public TeaserlistController()
		{
			super(TeaserlistFragment.this, BankingApplication.lifecycleCallbacks);
			teaserHelper = MeineBankNavigator.getInstance(TeaserlistFragment.this.getContext());
		}

		@Override
		public Boolean handleClearTimers()
		{
			// Pops the navigator's page before the inherited handling; onCreateScreen reads the
			// page with peekPage for the main group's title.
			teaserHelper.popPage();
			return super.handleClearTimers();
		}

		@Override
		public void notifyDestroy()
		{
			// On destroy only the navigator is marked stale.
			teaserHelper.markStale();
		}

		@Override
		public Teaser createModel()
		{
			// The parameters object itself is the model, so removing teasers from it in
			// onCreateScreen also changes the model.
			return getParams();
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState)
		{
			super.onCreateScreen(savedInstanceState);

			inflateView(R.layout.default_list_wrapped);

			listView = (ListView) findViewById(R.id.list);

			if (getParams() != null && getParams().getTeaser() != null)
			{
				List<Teaser.TeaserItem> l = getParams().getTeaser();

				AccountArrayHolder eventlist = null;

				Iterator<Teaser.TeaserItem> iter = l.iterator();

				while (iter.hasNext())
				{
					Teaser.TeaserItem teaser = iter.next();

					// Removes every event list teaser from the parameter list in place; with
					// several, only the last one becomes the calendar group.
					if (PageType.EVENTLIST.matches(teaser.getPage().getPagetype()))
					{
						// event aus liste holen
						iter.remove();
						eventlist = new AccountArrayHolder(new Teaser.TeaserItem[] {teaser}, getString(R.string.calendar_title));
					}
				}

				// The calendar group is dropped when the navigator holds no event list, though its
				// teasers stay removed from the main group.
				if (teaserHelper.getAccount() == null)
				{
					eventlist = null;
				}

				String pageTitle = teaserHelper.peekPage();
				final AccountArrayHolder holder = new AccountArrayHolder(l.toArray(new Teaser.TeaserItem[l.size()]), pageTitle);
				teaserHelper.recordCallTime(TeaserlistFragment.this.getContext());

				AccountArrayHolder[] mergedTeasers = null;
				if (eventlist != null)
				{
					mergedTeasers = new AccountArrayHolder[] {holder, eventlist};
				}
				else
				{
					mergedTeasers = new AccountArrayHolder[] {holder};
				}
				// The adapter gets the main group first, then the calendar group if present, plus
				// the navigator's last call time.
				adapter = new TeaserListAdapter(TeaserlistController.this, mergedTeasers, teaserHelper.getLastCallTime(), false);

				listView.setOnItemClickListener(new TeaserItemClickListener());
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View origView, int position, long id)
					{
						View view = origView;

						// unselect
						if (titleView != null && subtitleView != null)
						{
							titleView.setSelected(false);
							titleView.setMarqueeRepeatLimit(0);
							subtitleView.setSelected(false);
							subtitleView.setMarqueeRepeatLimit(0);
						}
						// The row view is obtained from the adapter with the pressed view passed
						// for reuse.
						view = adapter.getView(position, view, parent);
						titleView = (TextView) view.findViewById(R.id.lbl_headline);
						subtitleView = (TextView) view.findViewById(R.id.lbl_subheadline);

						// select
						titleView.setSelected(true);
						subtitleView.setSelected(true);
						// A repeat limit of -1 makes the marquee repeat indefinitely; the 0 set
						// above stops it.
						titleView.setMarqueeRepeatLimit(-1);
						subtitleView.setMarqueeRepeatLimit(-1);
						// Returning true consumes the long click, so no normal click follows.
						return true;
					}
				});

			}
			listView.setAdapter(adapter);

			setTitleRes(R.string.meine_bank_title);
		}

		private class TeaserItemClickListener implements AdapterView.OnItemClickListener
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Teaser.TeaserItem item = adapter.getItemAt(position);
				// Event list rows come from the calendar group, since onCreateScreen removed them
				// from the main group; they open the event list held by the navigator.
				if (PageType.EVENTLIST.matches(item.getPage().getPagetype()))
				{
					teaserHelper.openEventList(TeaserlistController.this, teaserHelper.getAccount());
				}
				else
				{
					// The row's latest article insert date is set to 0 and the row redrawn before
					// the item opens.
					item.setLatestInsertDateArtikel(0L);
					EmptyViewHelper.refreshItem(listView, item);
					teaserHelper.openOverviewItem(TeaserlistController.this, item);
				}
			}
		}

	}

	@Override
	public TeaserlistController createFragmentDelegate()
	{
		return new TeaserlistController();
	}

}
