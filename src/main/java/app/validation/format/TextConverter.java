package app.validation.format;

import android.text.Editable;

/**
 * Text converter contract.
 */
public interface TextConverter<T> {

    /**
     * Parse Editable object into object destination type.
     *
     * @param edt       Editable value
     * @param fieldName Field name
     * @return Resulting object value
     */
    ParseResult<T> parse(Editable edt, String fieldName);

    /**
     * Format typed object instance into text.
     *
     * @param value Typed value
     * @return Resulting text
     */
    CharSequence format(T value);
}
