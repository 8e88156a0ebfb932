/*
 * Serializable description of one form input: id, position index, label, type, a selection list
 * with a preselected entry, numeric bounds, a link and a switch default. getValues derives display
 * values from the selection items. handleValues turns an entry of a content map into the text
 * inputValue, and isRequired combines the required flag with a link rule.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.ArrayUtils;
import app.log.FormatUtils;
import app.strings.NativeBridge;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class FormField implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private int index;

    private String label;

    private String listPreselected;

    private SelectionItem[] listItems;

    private BigDecimal evalMin;

    private BigDecimal evalMax;

    private String type;

    private String[] values;

    private boolean required;

    private String inputType;

    private String inputValue;

    private String linkText;

    private String linkUrl;

    private boolean switchDefault;

    //
    // accessors
    //

    public BigDecimal getEvalMax() {
        return this.evalMax;
    }

    public BigDecimal getEvalMin() {
        return this.evalMin;
    }

    public String getId() {
        return this.id;
    }

    public int getIndex() {
        return this.index;
    }

    public String getInputType() {
        return this.inputType;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLinkText() {
        return this.linkText;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getListPreselected() {
        return this.listPreselected;
    }

    public boolean getSwitchDefault() {
        return this.switchDefault;
    }

    public String getType() {
        return this.type;
    }

    public String[] getValues() {
        // lazily built from the labels of the list items
        if (this.values == null && this.listItems != null) {
            int index = 0;
            this.values = new String[this.listItems.length];
            for (SelectionItem item : this.listItems) {
                this.values[index++] = item.getItemLabel();
            }
        }
        return this.values;
    }

    //
    // methods
    //

    public void handleValues(Map<String, Serializable> content) {
        // Looks up by this field's id, and a missing key leaves value null, so the last branch
        // clears inputValue.
        Serializable value = content.get(this.id);
        if (value instanceof Date) {
            this.inputValue = FormatUtils.formatLocalDate((Date) value);
        }
        else if (value instanceof Boolean) {
            // A Boolean maps to one of two NativeBridge strings, and since a Boolean is always
            // TRUE or FALSE one of them is always set.
            if (value.equals(Boolean.TRUE)) {
                this.inputValue = NativeBridge.getString(17800);
            }
            else if (value.equals(Boolean.FALSE)) {
                this.inputValue = NativeBridge.getString(17801);
            }
        }
        else {
            this.inputValue = (value == null ? null : value.toString());
        }
    }

    public int indexOfInitialSelection() {
        int result;
        if (this.listPreselected != null) {
            // Reads the values through getValues, so values from listItems are built first;
            // -1 when nothing is preselected.
            result = ArrayUtils.indexOf(getValues(), this.listPreselected);
        }
        else {
            result = -1;
        }
        return result;
    }

    public boolean isRequired() {
        if (!this.required) {
            // A field without the required flag still counts as required when it has a link URL
            // and its type equals a NativeBridge string.
            return (this.linkUrl != null && NativeBridge.getString(17802).equals(this.type));
        }
        return true;
    }
}
