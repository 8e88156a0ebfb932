package de.belbenia.smartphone.android.banking.frontend.common;

import android.content.Context;

import app.ui.adapter2.SectionedAdapter;
import app.session.BankInfo;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.sparda.banking.privat.R;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

/**
 * One section per AccountGroup. The items of a section are the entries of its
 * getVertragsgegenstaende() array.
 */
public abstract class AccountsAdapter extends SectionedAdapter<AccountGroup, BankContract> {

	/**
	 * Constructor, der uebergebene Kontengruppe einfuellt
	 * 
	 * @param context context
	 * @param kontenGruppe kontenGruppe
	 */
	public AccountsAdapter(Context context, AccountGroup[] kontenGruppe) {

		super(context, kontenGruppe, AccountGroup.class);

	}

	/**
	 * displayName
	 *
	 * @param kontenGruppe kontenGruppe
	 * @return String name
	 */
	private String displayName(AccountGroup kontenGruppe) {

		String name;

		if (kontenGruppe.getName() != null)
			name = kontenGruppe.getName();
		else
			name = null;

		return name;

	}

	/**
	 * getSectionItemCount
	 * 
	 * @param kontenGruppe kontenGruppe
	 * @return int
	 */
	@Override
	public int getSectionItemCount(AccountGroup kontenGruppe) {

		// The group's array must be non-null. An empty array gives an empty section.
		return kontenGruppe.getVertragsgegenstaende().length;

	}

	/**
	 * Liefert die Kundennummer oder, falls nicht vorhanden, die UserID des Zugangs
	 *
	 * @param kontenGruppe kontenGruppe
	 * @return String str
	 */
	private String customerNumberOrUserId(AccountGroup kontenGruppe) {

		String str;

		// The customer number wins over the access's user ID. The result is null when neither is
		// present.
		if (kontenGruppe.getKundennummer() != null)
			str = kontenGruppe.getKundennummer();
		else
			if (kontenGruppe.getZugang() != null && kontenGruppe.getZugang().getUserID() != null)
				str = kontenGruppe.getZugang().getUserID();
			else
				str = null;

		return str;

	}

	/**
	 * getSectionItem
	 *
	 * @param kontenGruppe kontenGruppe
	 * @param position position
	 * @return BankContract securityAccount
	 */
	@Override
	public BankContract getSectionItem(AccountGroup kontenGruppe, int position) {

		BankContract securityAccount;

		// position indexes the group's own array, not the whole list.
		securityAccount = kontenGruppe.getVertragsgegenstaende()[position];

		return securityAccount;
	}

	/**
	 * getSectionTitle
	 *
	 * @param kontenGruppe kontenGruppe
	 * @param position position
	 * @return String title
	 */
	@Override
	public String getSectionTitle(AccountGroup kontenGruppe, int position) {

		String title;
		String customerNumberOrUserId;
		String displayName;

		customerNumberOrUserId = customerNumberOrUserId(kontenGruppe);
		displayName = displayName(kontenGruppe);
		title = null;

		// Without a database the bank name is never resolved, and the title uses only the number
		// and the display name.
		if (SessionManager.getInstance().isDatabaseExists()) {

			String bankInfoName;

			bankInfoName = resolveBankName(kontenGruppe);

			// The overall group always gets a null title on this path.
			if (!kontenGruppe.isOverall()) {

				if (!StringUtils.isEmpty(bankInfoName) || !StringUtils.isEmpty(customerNumberOrUserId)) {

					// The title with the display name is used only for isBelbeniaAccess accesses
					// that have a name. Others get the bank name and number only.
					if (kontenGruppe.getZugang() != null && kontenGruppe.getZugang().isBelbeniaAccess() && displayName != null) {

						title = this.getContext().getString(R.string.accounts_blz_name_section_title, bankInfoName, customerNumberOrUserId, displayName);

					} else {

						title = this.getContext().getString(R.string.accounts_blz_section_title, bankInfoName, customerNumberOrUserId);

					}

				} else {

					title = displayName;

				}

			}

		} else {

			title = formatTitle(customerNumberOrUserId, displayName);

		}

		return title;

	}

	/**
	 * formatTitle
	 *
	 * @param customerNumberOrUserName customerNumberOrUserName
	 * @param displayName displayName
	 * @return String title
	 */
	private String formatTitle(String customerNumberOrUserName, String displayName) {

		String title;

		// With both values the formatted title is used. With only a display name, that name is
		// used. Otherwise the title is null, even when a number exists.
		if (customerNumberOrUserName != null && displayName != null) {

			title = this.getContext().getString(R.string.accounts_section_title, customerNumberOrUserName, displayName);

		} else {

			if (displayName != null) {

				title = displayName;

			} else {

				title = null;

			}

		}

		return title;

	}

	/**
	 * resolveBankName
	 *
	 * @param kontenGruppe kontenGruppe
	 * @return String bankName
	 */
	private String resolveBankName(AccountGroup kontenGruppe) {

		BankInfo bankInfo;
		String bankName;

		bankName = NativeBridge.a(20614);

		// Stored bank info is consulted only for an access where isPrimaereB21Verbindung() is
		// true.
		if (kontenGruppe != null && kontenGruppe.getZugang() != null && kontenGruppe.getZugang().isPrimaereB21Verbindung()) {

			bankInfo = SessionManager.getInstance().bankState().getApplicationSettings(this.getContext()).findMostRecentBank();

			if (bankInfo != null && StringUtils.equals(bankInfo.getBankCode(), kontenGruppe.getZugang().getBankCode())) {

				// When getBankname2() is null, the starting value of bankName is appended instead.
				// trim() then strips leading and trailing whitespace from the joined name.
				bankName = bankInfo.getBankname1() + (bankInfo.getBankname2() == null ? bankName : NativeBridge.a(20615) + bankInfo.getBankname2());
				bankName = bankName.trim();

			} else {

				bankName = null;

			}

		} else {

			bankName = null;

		}

		// The fallback order is the stored bank info, then the access's own bank name, then the
		// same default as the starting value.
		if (bankName == null && kontenGruppe != null && kontenGruppe.getZugang() != null && kontenGruppe.getZugang().getBankName() != null) {

			bankName = kontenGruppe.getZugang().getBankName();

		}

		if (bankName == null) {

			// The returned bank name is never null.
			bankName = NativeBridge.a(20614);

		}

		return bankName;

	}

}
