/*
 * Callback for a screen that reports which TextImageBlock link the user picked.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.model.TextImageBlock;

public interface LinkSelectListener {
	public void onLinkSelected(TextImageBlock.LinkItem link);
}
