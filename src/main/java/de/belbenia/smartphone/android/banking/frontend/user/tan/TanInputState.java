/*
 * Serializable holder for one text and one number, set and read through plain accessors with no
 * checks.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import java.io.Serializable;

public class TanInputState implements Serializable {

    private String text;

    private int number;

    public void setNumber(int number) {
        this.number = number;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getNumber() {
        return number;
    }
}
