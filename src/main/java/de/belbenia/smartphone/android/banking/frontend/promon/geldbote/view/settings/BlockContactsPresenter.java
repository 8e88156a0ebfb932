/*
 * Backs the screen where the user marks contacts as blocked. Every refresh, from a search or a
 * cancelled sync, takes the visible contacts, sorts them by name and passes the full list and its
 * blocked subset to the view. startSync hands this presenter to BlockedContactsManager as its
 * ContactListener, so sync events come back through onClosed, onCancelled and onContactSelected.
 * saveAndClose writes the blocked subset and sets result 116 only when the manager reports a
 * successful save; SettingsPresenter reads that code as a changed block list.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.settings;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.blocklist.BlockedContactsManager;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.AvatarUtils;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteDataProvider;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.ActivityView;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.view.presenter.TimeoutPresenter;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BlockContactsPresenter extends TimeoutPresenter implements BlockedContactsManager.ContactListener {

	private final BlockContactsView view;
	private final BlockedContactsManager contacts;

	public BlockContactsPresenter(BlockContactsView view, Session session) {
		super(view);

		this.view = view;
		this.contacts = new BlockedContactsManager(session);
	}

	interface BlockContactsView extends ActivityView {
		void showContacts(List<GeldboteKontaktItem> searchList, List<GeldboteKontaktItem> block);
		void setResult(int resultId);
		void finish();
	}

	/**
	 * Sorts by name with String.compareTo, so the order is case-sensitive, with uppercase before
	 * lowercase, and a null name throws.
	 */
	private static Comparator<GeldboteKontaktItem> nameComparator = new Comparator<GeldboteKontaktItem>() {
		@Override
		public int compare(GeldboteKontaktItem o1, GeldboteKontaktItem o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};

	/**
	 * Builds a new list of the items flagged blocked, in input order; an empty input gives an
	 * empty list.
	 */
	private List<GeldboteKontaktItem> filterBlocked(List<GeldboteKontaktItem> visibleContacts) {
		List<GeldboteKontaktItem> blockList = new ArrayList<>();
		for (GeldboteKontaktItem item : visibleContacts) {
			if (item.isBlockiert())
				blockList.add(item);
		}

		return blockList;
	}

	@Override
	public void onContactSelected(String msg) {
		// The message is shown in a dialog, and the screen closes once the dialog's callback runs.
		view.showDialog(msg, new Runnable() {
			@Override
			public void run() {
				view.finish();
			}
		});
	}

	public void search(String query) {
		// A search starts from the provider's visible contacts, not the manager's list used in
		// onCancelled. The filtered list is sorted in place, so it must be modifiable.
		List<GeldboteKontaktItem> searchList = GeldboteDataProvider.getInstance().getVisibleKontakte();
		searchList = AvatarUtils.filterContacts(searchList, query);
		Collections.sort(searchList, nameComparator);

		List<GeldboteKontaktItem> blockList = filterBlocked(searchList);
		view.showContacts(searchList, blockList);
	}

	@Override
	public void onCancelled() {
		hideDialog();

		// After a cancelled sync the manager's full list is shown again, without any search
		// filter.
		List<GeldboteKontaktItem> searchList = contacts.getVisibleContacts();
		Collections.sort(searchList, nameComparator);

		List<GeldboteKontaktItem> blockList = filterBlocked(searchList);
		view.showContacts(searchList, blockList);
	}

	@Override
	public void onClosed() {
		showTitle(R.string.gb_loadmsg_synchcontacts);
	}

	public void startSync() {
		contacts.startSync(this, view.getContext());
	}

	public void saveAndClose() {
		// The saved block list comes from the provider's unfiltered visible contacts, so blocked
		// contacts hidden by the current search are saved too.
		List<GeldboteKontaktItem> contactList = GeldboteDataProvider.getInstance().getVisibleKontakte();
		List<GeldboteKontaktItem> blockContacts = filterBlocked(contactList);
		if (contacts.saveBlockedContacts(blockContacts, view.getContext())) {
			view.setResult(116);
		}
		// The screen closes whether or not the save worked; without result 116 the caller sees no
		// change.
		view.finish();
	}
}
