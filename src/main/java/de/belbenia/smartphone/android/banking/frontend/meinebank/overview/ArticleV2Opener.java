/*
 * Reuses TeaserListLoader's page request but replaces the success handling: the Overview returned
 * by getArticlev2 is opened in Articlev2Activity.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import app.banking.request.ArticleRequest;
import app.banking.order.ArticleHolder;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.model.Overview;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;

public class ArticleV2Opener extends TeaserListLoader {

	/**
	 * Kept here so the success hook can reach the screen's activity for launching.
	 */
	private ScreenDelegate<? extends Serializable, ?> activity;

	public ArticleV2Opener(final ScreenDelegate<? extends Serializable, ?> activity, final String pagePath, final boolean onlyEventList) {
		super(activity, pagePath, onlyEventList);
		this.activity = activity;
	}

	@Override
	public void onSuccessHook(final Request<ArticleRequest, Void> request, final ArticleHolder result) {
		Overview article = result.getArticlev2();
		// The Overview is wrapped in ArticleData, the launch argument of Articlev2Activity.
		ActivityNavigator.launchWithArg(activity.getActivity(), Articlev2Activity.class, new Articlev2Activity.ArticleData(article));
	}

}
