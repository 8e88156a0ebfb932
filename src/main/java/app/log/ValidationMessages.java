/*
 * Builds localized validation error texts from string resources: each method picks an anonymous
 * variant when controlName is null and otherwise passes the name as a format argument. One shared
 * instance exists per process. init must run before getInstance, which otherwise throws
 * IllegalStateException, and only the Context from the first init is kept. The Context is held
 * weakly, so callers must keep it reachable while messages are built.
 */
package app.log;

import android.content.Context;

import app.res.ResourceIds;
import app.strings.NativeBridge;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ValidationMessages {
    /**
     * Weak, so holding this singleton does not keep the Context alive; get() yields null after the
     * Context is collected.
     */
    private final WeakReference<Context> context;

    /**
     * volatile so that an instance set by init on one thread is seen by getInstance on another.
     */
    private static volatile ValidationMessages instance;

    private ValidationMessages(Context context) {
        super();
        this.context = new WeakReference<>(context);
    }

    public static ValidationMessages getInstance() {
        if (instance == null) {
            throw new IllegalStateException(ValidationMessages.class.getName() + NativeBridge.get(7187));
        }

        return instance;
    }

    /**
     * For example, "Email" fills the named template's argument, while null selects the template
     * with no argument.
     */
    public String getRequiredValueMessage(String controlName) {
        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_required_value_anonymous);
        } else {
            return this.context.get().getString(ResourceIds.validation_error_required_value, controlName);
        }
    }

    public String getTooShortMessage(String controlName, int minimumLength) {
        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_too_short_anonymous, minimumLength);
        } else {
            return this.context.get().getString(ResourceIds.validation_error_too_short, controlName, minimumLength);
        }
    }

    /**
     * Later calls are ignored while an instance exists, even when they pass another Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ValidationMessages(context);
        }
    }

    public String getInvalidFormatMessage(String controlName) {
        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_invalid_format_anonymous);
        } else {
            return this.context.get().getString(ResourceIds.validation_error_invalid_format, controlName);
        }
    }

    /**
     * The named variant gets article, name and suffix in that order; a null suffix becomes
     * NativeBridge entry 7189, while a null article passes through unchanged; the anonymous
     * variant uses neither.
     */
    public String getRequiredSelectionMessage(String controlName, String articleInGenitive, String suffixInGenitive) {
        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_required_selection_anonymous);
        } else {
            if (suffixInGenitive == null)
                suffixInGenitive = NativeBridge.get(7189);
            return this.context.get().getString(ResourceIds.validation_error_required_selection, articleInGenitive, controlName, suffixInGenitive);
        }
    }

    public String getInvalidLengthRangeMessage(String controlName, int minimumLength, int maximumLength) {
        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_invalid_length_range_anonymous, minimumLength, maximumLength);
        } else {
            return this.context.get().getString(ResourceIds.validation_error_invalid_length_range, controlName, minimumLength, maximumLength);
        }
    }

    public String getInvalidLengthMessage(String controlName, int length) {
        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_invalid_length_anonymous, length);
        } else {
            return this.context.get().getString(ResourceIds.validation_error_invalid_length, controlName, length);
        }
    }

    /**
     * Example: minimum "1" inclusive and maximum "10" exclusive give the greater-or-equal fragment
     * with 1 and the less-than fragment with 10, joined by the and-fragment; with one bound only
     * that fragment is used, and with neither the range argument is null.
     */
    public String getInvalidRangeMessage(String controlName, String minimum, String maximum, boolean includeMinimum, boolean includeMaximum) {
        String minimumFragment = null;
        String maximumFragment = null;

        if (minimum != null) {

            if (includeMinimum) {

                minimumFragment = this.context.get().getString(ResourceIds.validation_error_fragment_greater_then_or_equal, minimum);

            } else {

                minimumFragment = this.context.get().getString(ResourceIds.validation_error_fragment_greater_then, minimum);
            }
        }

        if (maximum != null) {
            if (includeMaximum) {

                maximumFragment = this.context.get().getString(ResourceIds.validation_error_fragment_less_then_or_equal, maximum);
            } else {

                maximumFragment = this.context.get().getString(ResourceIds.validation_error_fragment_less_then, maximum);
            }
        }

        // The empty start value is always replaced, so when both bounds are null this ends up
        // null.
        String rangeFragment = "";
        if (minimumFragment != null && maximumFragment != null) {
            rangeFragment = this.context.get().getString(ResourceIds.validation_error_fragment_and, minimumFragment, maximumFragment);
        } else {
            rangeFragment = minimumFragment == null ? maximumFragment : minimumFragment;
        }


        if (controlName == null) {
            return this.context.get().getString(ResourceIds.validation_error_invalid_range_anonymous, rangeFragment);
        } else {
            return this.context.get().getString(ResourceIds.validation_error_invalid_range, controlName, rangeFragment);
        }
    }

    /**
     * Puts NativeBridge entry 7188 between neighbours but not at the ends, so [a, b, c] gives a,
     * separator, b, separator, c, and an empty list gives an empty string; the loop has no
     * condition and leaves by break after the last element; values must not be null.
     */
    public static String join(List<String> values) {
        StringBuilder result = new StringBuilder();

        if (!values.isEmpty()) {
            for (Iterator<String> iterator = values.iterator(); ; ) {
                result.append(iterator.next());
                if (iterator.hasNext()) {
                    result.append(NativeBridge.get(7188));
                } else {
                    break;
                }
            }
        }

        return result.toString();
    }
}
