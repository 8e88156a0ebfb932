/*
 * Serializable pair of string lists for age and sex, each returned as the stored list without a
 * copy.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class DemographicData implements Serializable {

    private static final long serialVersionUID = 1302701608225474597L;

    private List<String> age;
    private List<String> sex;

    public List<String> getAge() {
        return this.age;
    }

    public List<String> getSex() {
        return this.sex;
    }
}
