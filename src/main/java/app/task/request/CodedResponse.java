/*
 * Response carrying an array of coded enum entries, each with a numeric code and two texts. The
 * array has neither a setter nor a constructor argument here.
 */
package app.task.request;

import java.io.Serializable;

public class CodedResponse extends BaseResponse {


    private static final long serialVersionUID = 1L;

    private CodeValue[] enumValues;

    public CodeValue[] getEnumValues() {
        return this.enumValues;
    }

    /**
     * Ein Enum-Eintrag mit Code und Texten.
     */
    public static final class CodeValue implements Serializable {
        private static final long serialVersionUID = 1L;

        private long code;
        private String displayText, text;

        /**
         * Private, so other classes cannot create CodeValue instances with new.
         */
        private CodeValue() {
        }

        public long getCode() {
            return this.code;
        }


        public String getDisplayText() {
            return this.displayText;
        }


        public String getText() {
            return this.text;
        }
    }
}
