package de.belbenia.smartphone.android.banking.model;

/**
 * Interface für ein Objekt das (Key, Value) besteht
 */
public interface KeyValue {

	/**
	 * Key and value accessors; LinkItem implements both as plain field reads.
	 */
	public abstract String getKey();

	public abstract String getValue();
}
