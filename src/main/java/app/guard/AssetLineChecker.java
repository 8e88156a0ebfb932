/*
 * Searches a text asset file for the input and writes true or false to the flag store depending on
 * whether it was found. The context is held weakly; once it is gone, check does nothing and leaves
 * the flag unchanged. On API 24 and later the asset is streamed and matched line by line. Earlier
 * versions read the whole file and search it as one string. Checked I/O exceptions propagate
 * unchecked.
 */
package app.guard;

import android.content.Context;
import android.os.Build;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.stream.Stream;

import app.strings.NativeBridge;

public final class AssetLineChecker implements AssetChecker {

    /**
     * A weak reference, so this checker does not keep an Activity or other context alive.
     */
    private final WeakReference<Context> contextRef;

    public AssetLineChecker(Context context) {
        Intrinsics.checkParameterIsNotNull(context, NativeBridge.lookup(12025));
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void check(String input, FlagStore flagStore) {
        try {
            Intrinsics.checkParameterIsNotNull(input, NativeBridge.lookup(12026));
            Intrinsics.checkParameterIsNotNull(flagStore, NativeBridge.lookup(12027));

            Context context = contextRef.get();
            // if context is null, we are done.
            // if context is not null, check asset file for input

            String result = null;

            if (context != null) {
                // The Stream API and BufferedReader.lines need API 24, hence the whole-text branch
                // below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intrinsics.checkExpressionValueIsNotNull(context, NativeBridge.lookup(12030));
                    InputStream stream = context.getAssets().open(NativeBridge.lookup(12029));
                    Intrinsics.checkExpressionValueIsNotNull(stream, NativeBridge.lookup(12028));
                    InputStreamReader reader = new InputStreamReader(stream, kotlin.text.Charsets.UTF_8);
                    // The reader is an InputStreamReader, so this always wraps it in an
                    // 8192-character buffered reader.
                    BufferedReader buffered = (Object) reader instanceof BufferedReader
                            ? (BufferedReader) (Object) reader : new BufferedReader(reader, 8192);
                    try {
                        Stream<String> lines = buffered.lines();
                        // Matches the input as a case-sensitive substring of each line; findFirst
                        // stops reading at the first matching line.
                        Stream<String> filtered = lines.filter(new LineMatchPredicate<String>(input, flagStore));
                        Optional<String> first = filtered.findFirst();
                        result = first.orElse(null);
                    } finally {
                        // Closing the buffered reader also closes the wrapped reader and the asset
                        // stream.
                        buffered.close();
                    }
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(context, NativeBridge.lookup(12030));
                    InputStream stream = context.getAssets().open(NativeBridge.lookup(12029));
                    Intrinsics.checkExpressionValueIsNotNull(stream, NativeBridge.lookup(12028));
                    InputStreamReader reader = new InputStreamReader(stream, kotlin.text.Charsets.UTF_8);

                    String data;
                    try {
                        data = kotlin.io.TextStreamsKt.readText((Object) reader instanceof BufferedReader
                                ? (BufferedReader) (Object) reader : new BufferedReader(reader, 8192));
                    } finally {
                        reader.close();
                    }
                    // The false argument makes the search case-sensitive over the complete file
                    // text.
                    if (!StringsKt.contains((CharSequence) data, (CharSequence) input, false)) {
                        // data does not contain input
                        result = null;
                    }
                    else {
                        // data contains input
                        result = input;
                    }
                }

                // A match writes true; no match writes false, which overwrites any earlier true.
                if (result != null) {
                    flagStore.setFlag(true);
                }
                else {
                    flagStore.setFlag(false);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, for example an IOException from opening the asset,
            // without wrapping it; the return value is never used.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions of the asset access without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
