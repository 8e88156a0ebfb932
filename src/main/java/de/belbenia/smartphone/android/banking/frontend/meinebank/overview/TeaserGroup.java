package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import java.util.List;

/**
 * A list group with its position and the overview items shown under it.
 */
public interface TeaserGroup {

	/**
	 * @return Gruppenindex in der Liste
	 */
	public Integer getGroupIndex();

	public List<OverviewItem> getChildren();
}
