/*
 * Checks whether a comparable value lies between an optional lower and upper limit, and builds an
 * error message when it does not. RangeBound picks which ends count as inside: each constant does
 * the comparison in isWithin and passes its two inclusive flags to the message through
 * formatError. validate calls contains, which hands the stored limits to the bound. A null limit
 * leaves that side open.
 */
package app.validation.rule;

import app.log.ValidationMessages;

/**
 * Range rule for comparable values.
 *
 * @param <T> Value type
 */
public class RangeRule<T extends Comparable<? super T>> {

    public enum RangeBound {

        MIN_INCLUSIVE(true, false) {
            @Override
            public <T extends Comparable<? super T>> boolean isWithin(T value, T minimum, T maximum) {
                // minimum.compareTo(value) <= 0 means the value is at or above the minimum. With
                // minimum 1 and maximum 5, the value 1 passes and 5 fails.
                return (minimum == null || minimum.compareTo(value) <= 0) && (maximum == null || maximum.compareTo(value) > 0);
            }
        },

        MAX_INCLUSIVE(false, true) {
            @Override
            public <T extends Comparable<? super T>> boolean isWithin(T value, T minimum, T maximum) {
                return (minimum == null || minimum.compareTo(value) < 0) && (maximum == null || maximum.compareTo(value) >= 0);
            }
        },

        BOTH_INCLUSIVE(true, true) {
            @Override
            public <T extends Comparable<? super T>> boolean isWithin(T value, T minimum, T maximum) {
                return (minimum == null || minimum.compareTo(value) <= 0) && (maximum == null || maximum.compareTo(value) >= 0);
            }
        },

        BOTH_EXCLUSIVE(false, false) {
            @Override
            public <T extends Comparable<? super T>> boolean isWithin(T value, T minimum, T maximum) {
                return (minimum == null || minimum.compareTo(value) < 0) && (maximum == null || maximum.compareTo(value) > 0);
            }
        };

        /**
         * These flags only shape the error message. The comparisons in each isWithin are written
         * out separately, so the two must be kept matching when a constant changes.
         */
        private boolean lowerInclusive;
        private boolean upperInclusive;

        RangeBound(boolean lowerInclusive, boolean upperInclusive) {
            this.lowerInclusive = lowerInclusive;
            this.upperInclusive = upperInclusive;
        }

        /**
         * Is value within range.
         *
         * @param value   Value
         * @param minimum Minimum allowed - may be <code>null</code>
         * @param maximum Maximum allowed - may be <code>null</code>
         * @param <T>     Value type
         * @return true if value is in range, false otherwise
         */
        public abstract <T extends Comparable<? super T>> boolean isWithin(T value, T minimum, T maximum);

        public String formatError(String fieldName, String minimum, String maximum) {
            return ValidationMessages.getInstance().getInvalidRangeMessage(fieldName, minimum, maximum, lowerInclusive, upperInclusive);
        }
    }

    private T lower;
    private T upper;
    private RangeBound bound;

    public RangeRule(T lower, T upper) {
        this(lower, upper, RangeBound.BOTH_INCLUSIVE);
    }

    public RangeRule(T lower, T upper, RangeBound bound) {
        this.lower = lower;
        this.upper = upper;
        // A null bound falls back to BOTH_INCLUSIVE, so contains and validate never call through a
        // null bound.
        this.bound = bound != null ? bound : RangeBound.BOTH_INCLUSIVE;
    }

    public boolean contains(T value) {
        return bound.isWithin(value, this.lower, this.upper);
    }

    public String validate(T value, String fieldName) {
        boolean ok = contains(value);
        if (!ok) {
            // Limits are rendered with toString, or passed as null for an open side, and the
            // message gets this bound's inclusive flags.
            return bound.formatError(fieldName, lower == null ? null : lower.toString(), upper == null ? null : upper.toString());
        }
        return null;
    }
}
