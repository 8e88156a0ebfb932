/*
 * Shows one bank article. The activity builds an ArticleFragment delegate, which on start asks
 * MeineBankNavigator to fetch the page named by ArticleArgs, and ArticleResponseHandler hands the
 * fetched TextImageBlock back to showArticle. The loaded article is kept in ArticleState, so a
 * restart with an article already present skips the request. Once the article is shown, its links
 * decide the options menu: a product info entry when a link of the looked-up type exists, and a
 * message-to-bank entry when contact is available. Menu clicks either open ProduktinfoFragment
 * with a ProductInfoAction or start the bank message flow.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.BankingApplication;
import app.overview.navigation.MeineBankNavigator;
import app.postbox.PostboxMessageTask;
import app.bank.setup.TanAvailabilityChecker;
import app.session.SessionManager;
import app.dialog.messages.ImageLoader;
import ui.actionbar.ActionBarTheme;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail.ProduktinfoFragment;
import de.belbenia.smartphone.android.banking.model.Advertisement;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.TextImageBlock;
import de.belbenia.smartphone.android.banking.model.Teaser;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.List;

public class ArticleActivity extends BaseActivity<ArticleActivity.ArticleArgs, ArticleActivity.ArticleState>
{

	@Override
	public ArticleFragment createActivityDelegate()
	{
		return new ArticleFragment();
	}

	/**
	 * Launch parameters, serializable so they can travel with the activity; built from an
	 * advertisement or from a teaser page link, both reduced to a path and a page type.
	 */
	public static final class ArticleArgs implements Serializable
	{
		private String path;

		private String pageType;

		public ArticleArgs(final Advertisement ad)
		{
			path = ad.getLinkUrl();
			pageType = ad.getPageTypeString();
		}

		public ArticleArgs(final Teaser.TeaserItem.PageLink link)
		{
			path = link.getPath();
			pageType = link.getPagetype();
		}

		public static String getPath(final ArticleArgs args)
		{
			return args.path;
		}

		public static String getPageType(final ArticleArgs args)
		{
			return args.pageType;
		}
	}

	/**
	 * Screen model; article stays null until the response arrives, and onStarted checks it to
	 * decide whether to fetch.
	 */
	static final class ArticleState
	{

		private TextImageBlock article;
	}

	class ArticleFragment extends ActivityDelegate<ArticleArgs, ArticleState>
	{
		private TextView headlineView;
		private TextView subheadlineView;
		private TextView textView;
		private ImageView iconView;
		/**
		 * Set true once prepareMenu has added the message entry; passed to ProductInfoAction as
		 * its enabled flag, so the product info screen offers contact only when this screen did.
		 */
		private boolean messageLinkShown;
		/**
		 * Product info address found among the article links; once found it is kept and the link
		 * scan is skipped on later menu preparations.
		 */
		private String linkUrl;

		public ArticleFragment()
		{
			super(ArticleActivity.this, BankingApplication.lifecycleCallbacks);
		}

		private void checkPendingNavigation()
		{
			ArticleArgs args = getParams();

			MeineBankNavigator navigator = MeineBankNavigator.getInstance(ArticleActivity.this.getContext());

			// The page type and path from the arguments select the page; the result arrives in
			// ArticleResponseHandler, which calls showArticle.
			navigator.requestMeineBankWithProgress(this, new ArticleResponseHandler(this), ArticleArgs.getPageType(args), ArticleArgs.getPath(args));
		}

		@Override
		public void onStarted()
		{
			super.onStarted();
			// Fetches only when no article is held yet, so returning to a started screen does not
			// reload it.
			if (getModel().article == null)
			{
				checkPendingNavigation();
			}
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState)
		{
			super.onCreateScreen(savedInstanceState);

			// The views are looked up here, so showArticle relies on this having run before the
			// response arrives.
			ArticleActivity.this.setContentView(R.layout.article);
			headlineView = (TextView) ArticleActivity.this.findViewById(R.id.lbl_headline);
			subheadlineView = (TextView) ArticleActivity.this.findViewById(R.id.lbl_subheadline);
			textView = (TextView) ArticleActivity.this.findViewById(R.id.lbl_text);

			ActionBarTheme ui = ActionBarTheme.getCurrent();
			ui.styleText(ArticleActivity.this, headlineView, ActionBarTheme.FontSize.LARGE);
			ui.styleText(ArticleActivity.this, subheadlineView, ActionBarTheme.FontSize.LARGE);
			ui.styleText(ArticleActivity.this, textView, ActionBarTheme.FontSize.NORMAL);

			iconView = (ImageView) ArticleActivity.this.findViewById(R.id.img_icon);
		}

		@Override
		public boolean allowsFragments()
		{
			// Fragments are allowed only while the application reports itself secure.
			return BankingApplication.isSecure();
		}

		public void showArticle(final TextImageBlock article)
		{
			// Stored before invalidateMenu below, because prepareMenu reads the article from the
			// model to build its entries.
			getModel().article = article;

			// Headline and subheadline become visible only when non-empty; otherwise they keep the
			// visibility set in the layout.
			if (article.getHeadline() != null && article.getHeadline().length() > 0)
			{
				headlineView.setVisibility(View.VISIBLE);
				headlineView.setText(article.getHeadline());
			}

			if (article.getSubheadline() != null && article.getSubheadline().length() > 0)
			{
				subheadlineView.setVisibility(View.VISIBLE);
				subheadlineView.setText(article.getSubheadline());
			}
			textView.setText(article.getText());

			// Menueinträge ergänzen
			invalidateMenu();

			// An image already held in the article's bitmap model is shown at once; otherwise the
			// loader is asked for it with the session's SSL pinning, and the callback shows it
			// later.
			ImageLoader.ImageRequest imageModel = article.getBitmapModel();
			Bitmap bitmap = imageModel.getBitmap();
			if (bitmap != null)
			{
				iconView.setImageBitmap(bitmap);
				iconView.setVisibility(View.VISIBLE);
			}
			else
			{
				ImageLoader.getInstance().loadFromCache(ArticleActivity.this, imageModel, new ArticleBitmapCallback(), SessionManager.getInstance().getSslPinning());
			}
		}

		private final class ArticleBitmapCallback implements ImageLoader.BitmapCallback
		{
			@Override
			public void onBitmapLoaded(Bitmap bitmap)
			{
				// A null bitmap leaves the icon as it was.
				if (bitmap != null)
				{
					iconView.setImageBitmap(bitmap);
					iconView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public ArticleState createModel()
		{
			return new ArticleState();
		}

		@Override
		public boolean prepareMenu(Menu menu)
		{
			boolean shown = false;
			// No entries are added until an article with at least one link is present; returning
			// false then tells the caller there is nothing to show.
			if (getModel().article != null && getModel().article.getLink() != null && getModel().article.getLink().size() > 0)
			{
				if (linkUrl == null)
				{
					List<TextImageBlock.LinkItem> links = getModel().article.getLink();

					for (TextImageBlock.LinkItem link : links)
					{
						String linktype = link.getLinktype();
						// Takes the url of each link whose type equals the looked-up string; with
						// several matches the last one wins. If none match, linkUrl stays null and
						// the scan repeats at the next menu preparation.
						if (NativeBridge.lookup(4475).equals(linktype))
						{
							linkUrl = link.getLinkurl();
						}
					}
				}

				if (BankingFacade.getInstance().isContactAvailable())
				{
					// Item id 1 is the message-to-bank entry and id 0 the product info entry;
					// onMenuItemClicked dispatches on these ids.
					menu.add(Menu.NONE, 1, Menu.NONE, R.string.kontakt_mitteilung_an_bank);
					shown = true;
					messageLinkShown = true;
				}
				if (linkUrl != null)
				{
					menu.add(Menu.NONE, 0, Menu.NONE, R.string.menu_produktinfo);
					shown = true;
				}
			}
			return shown;
		}

		@Override
		public boolean onMenuItemClicked(final MenuItem item)
		{
			BankAccess access = SessionManager.getInstance().bankState().getCurrentAccess();
			int id = item.getItemId();
			if (id == 0)
			{
				// The product info screen loads linkUrl and offers contact only if the message
				// entry was shown here.
				showFragment(ProduktinfoFragment.class, 0, new ProductInfoAction(linkUrl, messageLinkShown), null,
						-1);

			}
			else if (id == 1)
			{
				// The message entry does nothing unless a TAN is available; the checker receives
				// the entry title.
				if (TanAvailabilityChecker.checkTanAvailable(this, getString(R.string.kontakt_mitteilung_an_bank)))
				{
					// With cached accounts the message screen opens directly; otherwise an issuer
					// request for the current access is queued with PostboxMessageTask handling
					// its result.
					if (SessionManager.getInstance().bankState().hasCachedAccounts())
					{

						BankMessageLauncher.openBankMessages(R.string.bankmessage_title, ArticleActivity.this.getPresenter(), false, BackStackPolicy.Mode.ADD);
					}
					else
					{
						enqueueRequest(ServiceProvider.getInstance().createIssuerRequest(access.getBaseURL()), null, new PostboxMessageTask(this),
								ArticleActivity.this.getString(R.string.progress_enums), true, true);
					}
				}
			}
			// Every item counts as handled, including unknown ids.
			return true;
		}

	}
}
