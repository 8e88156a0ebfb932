/*
 * Shows the details of one BankLocation passed in as the activity parameter and lets the user send
 * a map action back to the caller. DetailsController.onCreateScreen chooses AtmDetailsBuilder or
 * DetailsBuilder by isAtm. The chosen builder turns the location into titled sections of
 * label/value rows, which DetailsAdapter renders. initialize first sets the result to canceled.
 * The CENTER_MAP and SEARCH menu items then replace that result with the location and finish,
 * while ROUTE confirms and then launches an external navigation intent built from the coordinates.
 */
package de.belbenia.smartphone.android.banking.frontend.finder.hit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.session.SessionManager;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinderHitDetailsActivity extends BaseActivity<BankLocation, Object> {

	// ------------------------- Static Inner Classes ------------------------------

	public static class DetailItem {

		/**
		 * DetailsAdapter keeps this id next to the resolved label because it branches on the id to
		 * decide how the value is rendered.
		 */
		private int labelResId;
		private String label;
		private String value;

		public DetailItem(int aLabelResId, String aValue, Context context) {
			labelResId = aLabelResId;
			// The label is resolved once, with the given context, at construction. The value is
			// stored exactly as passed, and DetailsAdapter treats an empty value as having no
			// link.
			label = context.getString(aLabelResId);
			value = aValue;
		}

		public int getLabelResId() {
			return labelResId;
		}

		public String getLabel() {
			return label;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * The row list is stored as passed, not copied, so later changes to that list show up in the
	 * section.
	 */
	public static final class DetailSection implements Serializable {
		// ---------------------------- Fields  ------------------------------

		private final List<DetailItem> rows;
		private final String title;

		// ---------------------------- Constructors  ------------------------------

		public DetailSection(final String title, final List<DetailItem> rows) {
			this.title = title;
			this.rows = rows;
		}

		public List<DetailItem> getRows() {
			return rows;
		}

		public String getTitle() {
			return title;
		}
	}

	// ------------------------- Static Utils Classes ------------------------------

	private static class DetailsBuilder {

		/**
		 * Builds four rows in a fixed order: street, zip code and city joined by a NativeBridge
		 * separator, district, and wheelchair access. The section title also comes from
		 * NativeBridge.
		 */
		public static DetailSection buildAddressSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			DetailItem street = new DetailItem(R.string.finder_hit_detail_address, location.getStreet(), context);
			DetailItem city = new DetailItem(R.string.finder_hit_detail_location, location.getZipCode()
				+ NativeBridge.get(6111) + location.getCity(), context);
			DetailItem district = new DetailItem(R.string.finder_hit_detail_sublocation, location.getDistrict(), context);
			String wheelchair;
			// The wheelchair row shows one of two NativeBridge strings, chosen by
			// isWheelchairAccessible.
			if (location.isWheelchairAccessible()) {
				wheelchair = NativeBridge.get(6112);
			} else {
				wheelchair = NativeBridge.get(6113);
			}
			DetailItem wheel = new DetailItem(R.string.finder_hit_detail_wheelchairAccessibility, wheelchair, context);

			items.add(street);
			items.add(city);
			items.add(district);
			items.add(wheel);
			return new DetailSection(NativeBridge.get(6114), items);
		}

		/**
		 * Holds only the name and the bank code rows, under a NativeBridge title.
		 */
		public static DetailSection buildBankSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			DetailItem name = new DetailItem(R.string.finder_hit_detail_name, location.getName(), context);
			DetailItem blz = new DetailItem(R.string.finder_hit_detail_blz, location.getBankcode(), context);

			items.add(name);
			items.add(blz);
			return new DetailSection(NativeBridge.get(6115), items);
		}

		public static DetailSection buildContactSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			DetailItem phone;
			// The phone value falls back in three steps. If both area and number are present, they
			// are joined by NativeBridge string 6117. If only the number is present, it is used
			// alone. Otherwise placeholder 6116 is used, so an area without a number is dropped.
			if (location.getPhoneArea() != null && location.getPhoneNumber() != null) {
				phone = new DetailItem(R.string.finder_hit_detail_phone, location.getPhoneArea() + NativeBridge.get(6117)
					+ location.getPhoneNumber(), context);
			} else {
				if (location.getPhoneNumber() != null) {
					phone = new DetailItem(R.string.finder_hit_detail_phone, location.getPhoneNumber(), context);
				} else {
					phone = new DetailItem(R.string.finder_hit_detail_phone, NativeBridge.get(6116), context);
				}
			}
			// The email is stored unchanged; DetailsAdapter autolinks it when it is not empty.
			DetailItem email = new DetailItem(R.string.finder_hit_detail_email, location.getEmail(), context);

			DetailItem internet;
			String url = location.getUrl();
			// A URL that does not start with string 6118 gets string 6119 prepended. The value is
			// then assembled from fragments 6120, 6121 and 6122 around the adjusted URL and the
			// unmodified getUrl(). DetailsAdapter renders the result with Html.fromHtml.
			if (url != null) {
				if (!url.startsWith(NativeBridge.get(6118))) {
					url = NativeBridge.get(6119) + url;
				}

				internet = new DetailItem(R.string.finder_hit_detail_internet,
					NativeBridge.get(6120) + url + NativeBridge.get(6121) + location.getUrl() + NativeBridge.get(6122), context);
			} else {
				// A missing URL gets the same placeholder as a missing phone number. Because that
				// placeholder is not empty, DetailsAdapter still renders it as HTML and enables
				// links on it.
				internet = new DetailItem(R.string.finder_hit_detail_internet, NativeBridge.get(6116), context);
			}

			items.add(phone);
			items.add(email);
			items.add(internet);
			return new DetailSection(NativeBridge.get(6123), items);
		}

		public static DetailSection buildPositionSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			// Latitude and longitude are joined as text by String.valueOf around a NativeBridge
			// separator. The distance row uses the location's own formatted distance.
			DetailItem position = new DetailItem(R.string.finder_hit_detail_position,
				String.valueOf(location.getLatitude()) + NativeBridge.get(6124) + String.valueOf(location.getLongitude()),
				context);
			DetailItem distance = new DetailItem(R.string.finder_hit_detail_distance, location.getFormattedDistance(),
				context);

			items.add(position);
			items.add(distance);
			return new DetailSection(NativeBridge.get(6125), items);
		}

		/**
		 * The order of these calls sets the order of the sections on screen: bank, address,
		 * contact, position.
		 */
		public static List<DetailSection> buildAllSections(final Context context, final BankLocation location) {
			List<DetailSection> sections = new ArrayList<DetailSection>();

			sections.add(buildBankSection(context, location));
			sections.add(buildAddressSection(context, location));
			sections.add(buildContactSection(context, location));
			sections.add(buildPositionSection(context, location));
			return sections;
		}
	}

	/**
	 * Builds the screen for ATM locations. Compared with DetailsBuilder, it has no contact section
	 * and no wheelchair row, and its bank section adds the city as a name_location row. Its titles
	 * and separators come from its own NativeBridge ids.
	 */
	private static class AtmDetailsBuilder {

		public static DetailSection buildAtmAddressSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			DetailItem street = new DetailItem(R.string.finder_hit_detail_address, location.getStreet(), context);
			DetailItem city = new DetailItem(R.string.finder_hit_detail_location, location.getZipCode()
				+ NativeBridge.get(6070) + location.getCity(), context);
			DetailItem district = new DetailItem(R.string.finder_hit_detail_sublocation, location.getDistrict(), context);

			items.add(street);
			items.add(city);
			items.add(district);
			return new DetailSection(NativeBridge.get(6071), items);
		}

		public static DetailSection buildAtmBankSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			DetailItem name = new DetailItem(R.string.finder_hit_detail_name, location.getName(), context);
			DetailItem blz = new DetailItem(R.string.finder_hit_detail_blz, location.getBankcode(), context);
			DetailItem nameLoc = new DetailItem(R.string.finder_hit_detail_name_location, location.getCity(), context);

			items.add(name);
			items.add(blz);
			items.add(nameLoc);
			return new DetailSection(NativeBridge.get(6072), items);
		}

		public static DetailSection buildAtmPositionSection(final Context context, final BankLocation location) {
			List<DetailItem> items = new ArrayList<DetailItem>();

			DetailItem position = new DetailItem(R.string.finder_hit_detail_position,
				String.valueOf(location.getLatitude()) + NativeBridge.get(6073) + String.valueOf(location.getLongitude()),
				context);
			DetailItem distance = new DetailItem(R.string.finder_hit_detail_distance, location.getFormattedDistance(),
				context);

			items.add(position);
			items.add(distance);
			return new DetailSection(NativeBridge.get(6074), items);
		}

		/**
		 * ATM sections appear as bank, address, position, with no contact section between them.
		 */
		public static List<DetailSection> buildAtmSections(final Context context, final BankLocation location) {
			List<DetailSection> sections = new ArrayList<DetailSection>();

			sections.add(buildAtmBankSection(context, location));
			sections.add(buildAtmAddressSection(context, location));
			sections.add(buildAtmPositionSection(context, location));
			return sections;
		}
	}

	@Override
	public ActivityDelegate<BankLocation, Object> createActivityDelegate() {
		// BaseActivity gets its screen and menu behavior from this delegate.
		return new DetailsController();
	}

	// ---------------------------- Inner Classes  ------------------------------

	class DetailsController extends ActivityDelegate<BankLocation, Object> {

		public DetailsController() {
			super(FinderHitDetailsActivity.this, BankingApplication.lifecycleCallbacks);
		}

		private void checkPendingNavigation() {
			// Although named as a check, this method returns CENTER_MAP with the shown location as
			// the result and closes the screen. The caller decides what to do with it.
			setResult(ResultCode.CENTER_MAP, (Serializable) getParams());
			FinderHitDetailsActivity.this.finish();
		}

		private void takePendingNavigation() {
			// The dialog message is alert_route_msg for a logged-in user and leaving_app_hint
			// otherwise. Only the positive button starts navigation; any other choice leaves the
			// screen open with its current result.
			showDialog(getString(R.string.alert_route_title),
					getString(SessionManager.getInstance().hasCurrentUser()
							? R.string.alert_route_msg : R.string.leaving_app_hint),
					getString(R.string.alert_route_positive), null, getString(R.string.alert_route_negative),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								startNavigation();
							}
						}
					});
		}

		private void startSearch() {
			// Hands the location back under SEARCH so the caller can act on it after this screen
			// finishes.
			setResult(ResultCode.SEARCH, (Serializable) getParams());
			FinderHitDetailsActivity.this.finish();
		}

		private void startNavigation() {
			// The first attempt uses prefix 6054, separator 6055 and intent action 6056 around the
			// coordinates. If no activity handles it, the error is logged and the intent is
			// rebuilt with prefix 6059 and the same separator and action. If that also fails, the
			// second error is logged and error_no_navigation is shown. The screen is not finished
			// in any of these cases.
			Uri intentUri = Uri.parse(NativeBridge.get(6054) + getParams().getLatitude()
				+ NativeBridge.get(6055) + getParams().getLongitude());
			Intent intent = new Intent(NativeBridge.get(6056), intentUri);

			try {
				FinderHitDetailsActivity.this.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				String tag = NativeBridge.get(6057);
				AppLogFacade.logErrorWithCause(tag, NativeBridge.get(6058), e);

				// no handler for the first URI, retry with the alternative one
				intentUri = Uri.parse(NativeBridge.get(
						6059) + getParams().getLatitude()
					+ NativeBridge.get(6055) + getParams().getLongitude());

				intent = new Intent(NativeBridge.get(6056), intentUri);
				try {
					FinderHitDetailsActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					AppLogFacade.logErrorWithCause(tag, NativeBridge.get(6060), ex);
					showErrorDialog(getString(R.string.error_no_navigation), (DialogInterface.OnClickListener) null);
				}
			}

		}

		@Override
		public void onCreateScreen(Bundle bundle) {
			// The layout has to be set before findViewById can find R.id.list.
			setLayoutRes(R.layout.default_list_wrapped);

			ListView list = (ListView)findViewById(R.id.list);

			FinderHitDetailsActivity activity = FinderHitDetailsActivity.this;

			List<DetailSection> sections;
			// getParams() is the BankLocation the caller passed in, and its isAtm flag decides
			// which builder is used.
			if (getParams().isAtm()) {
				sections = AtmDetailsBuilder.buildAtmSections(activity, getParams());
			} else {
				sections = DetailsBuilder.buildAllSections(activity, getParams());
			}

			list.setAdapter(new DetailsAdapter(activity, sections, DetailSection.class));
			ActionBarTheme.getCurrent().onStyleList(FinderHitDetailsActivity.this, list);

			FinderHitDetailsActivity.this.setTitle(getString(R.string.finder_hits_detail_title));

			// The base screen setup runs last, after the list has its adapter and styling.
			super.onCreateScreen(bundle);
		}

		@Override
		public boolean initialize(Bundle savedInstanceState) {
			// Leaving without a menu action reports a cancel. The caller then stays open.
			FinderHitDetailsActivity.this.setResult(Activity.RESULT_CANCELED);

			return super.initialize(savedInstanceState);
		}

		@Override
		public boolean allowsFragments() {
			// Fragments are allowed only when BankingApplication.isSecure() returns true.
			return BankingApplication.isSecure();
		}

		@Override
		public boolean onMenuItemClicked(final MenuItem item) {
			// prepareMenu uses ResultCode codes as item ids, so fromCode maps a clicked item back
			// to its action. Any other code returns false and leaves the click unhandled here.
			ResultCode resultCode = ResultCode.fromCode(item.getItemId());

			switch (resultCode) {
				case CENTER_MAP:
					checkPendingNavigation();
					return true;
				case ROUTE:
					takePendingNavigation();
					return true;
				case SEARCH:
					startSearch();
					return true;
			}

			return false;
		}

		@Override
		public boolean prepareMenu(final Menu menu) {

			// Adds three items in order: center map, location search, route. Their ids are the
			// codes that onMenuItemClicked switches on.
			menu.add(Menu.NONE, ResultCode.CENTER_MAP.getCode(),
				Menu.NONE, R.string.menu_item_center_map);
			menu.add(Menu.NONE, ResultCode.SEARCH.getCode(),
				Menu.NONE, R.string.menu_item_center_location_search);
			menu.add(Menu.NONE, ResultCode.ROUTE.getCode(),
				Menu.NONE, R.string.menu_item_route);

			return true;
		}
	}
}
