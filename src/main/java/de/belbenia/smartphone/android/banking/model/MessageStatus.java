/*
 * Three message statuses, each carrying a fixed numeric id from 1 to 3.
 */
package de.belbenia.smartphone.android.banking.model;

public enum MessageStatus {

	GELESEN(1), AKZEPTIERT(2), ABGELEHNT(3);

	private int id;

	private MessageStatus(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

}
