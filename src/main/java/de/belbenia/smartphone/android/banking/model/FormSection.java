/*
 * Serializable form section with headings, detail headings, a URL path and its FormField elements.
 * handleDetails copies the details of another section and sorts the fields by index, and
 * handleValues then hands a content map to each field.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

public class FormSection implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ueberschrift;
    private String subUeberschrift;

    private String detailUeberschrift;
    private String detailSubUeberschrift;

    private String urlPath;
    private FormField[] elemente;

    //
    // accessors
    //

    public String getDetailSubUeberschrift() {
        return this.detailSubUeberschrift;
    }

    public String getDetailUeberschrift() {
        return this.detailUeberschrift;
    }

    public FormField[] getElemente() {
        return this.elemente;
    }

    public String getSubUeberschrift() {
        return this.subUeberschrift;
    }

    public String getUeberschrift() {
        return this.ueberschrift;
    }

    public String getUrlPath() {
        return this.urlPath;
    }

    //
    // methods
    //

    public void handleDetails(FormSection section) {
        String detailUeberschrift = section.ueberschrift;
        // Each detail heading comes from the other section and falls back to this section's own
        // heading when that one is null.
        this.detailUeberschrift = (detailUeberschrift == null ? this.ueberschrift : detailUeberschrift);
        String detailSubUeberschrift = section.subUeberschrift;
        this.detailSubUeberschrift = (detailSubUeberschrift == null ? this.subUeberschrift : detailSubUeberschrift);
        // The array is shared, not copied, so the sort below also reorders the other section's
        // elements, and a null array makes the sort throw.
        this.elemente = section.elemente;

        // order this.elemente by index
        Arrays.sort(this.elemente, new Comparator<FormField>() {

            @Override
            public int compare(final FormField s1, final FormField s2) {
                // Sorts ascending by index, so indices 3, 1, 2 end as 1, 2, 3; Arrays.sort on
                // objects is stable, so fields with equal index keep their order.
                return (s1.getIndex() - s2.getIndex());
            }
        });
    }

    public void handleValues(Map<String, Serializable> content) {
        // elemente must be set, for example by handleDetails, or the loop throws
        // NullPointerException.
        for (FormField element : this.elemente) {
            element.handleValues(content);
        }
    }
}
