/*
 * Response holding enum entries, each with ktxt and ltxt texts and an array of named integer
 * flags. All fields have getters only.
 */
package app.task.request;

import java.io.Serializable;

/**
 * Antwort mit Enum-Eintraegen.
 *
 */
public final class EnumResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private EnumValue[] enumValues;

    /**
     * Private constructor on a final class, so no outside code can create an instance with new.
     */
    private EnumResponse() {
    }

    public EnumValue[] getEnumValues() {
        return this.enumValues;
    }

    /** Flag eines Enum-Eintrags. */
    public static final class EnumFlag implements Serializable {


        private static final long serialVersionUID = 1L;

        /** Name des flags. */
        private String name;
        /** Wert des flags. */
        private int value;


        public String getName() {
            return this.name;
        }


        public int getValue() {
            return this.value;
        }
    }

    /** Ein Enum-Eintrag. */
    public static final class EnumValue implements Serializable {


        private static final long serialVersionUID = 1L;

        private EnumFlag[] flags;

        private String ktxt;

        private String ltxt;


        public EnumFlag[] getFlags() {
            // Returns the array reference itself, so changes by the caller are visible in this
            // entry.
            return flags;
        }


        public String getKtxt() {
            return this.ktxt;
        }


        public String getLtxt() {
            return this.ltxt;
        }
    }
}
