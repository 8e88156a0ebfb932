package de.belbenia.smartphone.android.banking.model;

import app.log.FormatUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.Locale;

/**
 * Bank location. Ordered by distance; equals tolerates small differences in coordinates and names.
 */
public class BankLocation implements Serializable, Comparable<BankLocation> {

	private static final long serialVersionUID = 1L;
	/**
	 * Coordinate tolerances in degrees used by equals: 0.0002 for latitude, 0.0003 for longitude.
	 */
	private static final double CHECK_LAT_DISTANCE = 0.0002;
	private static final double CHECK_LNG_DISTANCE = 0.0003;

	private int id;

	private String name;

	private String street;

	private String zip_code;

	private String city;

	private String email;

	private String phone_area;

	private String phone_number;

	private String url;

	private String bank_code;

	private boolean atm;

	private boolean wheelchair_accessible;

	private boolean vr_mobile_cash;

	private double latitude;

	private double longitude;

	private String district;

	private double distance;

	private String formattedDistance;

	private Integer icon;

	/**
	 * Konstruktor
	 */
	public BankLocation() {
		super();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact class, so a subclass instance never equals a BankLocation.
		if (BankLocation.class != obj.getClass()) {
			return false;
		}
		BankLocation other = (BankLocation) obj;
		// A null bank code on this object skips the code check; otherwise the codes must match
		// exactly, so the result can depend on which side is called.
		if (bank_code != null && !bank_code.equals(other.bank_code)) {
			return false;
		}
		// Example: latitudes 50.1000 and 50.1001 differ by 0.0001 and pass; 50.1000 and 50.1003
		// differ by 0.0003 and fail.
		if (Math.abs(latitude - other.latitude) > CHECK_LAT_DISTANCE) {
			return false;
		}
		if (Math.abs(longitude - other.longitude) > CHECK_LNG_DISTANCE) {
			return false;
		}
		// die Geocoordinaten sind ziemlich identisch, prüfen nun ob die Namen
		// identisch sind.

		String regex = NativeBridge.decode(3673);
		String replace = NativeBridge.decode(3675);
		String rege2 = NativeBridge.decode(3674);

		// Both names go through the same two replacements in the same order; a null name becomes
		// the replacement string itself.
		String thisName = name != null ? name.replaceAll(rege2, replace).replaceAll(regex, replace) : replace;
		String anotherName = other.name != null ? other.name.replaceAll(rege2, replace).replaceAll(regex, replace)
				: replace;

		// After normalization the shorter name must occur within the longer one, ignoring case
		// under the German locale; with equal lengths this amounts to case-insensitive equality.
		if (thisName.length() > anotherName.length()) {
			if (!thisName.toUpperCase(Locale.GERMANY).contains(anotherName.toUpperCase(Locale.GERMANY))) {
				return false;
			}
		} else if (!anotherName.toUpperCase(Locale.GERMANY)
				.contains(thisName.toUpperCase(Locale.GERMANY))) {
			return false;
		}
		/*
		 * Achtung: Verglichen wird nicht auf Gleichheit! Es wird nur geprüft ob
		 * einer der Namen enthalten ist.
		 */

		return true;

	}

	/**
	 * Bankcode - Bankleitzahl
	 * 
	 * @return bankcode
	 */
	public String getBankcode() {
		return bank_code;
	}

	/**
	 * Ort, Stadt
	 * 
	 * @return city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * Distanz
	 * 
	 * @return distanz
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Bezirk
	 * 
	 * @return district
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * e-mail Adresse
	 * 
	 * @return email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * Formatierte Distanz
	 * 
	 * @return formatierte Distanz
	 */
	public String getFormattedDistance() {
		// Computed once; a later setDistance does not update the cached text.
		if (formattedDistance == null) {
			// The distance is formatted with 2 passed as the decimal count, followed by a fixed
			// suffix.
			formattedDistance = FormatUtils.formatDecimals(this.distance, 2) + NativeBridge.decode(3676);
		}
		return formattedDistance;
	}

	/**
	 * Icon
	 * 
	 * @return icon
	 */
	public Integer getIcon() {
		return icon;
	}

	/**
	 * Ortungs-ID
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Breitengrad
	 * 
	 * @return latitude
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Längengrad
	 * 
	 * @return longitude
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Vorwahl
	 * 
	 * @return phone_area
	 */
	public String getPhoneArea() {
		return phone_area;
	}

	/**
	 * Telefon
	 * 
	 * @return phone_number
	 */
	public String getPhoneNumber() {
		return phone_number;
	}

	/**
	 * Strasse
	 * 
	 * @return street
	 */
	public String getStreet() {
		return street;
	}

	/**
	 * Url
	 * 
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * vr_mobile_cash
	 * 
	 * @return vr_mobile_cash
	 */
	public boolean getVrMobileCash() {
		return vr_mobile_cash;
	}

	/**
	 * PLZ
	 * 
	 * @return zip_code
	 */
	public String getZipCode() {
		return zip_code;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// equals tolerates coordinate and name differences, so only a constant stays consistent with it.
		return 0;
	}

	/**
	 * Geldautomat?
	 * 
	 * @return true wenn es ein Geldautomat ist.
	 */
	public boolean isAtm() {
		return atm;
	}

	/**
	 * Rollstuhlrampe?
	 * 
	 * @return true wenn Rollstuhlrampe vorhanden ist.
	 */
	public boolean isWheelchairAccessible() {
		return wheelchair_accessible;
	}

	/**
	 * Ist es ein Geldautomat?
	 * 
	 * @param atm true = Geldautomat, sonst false.
	 */
	public void setAtm(boolean atm) {
		this.atm = atm;
	}

	/**
	 * Setzt den Bankcode (BLZ)
	 * 
	 * @param bankCode
	 */
	public void setBankcode(String bankCode) {
		this.bank_code = bankCode;
	}

	/**
	 * Setzt die Stadt
	 * 
	 * @param city
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Setzt die Distanz
	 * 
	 * @param distance
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Setzt das Icon
	 * 
	 * @param icon resource Id
	 */
	public void setIcon(Integer icon) {
		this.icon = icon;
	}

	/**
	 * Setzt die ID
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Setzt die Latitude
	 * 
	 * @param latitude
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Setzt die Longitude
	 * 
	 * @param longitude
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Setzt den Namen
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Setzt die Strasse
	 * 
	 * @param street
	 */
	public void setStreet(String street) {
		this.street = street;
	}

	/**
	 * Setzt die Rollstuhlgängigkeit
	 * 
	 * @param wheelchairAccessible
	 */
	public void setWheelchairAccessible(boolean wheelchairAccessible) {
		this.wheelchair_accessible = wheelchairAccessible;
	}

	/**
	 * setzt die PLZ
	 * 
	 * @param zipCode
	 */
	public void setZipCode(String zipCode) {
		this.zip_code = zipCode;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(BankLocation another) {
		if (this == another) {
			return 0;
		}
		// Ascending by distance. Two objects with equal distance give 0.
		return Double.compare(this.distance, another.distance);
	}

}
