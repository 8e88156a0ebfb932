/*
 * Receives the article request's result for ArticleActivity's fragment and passes the article to
 * showArticle; a result without an article leaves the screen unchanged.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import app.main.BankingApplication;
import app.banking.request.ArticleRequest;
import app.banking.order.ArticleHolder;
import app.http.caller.Request;
import app.dialog.task.BankingTask;

public class ArticleResponseHandler extends BankingTask<ArticleRequest, ArticleHolder, Void>
{
	private ArticleActivity.ArticleFragment articleFragment;

	public ArticleResponseHandler(final ArticleActivity.ArticleFragment articleFragment)
	{
		super(articleFragment.getHost(), true, true, BankingApplication.getLockRouter());
		// The fragment reference is kept so the success hook can call back into it.
		this.articleFragment = articleFragment;
	}

	@Override
	public void onSuccessHook(final Request<ArticleRequest, Void> request, final ArticleHolder result)
	{
		if (result.getArticle() != null)
		{
			articleFragment.showArticle(result.getArticle());
		}
	}

}
