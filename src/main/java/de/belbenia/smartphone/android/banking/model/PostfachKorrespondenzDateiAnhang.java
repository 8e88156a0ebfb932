/*
 * Serializable mutable bean describing a file attachment: blob URL, file name, file extension,
 * MIME type, and the two flags geloescht and schadhaft. Each field has a plain getter and setter.
 * No value is checked, so null or empty strings are stored as given.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class PostfachKorrespondenzDateiAnhang implements Serializable {

	private static final long serialVersionUID = 1547728709322479353L;

	/**
	 * Held only as a string; nothing here fetches or validates it.
	 */
	private String blobUrl;
	private String dateiErweiterung;
	private String dateiName;
	/**
	 * Both boolean flags default to false until their setters are called.
	 */
	private boolean geloescht;
	private String mimeType;
	private boolean schadhaft;

	public String getBlobUrl() {
		return blobUrl;
	}

	public String getDateiErweiterung() {
		return dateiErweiterung;
	}

	public String getDateiName() {
		return dateiName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public boolean isGeloescht() {
		return geloescht;
	}

	public boolean isSchadhaft() {
		return schadhaft;
	}

	public void setBlobUrl(String blobUrl) {
		this.blobUrl = blobUrl;
	}

	public void setDateiErweiterung(String dateiErweiterung) {
		this.dateiErweiterung = dateiErweiterung;
	}

	public void setDateiName(String dateiName) {
		this.dateiName = dateiName;
	}

	public void setGeloescht(boolean geloescht) {
		this.geloescht = geloescht;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setSchadhaft(boolean schadhaft) {
		this.schadhaft = schadhaft;
	}
}
