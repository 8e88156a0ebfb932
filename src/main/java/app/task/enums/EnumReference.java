/*
 * Immutable wrapper around one enum identifier string.
 */
package app.task.enums;

public class EnumReference {

    private String enumId;

    public EnumReference(String enumId) {
        super();
        this.enumId = enumId;
    }

    public String getEnumId() {
        return this.enumId;
    }
}
