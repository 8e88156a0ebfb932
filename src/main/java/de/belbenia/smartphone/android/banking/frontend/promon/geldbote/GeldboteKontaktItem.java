/*
 * Holds one address-book contact for the money-messaging feature: a display name, an image path,
 * initials and a list of GeldboteTelefonnummer objects, each carrying its phone number and three
 * derived hashes. Sync code matches server hashes against these numbers through
 * setzteSynchdPhoneNumberFuerHash, hatPhoneNumberMitYoursYoursHash and getAlleYoursYoursHashes,
 * and builds KeyExchangeInfo sets from them. The blocked flag is copied into every KeyExchangeInfo
 * the class creates. The remaining fields are plain state, such as message lists, counters and
 * flags, that callers set and read.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Keep;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.model.KeyExchangeInfo;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;
import de.sparda.banking.privat.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@Keep
public class GeldboteKontaktItem implements Serializable, Comparable<GeldboteKontaktItem> {
	/**
	 * Index of the character taken from the first phone number when the name yields no initials;
	 * with 3, the fourth character is used.
	 */
	public static final int FIRST_NUMBER_CHARACTER = 3;

	private int sortId;
	private int anzahlNeuerVorgaenge;
	/**
	 * Transient, so it is not serialized; after deserialization it is null and getImage reloads it
	 * from imagePath.
	 */
	private transient Bitmap image;
	private List<MoneyMessage> vorgaenge;
	private List<GeldboteTelefonnummer> telefonNummern;
    /**
     * Set by setzteSynchdPhoneNumberFuerHash and null until that finds a match;
     * getSynchedTelefonnummerEntry reads it without a null check.
     */
    private GeldboteTelefonnummer synchedTelefonNummer;
	private MoneyMessage letzterVorgang;
	private MoneyMessage aktuellerVorgang;
	private String name;
	private String imagePath;
	private String accountId;
	private boolean hatVorgaenge;
	private boolean istRegistriert;
	private boolean isBlockiert;
	private boolean unbekannterKontakt;
	private boolean ignore;
	private String initials;

	public GeldboteKontaktItem(String name, String imagePath, List<String> telefonNummern) {
		if(name == null) {
			this.name = NativeBridge.get(9306);
		} else {
			this.name = name;	
		}
		
		this.imagePath = imagePath;
		this.accountId = NativeBridge.get(9306);
		this.image = null;
		// A null list throws here. Each string becomes a GeldboteTelefonnummer, which computes its
		// hashes at once.
		this.telefonNummern = new ArrayList<GeldboteTelefonnummer>(telefonNummern.size());
		for (String telefonnummer : telefonNummern) {
			this.telefonNummern.add(new GeldboteTelefonnummer(telefonnummer));
		}
		this.synchedTelefonNummer = null;
		this.hatVorgaenge = false;
		this.istRegistriert = false;
		this.isBlockiert = false;
		this.unbekannterKontakt = false;
		this.ignore = false;
		// Runs after telefonNummern is filled, because formatInitials may fall back to the first
		// phone number.
		this.initials = formatInitials(this.name);
	}
	
	/**
	 * Splits the name on a separator and takes the first part as given name; with two or more
	 * parts the family name is always the last part, so four parts A, B, C, D append the letters A
	 * and D to the start value in ret.
	 */
	private String formatInitials(String in) {
		String given = null;
		String family = null;
		String ret = NativeBridge.get(9308);
		
		String[] buf = in.split(NativeBridge.get(9307));
		if(buf.length > 3) {
			given = buf[0];
			family = buf[buf.length - 1];
		} else if(buf.length == 3) {
			given = buf[0];
			family = buf[2];
		} else if(buf.length == 2) {
			given = buf[0];
			family = buf[1];
		} else if(buf.length == 1) {
			given = buf[0];
			family = NativeBridge.get(9308);
		} else if(buf.length == 0) {
			given = NativeBridge.get(9309);
			family = NativeBridge.get(9310);
		}
		// A null or empty part adds NativeBridge.get(9308) instead of a first letter.
		ret += ((given != null && given.length() > 0) ? Character.toString(given.charAt(0)) : NativeBridge.get(9308));
		ret += ((family != null && family.length() > 0) ? Character.toString(family.charAt(0)) : NativeBridge.get(9308));
		
		// Without name initials, use a character of the first phone number
		if(ret.length() == 0) {
			// Reaching this needs at least one phone number with four or more characters;
			// otherwise get or substring throws.
			ret = this.telefonNummern.get(0).getPhoneNumber().substring(FIRST_NUMBER_CHARACTER, FIRST_NUMBER_CHARACTER + 1);
		}

		return ret;
	}

	public String getAccountId() {
		return this.accountId;
	}

	public MoneyMessage getAktuellerVorgang() {
		return aktuellerVorgang;
	}

	/**
	 * Follows the order of telefonNummern and is a new list on each call, so callers may change
	 * it.
	 */
	public List<String> getAlleYoursYoursHashes() {
		List<String> ret = new LinkedList<String>();
		for (GeldboteTelefonnummer telefonnummer : this.telefonNummern) {
			ret.add(telefonnummer.getYoursYoursHash());
		}
		return ret;
	}

	public int getAnzahlNeuerVorgaenge() {
		return this.anzahlNeuerVorgaenge;
	}

	/**
	 * Picks a palette entry from kontakt_farben by hashCode, so a contact with the same name and
	 * numbers gets the same colour. The remainder lies between -(length-1) and length-1, and
	 * Math.abs makes it a valid index: with hashCode -7 and five colours, -7 % 5 is -2, giving
	 * index 2.
	 */
	public int getColor(Context context) {
		TypedArray colors = context.getResources().obtainTypedArray(R.array.kontakt_farben);
		int color = colors.getColor(Math.abs(hashCode() % colors.length()), 0);
		// The TypedArray must be recycled after use; the colour is read before that.
		colors.recycle();
		return color;
	}

	public Bitmap getImage(Context context) {
		// Unknown contacts get a resource URI for the question-mark drawable, built from its
		// package, type and entry name, which then loads like any other image path.
		if (this.image == null && isUnbekannterKontakt()) {
			this.imagePath = NativeBridge.get(9311) + context.getResources().getResourcePackageName(R.drawable.kontakt_questionmark) + '/'
					+ context.getResources().getResourceTypeName(R.drawable.kontakt_questionmark) + '/'
					+ context.getResources().getResourceEntryName(R.drawable.kontakt_questionmark);
		}

		if (this.image == null && this.imagePath != null) {
			try {
				// On IOException the error is logged and image stays null, so the next call tries
				// again.
				this.image = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(this.imagePath));
			} catch (IOException e) {
				AppLogFacade.logErrorWithCause(NativeBridge.get(9312), NativeBridge.get(9313), e);
			}
		}

		return this.image;
	}
	
	public String getInitials() {
		return this.initials;
	}

	public MoneyMessage getLetzterVorgang() {
		return this.letzterVorgang;
	}

	public String getName() {
		return this.name;
	}

	public int getSortId() {
		return this.sortId;
	}

	/**
	 * Only numbers starting with the prefix from NativeBridge.get(9314) produce an entry with all
	 * three hashes; every other number is only logged.
	 */
	public Set<KeyExchangeInfo> getSynchEntries() {
		Set<KeyExchangeInfo> ret = new HashSet<KeyExchangeInfo>();
		for(GeldboteTelefonnummer currentPhoneNumber : this.telefonNummern) {
			if(currentPhoneNumber.getPhoneNumber().startsWith(NativeBridge.get(9314))) {
				ret.add(new KeyExchangeInfo(currentPhoneNumber.getMyYoursHash(), currentPhoneNumber.getYoursMyHash(), currentPhoneNumber.getYoursYoursHash(), this.isBlockiert));
			} else {
				String msg = NativeBridge.get(9315) + currentPhoneNumber.getPhoneNumber();
				AppLogFacade.logVerbose(NativeBridge.get(9316), msg);
			}
		}
		return ret;
	}
	
	/**
	 * Works like getSynchEntries but leaves the myYours hash null and checks the prefix from
	 * NativeBridge.get(9317).
	 */
	public Set<KeyExchangeInfo> getSynchEntriesWithoutMyYours() {
		Set<KeyExchangeInfo> ret = new HashSet<KeyExchangeInfo>();
		for(GeldboteTelefonnummer currentPhoneNumber : this.telefonNummern) {
			if(currentPhoneNumber.getPhoneNumber().startsWith(NativeBridge.get(9317))) {
				ret.add(new KeyExchangeInfo(null, currentPhoneNumber.getYoursMyHash(), currentPhoneNumber.getYoursYoursHash(), this.isBlockiert));
			} else {
				String msg = NativeBridge.get(9318) + currentPhoneNumber.getPhoneNumber();
				AppLogFacade.logVerbose(NativeBridge.get(9319), msg);
			}
		}
		return ret;
	}

	/**
	 * Call only after setzteSynchdPhoneNumberFuerHash returned true; with no synched number the
	 * field is null and this throws NullPointerException.
	 */
	public KeyExchangeInfo getSynchedTelefonnummerEntry() {
		return new KeyExchangeInfo(this.synchedTelefonNummer.getMyYoursHash(), this.synchedTelefonNummer.getYoursMyHash(), this.synchedTelefonNummer.getYoursYoursHash(), this.isBlockiert);
	}

	public List<String> getTelefonnummern() {
		List<String> telefonnummern = new ArrayList<String>();
		for (GeldboteTelefonnummer telefonnummer : this.telefonNummern) {
			telefonnummern.add(telefonnummer.getPhoneNumber());
		}
		return telefonnummern;
	}

	public List<MoneyMessage> getVorgaenge() {
		return vorgaenge;
	}

	/**
	 * Concatenates the name and every phone number in list order, so renaming the contact or
	 * reordering its numbers changes the hash, and with it getColor.
	 */
	@Override
	public int hashCode() {
		String all = this.name;
		for(GeldboteTelefonnummer currentPhoneNumber : this.telefonNummern) {
			all += currentPhoneNumber.getPhoneNumber();
		}
		return all.hashCode();
	}

	/**
	 * Returns true at the first number whose yoursYours hash is in the list; an empty list or a
	 * contact without numbers gives false.
	 */
	public boolean hatPhoneNumberMitYoursYoursHash(List<String> alleYoursHashes) {
		for (GeldboteTelefonnummer currentPhoneNumber : this.telefonNummern) {
			if (alleYoursHashes.contains(currentPhoneNumber.getYoursYoursHash())) {
				return true;
			}
		}
		return false;
	}

	public boolean hatVorgaenge() {
		return this.hatVorgaenge;
	}

	public boolean isBlockiert() {
		return isBlockiert;
	}

	public boolean isIgnore() {
		return ignore;
	}

	public boolean isUnbekannterKontakt() {
		return this.unbekannterKontakt;
	}

	public boolean istRegistriert() {
		return this.istRegistriert;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAktuellerVorgang(MoneyMessage aktuellerVorgang) {
		this.aktuellerVorgang = aktuellerVorgang;
	}

	public void setAnzahlNeuerVorgaenge(int anzahlNeuerVorgaenge) {
		this.anzahlNeuerVorgaenge = anzahlNeuerVorgaenge;
	}

	public void setBlockiert(boolean isBlockiert) {
		this.isBlockiert = isBlockiert;
	}

	public void setHatVorgaenge(boolean hatVorgaenge) {
		this.hatVorgaenge = hatVorgaenge;
	}

	public void setIgnore(boolean ignore) {
		this.ignore = ignore;
	}

	public void setIstRegistriert(boolean istRegistriert) {
		this.istRegistriert = istRegistriert;
	}

	public void setLetzterVorgang(MoneyMessage letzterVorgang) {
		this.letzterVorgang = letzterVorgang;
	}

	/**
	 * Recomputes the initials. Unlike the constructor, there is no substitute for null here, so a
	 * null name makes split throw.
	 */
	public void setName(String name) {
		this.name = name;
		this.initials = formatInitials(this.name);
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setUnbekannterKontakt(boolean unbekannterKontakt) {
		this.unbekannterKontakt = unbekannterKontakt;
	}

	public void setVorgaenge(List<MoneyMessage> vorgaenge) {
		this.vorgaenge = vorgaenge;
	}

	/**
	 * Tests each number against all three of its hashes and keeps the first match; with no match,
	 * any earlier synched number stays and false is returned.
	 */
	public boolean setzteSynchdPhoneNumberFuerHash(String hash) {
		for(GeldboteTelefonnummer tmp : this.telefonNummern) {
			if(tmp.hatHash(hash)) {
				this.synchedTelefonNummer = tmp;
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
	    // Uses System.identityHashCode rather than the overridden hashCode, so two items with
	    // equal content print different ids.
	    return NativeBridge.get(9320) + Integer.toHexString(System.identityHashCode(this)) + NativeBridge.get(9321) + this.name + "'" + NativeBridge.get(9322) + this.accountId
	            + "'" + NativeBridge.get(9323) + this.imagePath + "'" + NativeBridge.get(9324) + this.initials + "'}";
	}

	@Override
	public int compareTo(GeldboteKontaktItem other) {
		// Orders by name alone; two contacts with the same name compare as 0 whatever their
		// numbers are.
		return this.getName().compareTo(other.getName());
	}

}
