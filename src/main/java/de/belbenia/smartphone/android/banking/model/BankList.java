/*
 * Holds the BankOutage list that Gson fills from the JSON key "banken"; getBanken returns that
 * same list, not a copy.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class BankList implements Serializable {
    
    public List<BankOutage> getBanken(){
        return banken;
    }

    @com.google.gson.annotations.SerializedName("banken")
    public List<BankOutage> banken;

}
