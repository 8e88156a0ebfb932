/*
 * Shows the current user's bank advisor. When the screen is created, the delegate reads the
 * advisor from the session's bank state, fills name rows, phone text and image, and wires two
 * clicks. The message view opens bank messages, or first queues an issuer request when no accounts
 * are cached. The info icon shows the advisor's price info text in a dialog and is hidden when
 * that text is empty. The advisor image is shown directly when its bitmap model already holds a
 * bitmap, otherwise once the cache loader calls back.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.BankingApplication;
import app.postbox.PostboxMessageTask;
import app.session.SessionManager;
import app.http.caller.Caller;
import app.dialog.messages.ImageLoader;
import ui.actionbar.ActionBarTheme;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;

/**
 * Zeigt den Berater.
 *
 */
public class MeinBeraterFragment extends BaseFragment<Serializable, Void>
{

	private final class BeraterContent extends FragmentDelegate<Serializable, Void>
	{
		/**
		 * Set in onCreateScreen; showImage reads its bitmap model, so the image callback depends
		 * on it being set.
		 */
		private Advisor berater;

		private BeraterContent()
		{
			super(MeinBeraterFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreateScreen(Bundle savedInstanceState)
		{
			super.onCreateScreen(savedInstanceState);
			berater = SessionManager.getInstance().bankState().getCurrentUser().getBank().getBerater();
			// Called on the advisor before its bitmap model is read below.
			berater.createMeineBankBitmapModel();
			inflateView(R.layout.mein_berater);

			ActionBarTheme theme = ActionBarTheme.getCurrent();

			TextView title = (TextView) findViewById(R.id.plh_header);
			ImageView beraterImage = (ImageView) findViewById(R.id.img_berater_icon);
			TextView beraterNachname = (TextView) findViewById(R.id.lbl_berater);
			TextView beraterVorname = (TextView) findViewById(R.id.lbl_berater_nachname);
			TextView beraterTel = (TextView) findViewById(R.id.lbl_dial);

			View contactMessage = findViewById(R.id.contact_message);
			contactMessage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (SessionManager.getInstance().bankState().hasCachedAccounts())
					{
						// Unlike the article screen, this passes true and no back stack mode.
						BankMessageLauncher.openBankMessages(R.string.bankmessage_title, MeinBeraterFragment.this.getDelegate(), true, null);
					}
					else
					{
						BankAccess access = SessionManager.getInstance().bankState().getCurrentAccess();
						Caller request = ServiceProvider.getInstance().createIssuerRequest(access.getBaseURL());
						// PostboxMessageTask receives the issuer request's result.
						enqueueRequest(request, null, new PostboxMessageTask(BeraterContent.this), BeraterContent.this.getString(R.string.progress_enums), true, true);
					}
				}
			});

			final String infoPriceText = berater.getInfoPreisText();
			ImageView chargeInformation = (ImageView) findViewById(R.id.img_info);

			// Null and empty text are treated alike: the icon becomes INVISIBLE, which keeps its
			// space in the layout, and gets no click listener.
			if (infoPriceText != null && infoPriceText.length() != 0)
			{
				chargeInformation.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showInfoDialog(infoPriceText, null);
					}
				});
			}
			else
			{
				chargeInformation.setVisibility(View.INVISIBLE);
			}

			// Without a bitmap model the image view stays as the layout defines it.
			if (berater.getBitmapModel() != null)
			{
				if (berater.getBitmapModel().getBitmap() == null)
				{
					ImageLoader.getInstance().loadFromCache(getActivity(), berater.getBitmapModel(), new BeraterBitmapCallback(beraterImage), SessionManager.getInstance().getSslPinning());
				}
				else
				{
					showImage(beraterImage);
				}
			}

			title.setText(R.string.mein_berater);
			theme.styleMarquee(getContext(), title, ActionBarTheme.FontSize.LARGE, detachContentView());

			String[] displayNameRows = berater.getDisplayNameRows();

			// Expects at least two name rows; the first goes to the lbl_berater view and the
			// second to lbl_berater_nachname.
			beraterNachname.setText(displayNameRows[0]);

			beraterVorname.setText(displayNameRows[1]);

			// Parts of the phone number equal to one looked-up string are replaced by another
			// before the number is formatted into the dial text.
			beraterTel.setText(formatString(R.string.mein_berater_dial, berater.getTelNummer().replace(NativeBridge.lookup(10812), NativeBridge.lookup
					(10813))));
		}

		private class BeraterBitmapCallback implements ImageLoader.BitmapCallback
		{

			private ImageView imageView;

			public BeraterBitmapCallback(ImageView imageView)
			{
				super();
				this.imageView = imageView;
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap)
			{
				// The bitmap argument is ignored; showImage reads whatever the advisor's bitmap
				// model holds when called.
				showImage(imageView);
			}

		}

		/**
		 * Used both for a bitmap already present and from the loader callback.
		 */
		private void showImage(ImageView beraterImage)
		{
			beraterImage.setImageBitmap(berater.getBitmapModel().getBitmap());
			beraterImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public BeraterContent createFragmentDelegate()
	{
		return new BeraterContent();
	}

}
