/*
 * Builds the settings screen as a sectioned, drag-sortable list with two sections. The general
 * section holds entries chosen by feature flags, session, database and device state. The banks
 * section lists the primary bank access, the HBCI accesses found in the account groups, and a
 * final add-access entry. The inner delegate builds the list in onCreate and rebuilds the sections
 * from the bank state after results, deletions and moves. An edit menu item switches rows between
 * tap navigation and delete buttons, and dragging reorders HBCI accesses in the bank state.
 * Tapping a row runs its type's execute with the access identification.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStatus;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.promon.session.BankingSession;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.auth.fingerprint.FingerprintController;
import app.main.BankingApplication;
import app.session.SessionManager;
import app.log.StringUtils;
import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import androidx.core.view.MenuItemCompat;
import app.strings.NativeBridge;

import widget.list.dragsort.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingsOverviewFragment extends BaseFragment<Serializable, Void> {
	class SettingsPage extends FragmentDelegate<Serializable, Void> implements DragSortListView.DropListener, DragSortListView.DragListener {
		/**
		 * When true, enabled rows show a delete button instead of the reorder handle, row taps are
		 * detached, and canDrag refuses every row.
		 */
		private boolean editMode;

		private MenuItem editMenuItem;

		private DragSortListView listView;

		private SectionedAdapter<SettingsSection, SettingsItem> sectionAdapter;

		/**
		 * Recomputed on every refreshSections; true only with at least two HBCI accesses, and it
		 * drives both the edit menu visibility and canDrag.
		 */
		private boolean hasMultipleForeignBanks;

		public SettingsPage() {
			super(SettingsOverviewFragment.this, BankingApplication.lifecycleCallbacks);
		}

		private void setupListView() {

			TypedValue value = new TypedValue();
			Activity activity = getActivity();
			activity.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);

			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = (int) DisplayUtils.dpToPx(activity, 40.0F);

			// Only rows whose adapter item is a SettingsItem of type FREMDBANK can be dragged; the
			// instanceof check rejects any row whose adapter item is not a SettingsItem.
			listView = new DragSortListView(getContext(), null, height, height) {
				@Override
				public boolean isRowDraggable(int position) {
					Object item = sectionAdapter.getItem(position);
					boolean foreignBank = item instanceof SettingsItem && (((SettingsItem) item).getType() == SettingsItem.Type.FREMDBANK);
					return foreignBank;
				}
			};

			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			listView.setScrollbarFadingEnabled(true);
			listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			// The adapter starts with no sections; refreshSections supplies them, so it must run
			// after this assignment and before the adapter is attached.
			sectionAdapter = new SectionedAdapter<SettingsSection, SettingsItem>(getContext(), (SettingsSection[]) null, SettingsSection.class) {
				@Override
				public int getSectionItemCount(SettingsSection section) {
					return SettingsSection.getItems(section).size();
				}

				@Override
				public SettingsItem getSectionItem(SettingsSection section, int position) {
					// The section accessor returns a raw List, hence the cast to SettingsItem.
					return (SettingsItem) SettingsSection.getItems(section).get(position);
				}

				@Override
				public String getSectionTitle(SettingsSection section, int position) {
					return SettingsPage.this.getString(SettingsSection.getTitleRes(section));
				}

				@Override
				public View getItemView(int position, View convertView, ViewGroup parent) {

					// A new row is inflated on every call, and convertView is not used.
					View listViewItem = LayoutInflater.from(getContext()).inflate(R.layout.einstellungen_list, parent, false);

					final ImageView reorderImageView = (ImageView) listViewItem.findViewById(R.id.img_reorder);
					reorderImageView.setColorFilter(ContextCompat.getColor(getContext(), ActionBarTheme.getCurrent().getDefaultTextColor()));

					SettingsItem item = getItemAt(position);

					TextView title = (TextView) listViewItem.findViewById(R.id.einstellungen_text);
					title.setText(item.getTitle());
					final Button button = (Button) listViewItem.findViewById(R.id.btn_delete);
					// The listener keeps the position from bind time and looks the item up again
					// on click.
					button.setOnClickListener(new DeleteClickListener(position));
					// The delete button starts hidden, so disabled rows never show it and keep the
					// layout's default handle visibility. Enabled rows are FREMDBANK rows when at
					// least two exist, and they swap the handle for the button in edit mode.
					button.setVisibility(View.GONE);

					if(item.isEnabled()) {
						if (!editMode) {
							reorderImageView.setVisibility(View.VISIBLE);
							button.setVisibility(View.GONE);
						} else {
							reorderImageView.setVisibility(View.GONE);
							button.setVisibility(View.VISIBLE);
						}
					}

					return listViewItem;
				}

			};

			// Fills the adapter before it is attached, so the first layout already has both
			// sections.
			refreshSections();

			listView.setAdapter(sectionAdapter);
			listView.setOnItemClickListener(new ItemClickListener());
			listView.setDragListener(this);
			listView.setDropListener(this);

			attachContentView(listView);

			ActionBarTheme.getCurrent().onStyleList(getContext(), listView);
		}

		/**
		 * Rebuilds both sections from current state. The banks section lists the primary bank
		 * first, then the HBCI accesses, then the add-access entry. For example, two HBCI accesses
		 * give a count of 2, so hasMultipleForeignBanks becomes true and both rows are enabled.
		 * One access gives false, and its row can neither be dragged nor deleted.
		 */
		private void refreshSections() {
			List<SettingsItem> generalItems = new ArrayList<>();
			addSettingsItems(generalItems);

			List<SettingsSection> list = new ArrayList<>();
			list.add(new SettingsSection(R.string.settings_section_general, generalItems));

			List<SettingsItem> bankItems = new ArrayList<>();
			addBelbeniaBank(bankItems);

			int numErnBanks = addForeignBanks(bankItems);
			hasMultipleForeignBanks = numErnBanks > 1;

			// The add-access entry carries no access, so a tap passes a null identifier to its
			// type.
			SettingsItem item = new SettingsItem(getString(R.string.settings_add_account), NativeBridge.get(3624), null, SettingsItem.Type.ADD_ACCESS, false);
			bankItems.add(item);

			list.add(new SettingsSection(R.string.settings_section_banks, bankItems));

			sectionAdapter.setSections(list.toArray(new SettingsSection[list.size()]));
			sectionAdapter.notifyDataSetChanged();
		}

		/**
		 * Returns how many HBCI accesses were found. Every row is enabled only when there are at
		 * least two. With none, nothing is added and 0 is returned.
		 */
		private int addForeignBanks(List<SettingsItem> items) {
			List<BankAccess> hbciAccesses = getHbciAccesses();
			int numHBCIAccesses = hbciAccesses.size();
			boolean enabled = false;
			if (numHBCIAccesses > 0) {
				if (numHBCIAccesses > 1) {
					enabled = true;
				}
				for (BankAccess hbciAccess : hbciAccesses) {
					SettingsItem item = new SettingsItem(hbciAccess.getBankName(), hbciAccess.getUserID(), hbciAccess, SettingsItem.Type.FREMDBANK, enabled);
					items.add(item);
				}
			}
			return numHBCIAccesses;
		}

		/**
		 * Adds the primary bank only if the bank state has one. An empty bank name falls back to
		 * the settings_bank_title string. The row is never enabled, so it cannot be deleted or
		 * dragged.
		 */
		private void addBelbeniaBank(List<SettingsItem> items) {
			UserAccount currentUser = SessionManager.getInstance().bankState().getCurrentUser();
			BankAccess primaryAccess = SessionManager.getInstance().bankState().getBelbeniaAccess();
			if (primaryAccess != null) {
				BankAccess belbeniaAccess = SessionManager.getInstance().bankState().getBelbeniaAccess();
				String title = StringUtils.isNotEmpty(belbeniaAccess.getBankName()) ? belbeniaAccess.getBankName() : getString(R.string.settings_bank_title);
				SettingsItem item = new SettingsItem(title, belbeniaAccess.getUserID(), belbeniaAccess, SettingsItem.Type.PRIMAERBANK, false);
				items.add(item);
			}
		}

		/**
		 * The edit item is fetched back with getItem(0), which relies on it being the first item
		 * in this menu.
		 */
		@Override
		public boolean prepareMenu(Menu menu) {
			// Register "Bearbeiten" (edit) menu option on the actionbar
			menu.add(NOT_GROUPED, MOI_EDIT, 0, R.string.item_bearbeiten);
			editMenuItem = menu.getItem(0);
			MenuItemCompat.setShowAsAction(editMenuItem, 6);
			updateEditMenuVisibility();
			return false;
		}

		/**
		 * Only show "Bearbeiten" menu option for bank entries if there is more than one entry for selection.
		 */
		private void updateEditMenuVisibility() {
			// Needs editMenuItem to be set, so callers must run after prepareMenu.
			if (hasMultipleForeignBanks) {
				editMenuItem.setVisible(true);
			}
			else {
				editMenuItem.setVisible(false);
			}
		}

		/**
		 * An OK result for the device-binding request only switches MainActivity to its default
		 * selection. Any other result that is not a cancel rebuilds the sections and resets the
		 * menu title. After a changed-accesses result from add-access with data, the returned bank
		 * code is also added as a favorite.
		 */
		@Override
		public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
			if (resultCode == ResultCode.RESULT_OK && requestCode == RequestCode.GERAETEBINDUNG_REQUEST_CODE) {
				MainActivity.selectDefault(getContext());
			}
			else if(resultCode != ResultCode.RESULT_CANCELED) {
				refreshSections();

				if (editMenuItem != null) {
					editMenuItem.setTitle(R.string.item_bearbeiten);
					updateEditMenuVisibility();
				}

				if(requestCode == RequestCode.REQUEST_CODE_ADD_ACCESS && resultCode == ResultCode.RESULT_MULTIBANKING_ACCESSES_CHANGED && data != null) {
					String bankCode = (String) getResultExtra(data);
					MainActivity.addFavorite(bankCode);
				}
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Runs after the base onCreate, so the list is built and attached as the content view
			// right away.
			setupListView();
		}

		/**
		 * Each tap of the edit item toggles the mode. Entering edit mode detaches the item click
		 * listener so taps cannot navigate while delete buttons are shown, and leaving it installs
		 * a new listener. notifyDataSetChanged then rebinds the rows to swap the handles and
		 * buttons. The method returns true for every item.
		 */
		@Override
		public boolean onMenuItemClicked(final MenuItem item) {
			int id = item.getItemId();
			if (id == MOI_EDIT) {
				if (!editMode) {
					editMode = true;
					item.setTitle(R.string.item_abbrechen);
					listView.setOnItemClickListener(null);
				}
				else {
					editMode = false;
					item.setTitle(R.string.item_bearbeiten);
					listView.setOnItemClickListener(new ItemClickListener());
				}

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sectionAdapter.notifyDataSetChanged();
					}
				});
			}
			return true;
		}

		@Override
		public void onDragStarted(int i, int i1) {

		}

		/**
		 * Refuses in edit mode. Otherwise it allows only FREMDBANK rows, and only when at least
		 * two HBCI accesses exist.
		 */
		@Override
		public boolean canDrag(int position) {
			if (editMode) {
				return false;
			}
			if (hasMultipleForeignBanks && !editMode) {
				Object item = sectionAdapter.getItem(position);
				return item instanceof SettingsItem && ((SettingsItem) item).getType() == SettingsItem.Type.FREMDBANK;
			}
			return false;
		}

		/**
		 * from and to are adapter positions, and only their difference is passed on. For example,
		 * dragging from 5 to 3 gives an offset of -2, which moves that access two places up in the
		 * bank state's HBCI order. The sections are then cleared and rebuilt, so the list shows
		 * the stored order.
		 */
		@Override
		public void onItemMoved(int from, int to) {
			if (from == to) {
				return;
			}
			BankAccess access = sectionAdapter.getItemAt(from).getAccess();
			int offset = to - from;

			SessionManager.getInstance().bankState().moveHBCIAccess(access, offset);

			sectionAdapter.clearSections();
			refreshSections();
		}

		/**
		 * Adds the general entries in this order, each under its own condition. Reset is always
		 * added.
		 */
		private void addSettingsItems(List<SettingsItem> list) {
			boolean databaseExists = SessionManager.getInstance().isDatabaseExists();
			if (databaseExists || ActionBarTheme.getAll().length > 1) {
				list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.settings_general), NativeBridge.get(3626), null, SettingsItem.Type.GENERAL, false));
			}
			if (BankingFacade.getInstance().isFavoritesAvailable()) {
				list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.settings_favorites), NativeBridge.get(3627), null, SettingsItem.Type.FAVORITES, false));
			}
			if(FeatureMenuEntry.GELDBOTE.isEnabledFor(getContext())) {
				if(GeldboteStore.getInstance().getState().getAppState() != null) {
					if (GeldboteStore.getInstance().hasCurrentAccess()) {
						GeldboteStatus geldboteStatus = GeldboteStore.getInstance().getState();
						// The Geldbote entry appears when an mTAN is pending and the status is
						// active, or when none is pending and the status is available.
						if ((GeldboteStore.getInstance().isMtanPending() && geldboteStatus.isAktiv())
								|| (!GeldboteStore.getInstance().isMtanPending() && geldboteStatus.isAvailable())) {
							list.add(new SettingsItem(SessionManager.getInstance().getSessionId(), NativeBridge.get(3628), null, SettingsItem.Type.GELDBOTE, false));
						}
					}
				}
			}
			BankAccess belbeniaAccess = SessionManager.getInstance().bankState().getBelbeniaAccess();
			if (belbeniaAccess != null && belbeniaAccess.isBelbeniaAccess()) {
				final BankingSession bankingSession = new BankingSession();
				if (bankingSession.isAccountStateActive()) {
					list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.settings_registrierung_geraetebindung), NativeBridge.get(3629), null, SettingsItem.Type.REGISTRIERUNG_GERAETEBINDUNG, false));
				}
			}
			// the credit card alert entry uses the primary access, or the B21 access if there is none
			if (FeatureMenuEntry.KREDITKARTENALERTS.isEnabledFor(getContext())) {
				BankAccess belbeniaAccess2 = SessionManager.getInstance().bankState().getBelbeniaAccess();
				belbeniaAccess = belbeniaAccess2 == null ? SessionManager.getInstance().bankState().getB21Zugang() : belbeniaAccess2;
				list.add(new SettingsItem(FeatureMenuEntry.KREDITKARTENALERTS.getLabel(getContext()),
						NativeBridge.get(3630), belbeniaAccess, SettingsItem.Type.KREDITKARTEN_ALERT, false));
			}
			if (SessionManager.getInstance().canLogin()) {
				list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.settings_reset_promon_entry), NativeBridge.get(3631), null, SettingsItem.Type.RESET_PROMON, false));
			}
			list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.settings_reset_entry), NativeBridge.get(3632), null, SettingsItem.Type.RESET, false));
			// Manage accounts needs an existing database and at least one access, either the
			// primary access or any HBCI access.
			if (SessionManager.getInstance().isDatabaseExists()) {
				List<BankAccess> accesses = new ArrayList<>();
				BankAccess primaryAzugang = SessionManager.getInstance().bankState().getBelbeniaAccess();
				if(primaryAzugang != null) {
					accesses.add(primaryAzugang);
				}
				if(getHbciAccesses() != null) {
					accesses.addAll(getHbciAccesses());
				}
					if(accesses.size() > 0) {
					list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.manage_accounts), NativeBridge.get(3633), null, SettingsItem.Type.MANAGE_ACCOUNTS, false));
				}
			}

			// The fingerprint entry is shown only when the controller reports fingerprint as
			// disabled, and never for the user matched by isVrNetUser.
			if(!isVrNetUser()) {
				final Context context = getContext();
				FingerprintController fingerprintController = new FingerprintController(context);
				if(fingerprintController.isFingerprintDisabled()) {
					list.add(new SettingsItem(SettingsOverviewFragment.this.getString(R.string.settings_fingerprint), NativeBridge.get(3634), null, SettingsItem.Type.FINGERPRINT, false));
				}
			}
		}

		/**
		 * Compares the current user's VRNet key case-insensitively with a fixed string, and
		 * returns false when there is no current user.
		 */
		private boolean isVrNetUser() {
			UserAccount user = SessionManager.getInstance().bankState().getCurrentUser();
			if(user != null) {
				return NativeBridge.get(3625).equalsIgnoreCase(user.getVRNetKey());
			}
			return false;
		}

		/**
		 * Gives one entry for each account group whose access is HBCI. The result is never null,
		 * and it is empty when the bank state returns no groups.
		 */
		private List<BankAccess> getHbciAccesses() {
			AccountGroup[] accountGroups = SessionManager.getInstance().bankState().getGroupedAccounts(null);
			List<BankAccess> hbciAccesses = new ArrayList<>();
			if (accountGroups != null && accountGroups.length > 0) {
				for (AccountGroup group : accountGroups) {
					BankAccess access = group.getZugang();
					if (access != null && access.isHBCIAccess()) {
						hbciAccesses.add(access);
					}
				}
			}
			return hbciAccesses;
		}

		/**
		 * Used as the menu item id, and its value 0 is also checked in onMenuItemClicked.
		 */
		private static final int MOI_EDIT = 0;

		/**
		 * The value 0 equals Menu.NONE.
		 */
		private static final int NOT_GROUPED = 0;

		private class DeleteClickListener implements android.view.View.OnClickListener {

			private int position;

			public DeleteClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				final SettingsItem item = (SettingsItem) sectionAdapter.getItem(position);
				if (item.getAccess() != null) {
					showDialog(getString(R.string.settings_warning_title), getString(R.string.settings_delete_message), getString(R.string.settings_delete_confirm), null, getString(R.string.settings_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								BankAccess access = item.getAccess();
								SessionManager.getInstance().removeBankAccess(getContext(), access.getBankCode(), access.getUserID());
								editMode = false;
								sectionAdapter.clearSections();
								refreshSections();
								editMenuItem.setTitle(R.string.item_bearbeiten);
								updateEditMenuVisibility();
								listView.setOnItemClickListener(new ItemClickListener());
							}
							sectionAdapter.notifyDataSetChanged();
						}
					});
				}
			}

		}

		/**
		 * Dispatches a tap to the item's type, passing the access identification, or null when the
		 * item has no access.
		 */
		private class ItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				SettingsItem item = (SettingsItem) adapterView.getAdapter().getItem(position);
				BankAccess access = item.getAccess();

				String identifier = access != null ? access.getIdentifikation() : null;
				item.getType().execute(SettingsPage.this, identifier);
			}

		}
	}

	@Override
	public SettingsPage createFragmentDelegate() {
		return new SettingsPage();
	}

	/**
	 * Holds a title resource and its items. The static accessors let the adapter read them, with
	 * items returned as a raw List.
	 */
	private static final class SettingsSection {
		private int titleRes;

		private List<SettingsItem> items;

		private SettingsSection(int titleRes, List<SettingsItem> items) {
			this.titleRes = titleRes;
			this.items = items;
		}

		public static List getItems(SettingsSection settingsSection) {
				return settingsSection.items;
		}

		public static int getTitleRes(SettingsSection settingsSection) {
			return settingsSection.titleRes;
		}
	}

}
