package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import app.main.BankingApplication;
import app.mobile.common.core.banking.api.content.request.Vorgang;
import app.banking.order.ArticleHolder;
import app.http.caller.Request;
import app.dialog.task.BankingTask;

/**
 * Hands a loaded article to the fragment. A result without an article leaves the screen unchanged.
 */
public class ArticleResponseHandler extends BankingTask<Vorgang, ArticleHolder, Void>
{
	private ArticleActivity.ArticleFragment articleFragment;

	public ArticleResponseHandler(final ArticleActivity.ArticleFragment articleFragment)
	{
		super(articleFragment.getHost(), true, true, BankingApplication.getLockRouter());
		this.articleFragment = articleFragment;
	}

	@Override
	public void onResult(final Request<Vorgang, Void> request, final ArticleHolder result)
	{
		if (result.getArticle() != null)
		{
			articleFragment.showArticle(result.getArticle());
		}
	}

}
