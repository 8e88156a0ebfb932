package de.belbenia.smartphone.android.banking.model;

import android.content.Context;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.log.ArrayUtils;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Kontengruppe (Kundenstamm) mit den zugehörigen Konten.
 * 
 * Eine gefilterte Kontengruppe verweist über "original" auf die Kontengruppe,
 * aus der sie gebildet wurde, enthält jedoch nur die gefilterten Konten.
 * 
 */
@DatabaseTable(tableName = "kundenstamm")
public final class AccountGroup extends BaseModel<AccountGroup, BankAccess>
		implements Serializable {

	public static interface AccountFilter {
		boolean accept(BankContract account);

		boolean acceptEmptyGroup(AccountGroup group);
	}

	/**
	 * Diese Implementierung des Interfaces Comparator ordnet die Konten anhand
	 * ihres Positionswertes zu
	 * 
	 * 
	 */
	private static class PositionComparator implements Comparator<BankContract> {
		/**
		 * Accounts without a position sort before accounts with one. Otherwise the order is
		 * ascending by position.
		 */
		@Override
		public int compare(final BankContract o1, final BankContract o2) {
			if (o1.getPosition() == null && o2.getPosition() == null) {
				return 0;
			}
			if (o1.getPosition() == null && o2.getPosition() != null) {
				return -1;
			}
			if (o1.getPosition() != null && o2.getPosition() == null) {
				return 1;
			}
			return o1.getPosition().intValue() - o2.getPosition().intValue();
		}
	}

	public static AccountGroup createForGeneralAccountSelection(
			final Context ctx) {
		// The group holds a single pseudo account, and id, zugang, name and original stay null.
		// isOverall() is therefore true.
		final BankContract[] erroredAccounts = new BankContract[1];
		final BankContract generalAccount = new BankContract(
				ctx.getString(R.string.account_kein_konto_gewaehlt),
				ctx.getString(R.string.account_allgemeine_anfrage));
		erroredAccounts[0] = generalAccount;
		final AccountGroup ag = new AccountGroup();
		ag.vertragsgegenstaende = erroredAccounts;
		return ag;
	}

	/**
	 * Kontengruppe für Multibanking
	 * 
	 * @param bankzugang
	 *            Fachzugang
	 * @param kundennummer
	 *            Kundennummer oder null
	 * @param bezeichnung
	 *            Bezeichnung des Kunden
	 * 
	 * @return Kontengruppe
	 */
	public static AccountGroup createForMultibanking(
			final BankAccess bankzugang, final String kundennummer,
			final String bezeichnung) {
		final AccountGroup ag = new AccountGroup();
		ag.zugang = bankzugang;
		ag.kundennummer = kundennummer;
		ag.name = bezeichnung;
		// A group counts as a placeholder as soon as a number or a name is given.
		ag.dummy = kundennummer != null || bezeichnung != null;
		return ag;
	}

	/**
	 * Kontengruppe für die private Kontenauswahl in Transaktionen: Die
	 * Kontengruppe enthält keine Kundennummer.
	 * 
	 * @param name
	 *            Anzeigbarer Name des Kotenbereichs
	 * @param konten
	 *            Konten der Gruppe
	 * 
	 * @return Kontengruppen-Objekt
	 */
	public static AccountGroup createForPrivateTransactions(
			final String name, final BankContract[] konten) {
		final AccountGroup ag = new AccountGroup();
		ag.name = name;
		ag.vertragsgegenstaende = konten;
		// zugang comes from the first account's group. An empty array, or a first account without
		// a group, leaves it null.
		if (konten.length > 0) {
			final BankContract erstesKonto = konten[0];
			if (erstesKonto.getKundenstamm() != null) {
				ag.zugang = erstesKonto.getKundenstamm().getZugang();
			}
		}
		return ag;
	}

	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private String kundennummer;

	@DatabaseField
	private String name;

	@DatabaseField
	private boolean dummy;

	@DatabaseField(foreign = true)
	private BankAccess zugang;

	/**
	 * This is an in-memory cache of the accounts. Null means it is rebuilt from
	 * vertragsgegenstaendeCol on the next access, and postRefresh resets it to null for that
	 * reason.
	 */
	private BankContract[] vertragsgegenstaende;

	@ForeignCollectionField(eager = false)
	private ForeignCollection<BankContract> vertragsgegenstaendeCol;

	/** Original-Objekt bei der Bildung von Ergebnismengen */
	private transient AccountGroup original;

	/**
	 * Wird auf 'true' gesetzt, wenn diese Kontengruppe den
	 * Kundenstamm/Stammkonten des angemeldeten Benutzers darstellt.
	 */
	private boolean kundenstammDesAngemeldetenBenutzers;

	/** Anzahl nicht angezeigter Dokumente */
	private int anzahlNichtAngezeigterDokumente;

	/**
	 * Konstruktor.
	 */
	private AccountGroup() {
	}

	public void addVertragsgegenstand(final BankContract account) {
		ensureVertragsgegenstaende(account);
	}

	@Override
	public void deleteChildren(final DatabaseHelper helper) {
		for (final BankContract account : getVertragsgegenstaende()) {
			account.delete(helper);
		}
	}

	/**
	 * Fraefiltern von Konten.
	 * 
	 * @return Kontengruppe nur mit den ak-zeptierten Konten oder null
	 */
	public AccountGroup filter(final AccountFilter filter) {
		Collection<BankContract> col;
		final List<BankContract> accounts = new ArrayList<BankContract>();
		if (vertragsgegenstaende == null) {
			col = vertragsgegenstaendeCol;
			if (col != null) {
				for (final BankContract account : col) {
					if (filter.accept(account)) {
						accounts.add(account);
					}
				}
			}
		} else {
			for (final BankContract account : vertragsgegenstaende) {
				if (filter.accept(account)) {
					accounts.add(account);
				}
			}
		}

		// The result is null when no account passed and the filter rejects empty groups. The
		// accounts themselves are shared, not copied. Because original points back here,
		// syncedAccess and prepareForSave reach this group too.
		if (accounts.size() > 0 || filter.acceptEmptyGroup(this)) {
			final AccountGroup result = new AccountGroup();
			result.dummy = dummy;
			result.id = id;
			result.name = name;
			result.kundennummer = kundennummer;
			final BankContract[] ca = new BankContract[accounts.size()];
			accounts.toArray(ca);
			result.vertragsgegenstaende = ca;
			// Only the new array of the result is sorted, so this group's order stays unchanged.
			sortAccounts(result);
			result.zugang = zugang;
			result.original = this;
			result.kundenstammDesAngemeldetenBenutzers = kundenstammDesAngemeldetenBenutzers;
			result.anzahlNichtAngezeigterDokumente = anzahlNichtAngezeigterDokumente;
			return result;
		} else {
			return null;
		}
	}

	public int getAnzahlNichtAngezeigterDokumente() {
		return anzahlNichtAngezeigterDokumente;
	}

	public String getKundennummer() {
		return kundennummer;
	}

	/**
	 * Namen des Kundenstamms oder beliebigen Kontobereichs
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns a copy of the array, so changing it does not alter the group. The account objects
	 * are still shared.
	 */
	public BankContract[] getVertragsgegenstaende() {
		ensureVertragsgegenstaende((BankContract) null);

		final BankContract[] consts = vertragsgegenstaende;
		final BankContract[] result = new BankContract[consts.length];
		System.arraycopy(consts, 0, result, 0, result.length);
		return result;
	}

	/**
	 * Fachzugang
	 * 
	 * @return Fachzugang
	 */
	public BankAccess getZugang() {
		return zugang;
	}

	/**
	 * Platzhalter oder "echter" Eintrag?
	 * 
	 * @return Platzhalter
	 */
	public boolean isDummy() {
		return dummy;
	}

	/**
	 * Anfrage, ob diese Kontengruppe den Kundenstamm des angemeldeten Benutzers
	 * darstellt.
	 * 
	 * @return <code>true</code>, wenn diese Kontengruppe den Kundenstamm des
	 *         angemeldeten Benutzers darstellt, anderenfalls <code>false</code>
	 */
	public boolean isKundenstammDesAngemeldetenBenutzers() {
		return kundenstammDesAngemeldetenBenutzers;
	}

	/**
	 * True only for a group with no access, number, id, name or original, such as the general
	 * selection group.
	 */
	public boolean isOverall() {
		return zugang == null && kundennummer == null && id == null
				&& name == null && original == null;
	}

	@Override
	public void postRefresh() {
		vertragsgegenstaende = null;
	}

	@Override
	public void prepareAndSaveChildren(final DatabaseHelper helper) {
		for (final BankContract account : getVertragsgegenstaende()) {
			account.prepareAndSave(helper, this);
		}
	}

	/**
	 * Entfernen eins Kontos, welches sich anhand der Kontonummer und
	 * Unterkontomerkmal erkennen lässt (so wird ein Referenzkonto [Unterkonto
	 * Null] abgeglichen).
	 * 
	 * @param accountNr
	 *            Kontonummer
	 * @param subAccountNr
	 *            Unterkontomerkmal oder null für das Referenzkonto
	 * @param helper
	 *            Mapping-Helper zum Löschen des Konteneintrags
	 * 
	 * @return false Konto nicht gefunden und entfernt
	 */
	public boolean removeVertragsgegenstand(final String accountNr,
			final String subAccountNr, final DatabaseHelper helper) {
		// The matching account is deleted inside accept as a side effect, and only the first match
		// goes. A null subAccountNr matches only an account without a sub account number.
		// accountNr must not be null.
		return ensureVertragsgegenstaende(new AccountFilter() {
			@Override
			public boolean accept(final BankContract account) {
				if (accountNr.equals(account.getNummer())) {
					if (subAccountNr == null && account.getSubAcctNo() == null
							|| subAccountNr != null
							&& subAccountNr.equals(account.getSubAcctNo())) {
						account.delete(helper);
						return false;
					}
				}
				return true;
			}

			@Override
			public boolean acceptEmptyGroup(final AccountGroup group) {
				return false;
			}
		});
	}

	@Override
	public void saveChildren(final DatabaseHelper helper) {
		for (final BankContract account : getVertragsgegenstaende()) {
			account.saveTree(helper);
		}
	}

	public void setAnzahlNichtAngezeigterDokumente(
			final int anzahlNichtAngezeigterDokumente) {
		this.anzahlNichtAngezeigterDokumente = anzahlNichtAngezeigterDokumente;
	}

	public void setKundenstammDesAngemeldetenBenutzers(
			final boolean kundenstammDesAngemeldetenBenutzers) {
		this.kundenstammDesAngemeldetenBenutzers = kundenstammDesAngemeldetenBenutzers;
	}

	/**
	 * Überschreibt die vorhandenen Konten elementweise
	 * 
	 * @param contracts
	 *            Kunden- oder Konto-Vertragsreferenzen
	 */

	public void setVertragsgegenstaende(final BankContract[] contracts) {
		// Writes into the existing cache element by element. The cache must already be built and
		// at least as long as contracts.
		for (int i = 0; i < contracts.length; i++) {
			vertragsgegenstaende[i] = contracts[i];
		}
	}

	public void sortAccounts(final AccountGroup result) {
		if (result.vertragsgegenstaende != null && result.vertragsgegenstaende.length > 0) {
			// Whether to sort is decided by the first account alone.
			if (result.vertragsgegenstaende[0].getPosition() != null) {
				final BankContract[] newArray= result.vertragsgegenstaende;
				Arrays.sort(newArray,new PositionComparator());
				for(int i=0;i<result.vertragsgegenstaende.length;i++){
					result.vertragsgegenstaende[i]=newArray[i];
				}
			}
		}
	}

	/**
	 * For a placeholder group, the first call clears the dummy flag, name and number, also on the
	 * original, and returns false. Later calls return true.
	 */
	public boolean syncedAccess() {
		if (dummy) {
			dummy = false;
			name = null;
			kundennummer = null;
			if (original != null) {
				original.syncedAccess();
			}
			return false;
		} else {
			return true;
		}
	}

	public void updateName(final String name) {
		this.name = name;
	}

	@Override
	public void prepareForSave(final BankAccess bankAccess) {
		zugang = bankAccess;
		if (original != null) {
			original.prepareForSave(bankAccess);
		}
	}

	/**
	 * Entfernen eines Kontos oder Kontoreferenz
	 * 
	 * @param toRemove
	 *            Kontobezug entfernen.
	 * 
	 * @return false Konto nicht gefunden und entfernt
	 */
	public boolean removeVertragsgegenstand(final BankContract toRemove) {
		final boolean removed = ensureVertragsgegenstaende(new AccountFilter() {
			@Override
			public boolean accept(final BankContract account) {
				// Compares by identity, not equals. delete is only called when this exact instance
				// was found.
				return account != toRemove;
			}

			@Override
			public boolean acceptEmptyGroup(final AccountGroup group) {
				return false;
			}
		});

		if (removed) {
			toRemove.delete();
		}
		return removed;
	}

	/**
	 * The collection is only copied into the array on the first call. For example, 3 stored
	 * accounts plus a new one give an array of 4, with the new account at index 3. toArray may
	 * write null after the last element, and that slot is then overwritten.
	 */
	private void ensureVertragsgegenstaende(final BankContract contract) {
		BankContract[] consts = vertragsgegenstaende;
		if (consts == null) {
			int i = 0;
			final Collection<BankContract> col = vertragsgegenstaendeCol;
			if (col != null) {
				i = col.size();
				consts = new BankContract[i + (contract == null ? 0 : 1)];
				col.toArray(consts);
			} else {
				consts = new BankContract[contract == null ? 0 : 1];
			}
			if (contract != null) {
				consts[i] = contract;
			}
			vertragsgegenstaende = consts;
		} else if (contract != null) {
			consts = ArrayUtils.append(consts, contract);
			vertragsgegenstaende = consts;
		}
	}

	/**
	 * Konstenzugriff allgemein sicherstellen
	 * 
	 * @return Konten haben sich geändert
	 */
	private boolean ensureVertragsgegenstaende(final AccountFilter filter) {
		// Returns true only when an account was removed, and at most the first rejected account is
		// removed per call. With no filter, or with a missing or empty collection, the result is
		// false and accept is never called.
		BankContract[] consts = vertragsgegenstaende;
		if (consts == null) {
			final Collection<BankContract> col = vertragsgegenstaendeCol;
			if (col != null && col.size() != 0) {
				if (filter != null) {
					// Einmal kalkulieren, was mitgenommen wird
					int index = 0;
					int skipIndex = -1;
					// skipIndex counts in this iteration order, so the toArray call below must
					// return the collection in the same order.
					for (final BankContract contract : vertragsgegenstaendeCol) {
						if (!filter.accept(contract)) {
							// Außen vor lassen
							skipIndex = index;
							break;
						}
						index++;
					}
					consts = new BankContract[vertragsgegenstaendeCol.size()];
					vertragsgegenstaendeCol.toArray(consts);
					if (skipIndex != -1) {
						vertragsgegenstaende = ArrayUtils.removeAt(consts,
								skipIndex, BankContract.class);
						return true;
					} else {
						vertragsgegenstaende = consts;
						return false;
					}
				} else {
					consts = new BankContract[vertragsgegenstaendeCol.size()];
					vertragsgegenstaendeCol.toArray(consts);
					vertragsgegenstaende = consts;
				}
			} else {
				vertragsgegenstaende = new BankContract[0];
			}
		} else if (filter != null) {
			// Vorhandene Konten filtern, das erste nicht akzeptierte entfernen
			int i = 0;
			for (final BankContract contract : consts) {
				if (!filter.accept(contract)) {
					vertragsgegenstaende = ArrayUtils.removeAt(
							vertragsgegenstaende, i, BankContract.class);
					return true;
				}
				i++;
			}
		}

		return false;
	}
}
