package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

/**
 * Common interface for the Items that are shown in the list
 * 
 */
public interface OverviewItem {

}
