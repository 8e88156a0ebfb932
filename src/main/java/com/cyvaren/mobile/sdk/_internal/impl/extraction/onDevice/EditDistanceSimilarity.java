package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.StringSimilarity;

import javax.inject.Inject;

/**
 * The edit distance of two texts: how many characters must be inserted, deleted or replaced to
 * turn one into the other. 0 means equal; it is at most the longer text's length. A null text
 * counts as empty.
 */
public class EditDistanceSimilarity implements StringSimilarity {

    @Inject
    public EditDistanceSimilarity() {
    }

    @Override
    public double similarity(String lhs, String rhs) {
        final String a = lhs == null ? "" : lhs;
        final String b = rhs == null ? "" : rhs;
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                final int replace = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(replace, Math.min(previous[j] + 1, current[j - 1] + 1));
            }
            final int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
