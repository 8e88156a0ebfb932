package app.guard;

import j.b0.g_2;
import j.x.c.k_2;

import java.util.function.Predicate;

import app.strings.NativeBridge;

/**
 * Accepts a line when g_2.a reports that it contains needle. The flagStore argument is not kept.
 */
public final class LineMatchPredicate<T> implements Predicate<String> {
    public LineMatchPredicate(String needle, FlagStore flagStore) {
        this.needle = needle;
    }

    @Override
    public final boolean test(String line) {
        k_2.a((Object) line, NativeBridge.lookup(424));
        return g_2.a((CharSequence) line, (CharSequence) needle, false, 2, (Object) null);
    }

    public final String needle;
}
