/*
 * Shows the user's advisor on the dashboard as a toolbar with two buttons, plus a one-cell card
 * and a two-cell card that show the advisor's name, image and, on the large card, phone number.
 * create() builds the two slot providers and links each back to the widget. Advisor data arrives
 * through shouldShowForBank, which defers loadBankSettings to the UI thread. Each card's
 * createView binds the advisor if it is already known and registers itself on the widget, so later
 * loads update it. Either order of data arrival and view creation therefore ends with the advisor
 * shown. The left button authenticates and then opens bank messages, and the right button starts
 * an intent built from the advisor's number.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.messages.ImageLoader;
import app.log.AppLogFacade;
import app.session.SessionManager;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.common.BankSettingsDashboardItem;
import de.belbenia.smartphone.android.banking.frontend.common.RestrictedFunctionAuth;
import de.belbenia.smartphone.android.banking.frontend.kontakt.postbox.BankMessageLauncher;
import de.belbenia.smartphone.android.banking.frontend.user.ContactMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.Advisor;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardSlot;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;
import de.belbenia.smartphone.android.common.frontend.dashboard.ResizableWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.ToolbarTextWidget;
import de.belbenia.smartphone.android.common.frontend.dashboard.ToolbarWidget;
import de.sparda.banking.privat.R;

import java.io.Serializable;

public class AdvisorWidget extends BankSettingsDashboardItem implements ResizableWidget.ActionListener {
	/**
	 * Set by SmallAdvisorWidgetHolder.createView and null until that has run.
	 */
	private AdvisorWidgetProvider.SmallAdvisorWidgetHolder smallHolder;
	/**
	 * Set by LargeAdvisorWidgetHolder.createView and null until that has run.
	 */
	private LargeAdvisorWidgetProvider.LargeAdvisorWidgetHolder largeHolder;
	/**
	 * Stays null until loadBankSettings receives a bank with an advisor; both cards and
	 * onRightClick check it first.
	 */
	private Advisor berater;

	public AdvisorWidget(DashboardItem dashboardItem, DashboardSlot[] slots) {
		super(6003, dashboardItem, slots);
	}

	@Override
	public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent container) {
		ResizableWidget widget;
		// A two-cell span gets a text toolbar and the widget is disabled and hidden; any other
		// span gets an icon toolbar and is enabled and visible.
		if (getSpanX() == 2) {
			ToolbarTextWidget textWidget = new ToolbarTextWidget(2003);
			widget = textWidget;
			textWidget.setLeftIcon(R.string.bankmessage_title);
			textWidget.setRightIcon(R.string.widget_mein_berater_action_call);
			setEnabled(false);
			setVisible(false);
		} else {
			ToolbarWidget iconWidget = new ToolbarWidget(ContextCompat.getColor(container.getContext(), R.color.dashboard_widget_color));
			iconWidget.setLeftIcon(R.drawable.widget_postbox_mitteilung);
			iconWidget.setRightIcon(R.drawable.kontakt_mein_berater);
			widget = iconWidget;
			setEnabled(true);
			setVisible(true);
		}
		// Registering this widget routes the toolbar's left, center and right clicks to
		// onLeftClick, onCenterClick and onRightClick.
		widget.setListener(this);
		return new DashboardWidgetHolder(container, this, widget, false, true);
	}

	public static AdvisorWidget create(DashboardItem dashboardItem) {
		// The array is typed as the base provider, so it can also hold LargeAdvisorWidgetProvider,
		// its subclass.
		AdvisorWidgetProvider[] slots = new AdvisorWidgetProvider[2];
		slots[0] = new AdvisorWidgetProvider();
		slots[1] = new LargeAdvisorWidgetProvider();
		AdvisorWidget result = new AdvisorWidget(dashboardItem, slots);

		// The cards reach the widget only through this back-link; without it their createView
		// would dereference a null advisorWidget.
		for (AdvisorWidgetProvider slot : slots) {
			slot.advisorWidget = result;
		}

		return result;
	}

	@Override
	public boolean shouldShowForBank(final BankInfo bankInfo) {
		// loadBankSettings updates views, so it is posted to the UI thread; this method returns
		// false at once, before the settings are applied.
		getBoundView().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadBankSettings(bankInfo);
			}
		});
		return false;
	}

	private void loadBankSettings(BankInfo settings) {
		this.berater = settings.getBerater();
		// With no advisor in the bank info, the widget is reloaded and neither card is touched.
		if (berater == null) {
			this.reload();
		} else {
			// This runs before the cards bind, because their bind and showBerater read
			// getBitmapModel().
			this.berater.createMeineBankBitmapModel();
			// A null holder means its card has not been created yet; its createView binds the
			// stored advisor later.
			if (this.smallHolder != null) {
				this.smallHolder.bind(berater);
			}
			if (this.largeHolder != null) {
				this.largeHolder.showBerater(this.berater);
			}
		}
	}

	@Override
	public void onLeftClick() {
		// The messages screen is opened only from the onNoTarget callback of this authentication,
		// and that callback switches to the UI thread first.
		new RestrictedFunctionAuth<Serializable>(getBoundView().getHostFragment()) {
			@Override
			public void onNoTarget() {
				AdvisorWidget.this.getBoundView().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Bank messages open only when the current user has a bank.
						if (SessionManager.getInstance().bankState().getCurrentUser().getBank() != null) {
							BankMessageLauncher.openBankMessages(R.string.bankmessage_title, getActivity(),
									true, null);
						}
					}
				});
			}
		}.authenticateWithoutTarget(getBoundView().getContext().getString(R.string.nachricht_erstellen));
	}

	@Override
	public void onCenterClick() {
	}

	@Override
	public void onRightClick() {
		// Without a loaded advisor, the right button does nothing.
		if (berater != null) {
			try {
				// The intent action and the data URI prefix are both NativeBridge strings, and the
				// advisor's phone number is appended to the prefix.
				Intent intent = new Intent(NativeBridge.getString(17485));
				intent.setData(Uri.parse(NativeBridge.getString(17486)
						+ berater.getTelNummer().toString()));
				getBoundView().getActivity().startActivity(intent);
			} catch (final ActivityNotFoundException e) {
				AppLogFacade.logError(AdvisorWidget.class.getName(), NativeBridge.getString(17487));
			}
		}
	}

	@Override
	public boolean isRestorable() {
		return true;
	}

	/**
	 * This provider defaults to a one-by-one slot, and the private constructor lets
	 * LargeAdvisorWidgetProvider ask for two by one.
	 */
	private static class AdvisorWidgetProvider extends DashboardSlot {
		private AdvisorWidget advisorWidget;

		public AdvisorWidget getAdvisorWidget() {
			return this.advisorWidget;
		}

		public AdvisorWidgetProvider() {
			this(1, 1);
		}

		private AdvisorWidgetProvider(int spanX, int spanY) {
			super(spanX, spanY);
		}

		private class SmallAdvisorWidgetHolder extends GridCell {
			private ImageView backgroundView;
			private TextView nameView;

			@SuppressLint("InflateParams")
			@Override
			public View createView() {
				View view = advisorWidget.getBoundView()
						.inflateLayout(R.layout.mein_berater_small_widget);
				this.backgroundView = (ImageView) view.findViewById(R.id.mein_berater_background);
				this.nameView = (TextView) view.findViewById(R.id.mein_berater_name);

				// Binds at once when the advisor was loaded before this card was created.
				if (AdvisorWidgetProvider.this.advisorWidget.berater != null) {
					this.bind(AdvisorWidgetProvider.this.advisorWidget.berater);
				}

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainActivity.selectItem(ContactMenuEntry.MEIN_BERATER, true);
					}
				});
				// Registering after the view is built lets a later loadBankSettings call bind into
				// the fields assigned above.
				AdvisorWidgetProvider.this.advisorWidget.smallHolder = this;
				return view;
			}

			public void bind(Advisor berater) {
				this.nameView.setText(berater.getDisplayName());

				// There are three cases: with no bitmap model the fallback is shown; with a model
				// but no bitmap the fallback is shown while the image is loaded from the cache and
				// then swapped in by BitmapCallbackView; with a bitmap it is shown directly.
				if (berater.getBitmapModel() == null) {
					this.backgroundView.setBackgroundResource(R.drawable.mein_berater_fallback);
				} else {
					if (berater.getBitmapModel().getBitmap() == null) {
						this.backgroundView.setBackgroundResource(R.drawable.mein_berater_fallback);
						ImageLoader.getInstance().loadFromCache(advisorWidget.getBoundView().getActivity(),
								berater.getBitmapModel(),
								new BitmapCallbackView(this.backgroundView),
								SessionManager.getInstance().getSslPinning());
					} else {
						this.backgroundView.setImageBitmap(berater.getBitmapModel().getBitmap());
					}
				}
			}
		}

		@Override
		public GridCell[] createWidgets(Context context, int spanX, int spanY) {
			return new GridCell[]{new SmallAdvisorWidgetHolder()};
		}
	}

	private static class LargeAdvisorWidgetProvider extends AdvisorWidgetProvider {
		public LargeAdvisorWidgetProvider() {
			super(2, 1);
		}

		private class LargeAdvisorWidgetHolder extends GridCell {
			private ImageView iconView;
			private TextView nameView;
			private TextView dialView;

			@SuppressLint("InflateParams")
			@Override
			public View createView() {
				View view = getAdvisorWidget().getBoundView().inflateLayout(
						R.layout.mein_berater_large_widget);

				this.iconView = (ImageView) view.findViewById(R.id.img_berater_icon);
				this.nameView = (TextView) view.findViewById(R.id.mein_berater_name);
				this.dialView = (TextView) view.findViewById(R.id.lbl_dial);

				// Touching the name opens the advisor menu entry, and returning false leaves the
				// touch event unconsumed.
				nameView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						MainActivity.selectItem(ContactMenuEntry.MEIN_BERATER, true);
						return false;
					}
				});

				// Shows the advisor at once when it was loaded before this card was created.
				if (getAdvisorWidget().berater != null) {
					showBerater(getAdvisorWidget().berater);
				}

				LargeAdvisorWidgetProvider.this.getAdvisorWidget().largeHolder = this;
				return view;
			}

			private void showBerater(Advisor berater) {
				Activity activity = getAdvisorWidget().getBoundView().getActivity();
				this.nameView.setText(berater.getDisplayName());
				// The number shown has every occurrence of one NativeBridge string replaced by
				// another, and the result is formatted into the mein_berater_dial text.
				String dialText = activity.getString(R.string.mein_berater_dial, berater
						.getTelNummer().replace(
								NativeBridge.getString(20987), NativeBridge.getString(20988)));
				this.dialView.setText(dialText);

				// The image uses the same three cases as SmallAdvisorWidgetHolder.bind: fallback,
				// fallback then a cache load, or the bitmap directly.
				if (berater.getBitmapModel() == null) {
					this.iconView.setBackgroundResource(R.drawable.mein_berater_fallback);
				} else {
					if (berater.getBitmapModel().getBitmap() == null) {
						this.iconView.setBackgroundResource(R.drawable.mein_berater_fallback);
						ImageLoader.getInstance().loadFromCache(
								getAdvisorWidget().getBoundView().getActivity(),
								berater.getBitmapModel(), new BitmapCallbackView(iconView),
								SessionManager.getInstance().getSslPinning());
					} else {
						iconView.setImageBitmap(berater.getBitmapModel().getBitmap());
					}
				}
			}
		}

		@Override
		public GridCell[] createWidgets(final Context context, int spanX, int spanY) {
			return new GridCell[]{new LargeAdvisorWidgetHolder()};
		}
	}

	/**
	 * Shows a loaded bitmap in the given view, replacing its background.
	 */
	private static final class BitmapCallbackView implements ImageLoader.BitmapCallback {
		private View view;

		private BitmapCallbackView(View view) {
			this.view = view;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap) {
			// A null bitmap is ignored, so the fallback background stays.
			if (bitmap != null) {
				this.view.setVisibility(View.VISIBLE);
				if (this.view instanceof ImageView) {
					ImageView imageView = (ImageView) this.view;
					// The fallback was set as the background, so it is cleared here to keep it
					// from showing behind the loaded image.
					imageView.setBackgroundResource(0);
					imageView.setImageBitmap(bitmap);
				} else {
					this.view.setBackgroundResource(0);
					// A view that is not an ImageView gets the bitmap as its background.
					this.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}

}
