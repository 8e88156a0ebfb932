package app.guard;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.function.Predicate;

import app.strings.NativeBridge;

/**
 * Accepts a line when StringsKt.contains reports that it contains needle. The flagStore argument is not kept.
 */
public final class LineMatchPredicate<T> implements Predicate<String> {
    public LineMatchPredicate(String needle, FlagStore flagStore) {
        this.needle = needle;
    }

    @Override
    public final boolean test(String line) {
        Intrinsics.checkExpressionValueIsNotNull((Object) line, NativeBridge.lookup(424));
        return StringsKt.contains((CharSequence) line, (CharSequence) needle, false);
    }

    public final String needle;
}
