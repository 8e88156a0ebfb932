/*
 * Lets a screen set its action bar title as one emphasized line, or as a sub line plus an
 * emphasized line; RBFWebviewActivity's action bar implements it.
 */
package de.belbenia.smartphone.android.banking.rbf;

public interface RBFTitleListener {
	public void setTwoLineTitle(String sub, String emphasized);

	public void setSingleLineTitle(String emphasized);
}
