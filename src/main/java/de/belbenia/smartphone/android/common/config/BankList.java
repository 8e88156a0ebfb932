/*
 * Top-level shape of the fetched JSON; the list sits under the key testbank.
 */
package de.belbenia.smartphone.android.common.config;

import java.util.List;

public class BankList {
    /**
     * Stays null when the JSON lacks that key; findBank treats that as no match.
     */
    public List<BankInfo> testbank = null;
}
