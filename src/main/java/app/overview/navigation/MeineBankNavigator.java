/*
 * Holds shared navigation state for the MeineBank screens in one lazily created instance: a stack
 * of page identifiers, the event list account, the overview teaser items and the time the section
 * was last opened. openPage sends a page link, by its type, either straight to an activity or to a
 * server request whose task opens the loaded result. The last-call time is read from application
 * settings on the first getInstance call and again after markStale. recordCallTime writes a new
 * time to settings and refreshes the badge, but the cached field keeps its old value until the
 * next reload.
 */
package app.overview.navigation;

import android.app.Activity;
import android.content.Context;

import app.banking.request.ArticleRequest;
import app.banking.order.ArticleHolder;
import app.session.AppSettings;
import app.session.SessionManager;
import app.log.FormatUtils;
import app.dialog.task.BankingTask;
import de.belbenia.smartphone.android.banking.frontend.meinebank.event.master.EventListActivity;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.ArticleActivity;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.ArticleV2Opener;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserListLoader;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserlistFragment;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.EventList;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MeineBankNavigator {

	/**
	 * Cached copy of the settings value, filled by loadLastCallTime only while timestampPending is
	 * set.
	 */
	private long lastCallTime;
	/**
	 * Starts true so the first getInstance call reads settings; markStale sets it again to force a
	 * fresh read.
	 */
	private boolean timestampPending = true;
	
	/**
	 * Page identifiers with the newest last; popPage never removes the root entry the constructor
	 * puts at the bottom.
	 */
	private ArrayList<String> pageStack;
				
	private EventList account;
	private List<Teaser.TeaserItem> overviewItems;
	private static volatile MeineBankNavigator instance;
	
	/**
	 * Creates the instance on first use, then on every call hands the context to loadLastCallTime,
	 * which reads settings only while a reload is pending, so a context is needed even when the
	 * instance already exists.
	 */
	public static MeineBankNavigator getInstance(Context context) {
		if (MeineBankNavigator.instance == null) {
			MeineBankNavigator.instance = new MeineBankNavigator();
		}
		
		MeineBankNavigator.instance.loadLastCallTime(context);
		return MeineBankNavigator.instance;
	}
	
	private MeineBankNavigator() {
		// Seeds the stack with one root entry, so peekPage always has an element and popPage can
		// stop at size 1.
		this.pageStack = new ArrayList<String>(5);
		this.pageStack.add(NativeBridge.get(100));
	}
	
	private void loadLastCallTime(Context context) {
		if (this.timestampPending) {
			this.timestampPending = false;
			// The flag is cleared before this read, so later getInstance calls skip it until
			// markStale sets the flag again.
			this.lastCallTime = SessionManager.getInstance().bankState().getApplicationSettings(context).getLastTimeCalledMeineBank();
		}
	}

	/**
	 * A null page is ignored rather than pushed; the argument is returned unchanged either way.
	 */
	public String pushPage(String page) {
		if (page != null) {
			this.pageStack.add(page);
		}
		return page;
	}

	/**
	 * Removes and returns the top only while more than the root remains: at size 3 it returns the
	 * third entry, at size 1 it returns null and leaves the stack as it was.
	 */
	public String popPage() {
		final int stackSize = this.pageStack.size();
		if (stackSize > 1) {
			return this.pageStack.remove(stackSize-1);
		}
		return null;
	}
	
	public void markStale() {
		this.timestampPending = true;
	}
	
	/**
	 * Cannot hit an empty list, because only popPage removes entries and it always keeps the root.
	 */
	public String peekPage() {
		return this.pageStack.get(this.pageStack.size()-1);
	}
	
	public void setAccount(EventList account) {
		this.account = account;
	}
	
	public List<Teaser.TeaserItem> getOverviewItems() {
		return overviewItems;
	}

	public void setOverviewItems(List<Teaser.TeaserItem> overviewItems) {
		this.overviewItems = overviewItems;
	}
	
	public void openArticle(ScreenDelegate<? extends Serializable, ?> host, Teaser.TeaserItem.PageLink pageLink) {
		Activity activity = host.getActivity();
		
		ActivityNavigator.launchWithArg(activity, ArticleActivity.class, new ArticleActivity.ArticleArgs(pageLink));
	}
	
	public EventList getAccount() {
		return account;
	}

	public long getLastCallTime() {
		return lastCallTime;
	}

	/**
	 * The mode is always CLEAR; addToHistory only changes layoutId from 0 to 888888888 and
	 * historyPoint from -1 to 0 before the fragment is shown with the teaser as its argument.
	 */
	public void openTeaserList(ScreenDelegate<? extends Serializable, ?> host, Teaser teaser, boolean addToHistory) {
		int layoutId = 0;
		BackStackPolicy.Mode clearHistory = BackStackPolicy.Mode.CLEAR;
		int historyPoint = -1;
		if (addToHistory) {
			layoutId = 888888888;
			historyPoint = 0;
		}
		host.showFragmentWithArgs(TeaserlistFragment.class, layoutId, teaser, clearHistory, historyPoint);
	}
	
	public void openEventList(ScreenDelegate<? extends Serializable, ?> host, EventList account) {
		Activity activity = host.getActivity();
		
		ActivityNavigator.launchWithArg(activity, EventListActivity.class, account);
	}
	
	/**
	 * Builds an ArticleRequest from pageType and path and enqueues it on the host; the task
	 * receives the ArticleHolder result, and message is passed along with the request.
	 */
	public void requestMeineBank(ScreenDelegate<? extends Serializable, ?> activity, BankingTask<ArticleRequest, ArticleHolder, Void> task, String message,
			String pageType, String path) {
		activity.enqueueRequest(ServiceProvider.getInstance().createArticleRequest(), new ArticleRequest(pageType, path), task, message, true, true);
	}
	
	public void requestMeineBankWithProgress(ScreenDelegate<? extends Serializable, ?> activity, BankingTask<ArticleRequest, ArticleHolder, Void> task, String pageType, String path) {
		String message = activity.getActivity().getString(R.string.progress_load_meinebank);
		requestMeineBank(activity, task, message, pageType, path);
	}
	
	/**
	 * With a null holder nothing is requested and the task never runs; this path passes null in
	 * place of a progress message.
	 */
	public void requestOnDashboard(DashboardWidgetHolder dashboardWidgetHolder, BankingTask<ArticleRequest, ArticleHolder, Void> task, String pageType, String path) {
		if (dashboardWidgetHolder != null) {
	        dashboardWidgetHolder.runRequest(ServiceProvider.getInstance().createArticleRequest(), new ArticleRequest(pageType, path), null, task);
		}
	}
	
	public void openOverviewItem(ScreenDelegate<? extends Serializable, ?> activity, Teaser.TeaserItem item) {
		openPage(activity, item.getHeadline(), item.getPage());
	}
	
	/**
	 * Dispatches on the link's page type: "article" opens ArticleActivity, and "event" opens
	 * EventListActivity with the account stored by setAccount, which is null if it was never set.
	 * "articlev2" loads the page through ArticleV2Opener. Every other type, including
	 * "teaserlist", an unknown value or null, loads it through TeaserListLoader.
	 */
	public void openPage(ScreenDelegate<? extends Serializable, ?> host, String headline, Teaser.TeaserItem.PageLink pageLink) {
		if (PageType.ARTICLE.matches(pageLink.getPagetype())) {
			openArticle(host, pageLink);
		} else if (PageType.EVENTLIST.matches(pageLink.getPagetype())) {
			openEventList(host, account);
		} else if (PageType.ARTICLEV2.matches(pageLink.getPagetype())) {
			// A blank headline is replaced by placeholderIfBlank before it reaches the task that
			// shows the page.
			BankingTask<ArticleRequest, ArticleHolder, Void> opener = new ArticleV2Opener(host, FormatUtils.placeholderIfBlank(headline), false);
			requestMeineBankWithProgress(host, opener, pageLink.getPagetype(), pageLink.getPath());
		} else {
			BankingTask<ArticleRequest, ArticleHolder, Void> opener = new TeaserListLoader(host, FormatUtils.placeholderIfBlank(headline), false);
			requestMeineBankWithProgress(host, opener, pageLink.getPagetype(), pageLink.getPath());
		}
	}
	
	/**
	 * Stores the current time in milliseconds, saves the settings and updates the badge;
	 * lastCallTime is not touched, so getLastCallTime keeps returning the old value until
	 * markStale and the next getInstance.
	 */
	public void recordCallTime(Context context) {
		final long time = Calendar.getInstance().getTimeInMillis();

		AppSettings appSettings = SessionManager.getInstance().bankState().getApplicationSettings(context);
		appSettings.setLastTimeCalledMeineBank(time);
		appSettings.saveInstance(context);
		MainActivity.updateMeineBankBadge();
	}
}
