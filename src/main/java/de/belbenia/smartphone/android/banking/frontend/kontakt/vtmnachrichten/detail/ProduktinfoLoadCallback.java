/*
 * Receives the product info HTML and passes it to the controller's loadHtml, first wrapping it in
 * a dark-theme CSS string resource when the current action bar theme is enabled.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import app.main.BankingApplication;
import app.banking.order.HtmlContentResponse;
import app.banking.request.ProductNumberRequest;
import app.http.caller.Request;
import ui.actionbar.ActionBarTheme;
import app.dialog.task.BankingTask;
import de.sparda.banking.privat.R;

/**
 * Callback zum Laden der Produktinfo
 */
public class ProduktinfoLoadCallback extends BankingTask<ProductNumberRequest, HtmlContentResponse, Void>
{
	private ProduktinfoFragment.ProduktinfoWebController delegate;

	public ProduktinfoLoadCallback(ProduktinfoFragment.ProduktinfoWebController delegate)
	{
		super(delegate, true, true, BankingApplication.getLockRouter());
		this.delegate = delegate;
	}

	@Override
	public void onSuccessHook(Request<ProductNumberRequest, Void> request, HtmlContentResponse result)
	{
		String html;

		if (ActionBarTheme.getCurrent().isEnabled())
		{
			// The HTML is inserted as the format argument of the style resource, so the theme's
			// CSS comes with the content.
			html = delegate.getActivity().getString(R.string.dark_themes_html_cssstyle, result.getHtmlContent());	
		}
		else
		{
			html = result.getHtmlContent();
		}

		// The controller renders the HTML and then copies the session cookies.
		delegate.loadHtml(html);
	}
}
