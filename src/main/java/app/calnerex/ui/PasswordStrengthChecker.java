/*
 * Rates a password for display and acceptance and returns one PasswordStrength constant.
 * checkStrength applies its rules in a fixed order: empty input, then the minimum length, then the
 * blacklist loaded at construction. Only after those does it count how many of four character
 * classes occur. fromScore maps that count back to a constant, and each constant carries a
 * drawable, an optional message resource and an acceptance flag for the caller.
 */
package app.calnerex.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

public final class PasswordStrengthChecker {

    private final int minLength;

    private PasswordBlacklist blacklistChecker;

    public PasswordStrengthChecker(int minLength, Context appContext) {

        this.minLength = minLength;

        // The whole blacklist resource is read here, once for each checker.
        this.blacklistChecker = new PasswordBlacklist(appContext);
    }

    public PasswordStrength checkStrength(String password) {

        // Null and empty input both yield INACTIVE, before any length or blacklist check runs.
        if (password == null || password.length() == 0) {
            return PasswordStrength.PASSWORD_STRENGTH_INACTIVE;
        }

        if (password.length() < minLength) {
            return PasswordStrength.PASSWORD_STRENGTH_NOT_ACCEPTED;
        }

        // A blacklisted password is reported as such even if its characters would otherwise score
        // high.
        if (blacklistChecker.isBlacklisted(password)) {
            return PasswordStrength.PASSWORD_STRENGTH_BLACKLIST;
        }

        boolean digitContained = false;
        boolean lowercaseContained = false;
        boolean uppercaseContained = false;
        boolean specialCharContained = false;

        // Each char counts for exactly one class, tested in the order digit, lowercase, uppercase,
        // anything else; whitespace, punctuation, caseless letters and surrogate halves all count
        // as special.
        for (int i = 0; i < password.length(); i++) {
            char current = password.charAt(i);

            if (Character.isDigit(current)) {
                digitContained = true;
            } else if (Character.isLowerCase(current)) {
                lowercaseContained = true;
            } else if (Character.isUpperCase(current)) {
                uppercaseContained = true;
            } else {
                specialCharContained = true;
            }
        }

        // One point is given for each class present; any password reaching this point is
        // non-empty, so the score is 1 to 4. For example, abc12345 has only digits and lowercase
        // letters, scores 2 and maps to WEAK.
        int points = 0;

        if (digitContained) {
            ++points;
        }

        if (lowercaseContained) {
            ++points;
        }

        if (uppercaseContained) {
            ++points;
        }

        if (specialCharContained) {
            ++points;
        }

        return PasswordStrength.fromScore(points);
    }

    /**
     * Constants are declared in descending score order, and findByScore relies on that order;
     * reordering them changes which constant a score maps to.
     */
    public enum PasswordStrength {

        PASSWORD_STRENGTH_VERY_STRONG(R.drawable.password_strength_100) {
            @Override
            public int getScore() {
                return 4;
            }

            @Override
            public Integer getMessageRes() {
                return null;
            }

            @Override
           public boolean isAcceptable() {
                return true;
            }
        },
        PASSWORD_STRENGTH_STRONG(R.drawable.password_strength_75) {
            @Override
            public int getScore() {
                return 3;
            }

            @Override
            public Integer getMessageRes() {
                return null;
            }

            @Override
            public boolean isAcceptable() {
                return true;
            }
        },
        PASSWORD_STRENGTH_WEAK(R.drawable.password_strength_50) {
            @Override
            public int getScore() {
                return 2;
            }

            @Override
            public Integer getMessageRes() {
                return null;
            }

            @Override
            public boolean isAcceptable() {
                return true;
            }
        },
        PASSWORD_STRENGTH_VERY_WEAK(R.drawable.password_strength_50) {
            @Override
            public int getScore() {
                return 1;
            }

            @Override
            public Integer getMessageRes() {
                return null;
            }

            @Override
            public boolean isAcceptable() {
                return true;
            }
        },
        /**
         * BLACKLIST, NOT_ACCEPTED and INACTIVE all score 0, so fromScore(0) returns BLACKLIST, the
         * first of them; checkStrength returns these three directly instead of through scoring.
         */
        PASSWORD_STRENGTH_BLACKLIST(R.drawable.password_strength_25) {
            @Override
            public int getScore() {
                return 0;
            }

            @Override
            public Integer getMessageRes() {
                return R.string.masterpassword_blacklist;
            }

            @Override
            public boolean isAcceptable() {
                return true;
            }
        },
        PASSWORD_STRENGTH_NOT_ACCEPTED(R.drawable.password_strength_25) {
            @Override
            public int getScore() {
                return 0;
            }

            @Override
            public Integer getMessageRes() {
                return R.string.masterpassword_mindest_zeichen;
            }

            @Override
            public boolean isAcceptable() {
                return false;
            }
        },
        PASSWORD_STRENGTH_INACTIVE(R.drawable.password_strength_inactice) {
            @Override
            public int getScore() {
                return 0;
            }

            @Override
            public Integer getMessageRes() {
                return null;
            }

            @Override
            public boolean isAcceptable() {
                return false;
            }
        };

        /**
         * Drawable resource id shown for this strength; it is resolved only when getDrawable is
         * called.
         */
        private final int drawableRes;

        PasswordStrength(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public abstract int getScore();
        /**
         * A null return means this strength has no message to show.
         */
        public abstract Integer getMessageRes();
        public abstract boolean isAcceptable();

        public static PasswordStrength fromScore(final int score) {
            // For example, fromScore(3) skips VERY_STRONG (score 4) and returns STRONG; a negative
            // score matches no constant and yields null.
            return findByScore(score);
        }

        // first constant in declaration order whose score does not exceed the given one
        private static PasswordStrength findByScore(final int score) {
            for (PasswordStrength strength : values()) {
                if (strength.getScore() <= score) {
                    return strength;
                }
            }

            return null;
        }

        public Drawable getDrawable(Context context) {
            return ContextCompat.getDrawable(context, drawableRes);
        }
    }
}
