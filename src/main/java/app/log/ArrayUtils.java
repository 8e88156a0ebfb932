/*
 * Static helpers that build new arrays or strings from object arrays and leave the input array
 * unchanged.
 */
package app.log;

import java.lang.reflect.Array;
import java.text.Format;

public abstract class ArrayUtils {
    /**
     * Returns a copy one slot longer with extra at the end; a null array throws a
     * NullPointerException from getClass.
     */
    public static <T> T[] append(T[] array, T extra) {
        // The new array keeps the component type of the source array
        T[] next = (T[]) Array.newInstance(array.getClass().getComponentType(), array.length + 1);
        System.arraycopy(array, 0, next, 0, array.length);

        next[array.length] = extra;

        return next;
    }

    public static <T> int indexOf(T[] array, T extra) {
        if (array == null)
            return -1;

        int index = 0;

        for (T foo : array) {
            // extra must be non-null because equals is called on it; the first matching index is
            // returned.
            if (extra.equals(foo))
                return index;

            index++;
        }

        return -1;
    }

    /**
     * Example: length 4 and index 1 give length 3; element 0 is copied to 0 and elements 2..3 to
     * 1..2. index must lie from 0 to length-1.
     */
    public static <T> T[] removeAt(T[] array, int index, Class<T> type) {
        T[] next = (T[]) Array.newInstance(type, array.length - 1);
        System.arraycopy(array, 0, next, 0, index);
        System.arraycopy(array, index + 1, next, index, next.length - index);

        return next;

    }

    /**
     * A null array gives null. A null prefix falls back to a fixed string, while a null suffix or
     * separator is just left out. An empty array yields prefix plus suffix.
     */
    public static <T> String join(T[] array, String prefix, String suffix, String separator, Format formatter) {
        if (array == null)
            return null;

        StringBuilder buf = new StringBuilder(prefix == null ? pssssqh.n_2.a(3904) : prefix);

        boolean first = true;
        for (Object obj : array) {
            // The separator goes only between elements, e.g. {a,b} with separator "," and empty
            // prefix and suffix gives a,b.
            if (first)
                first = false;
            else if (separator != null)
                buf.append(separator);

            if (formatter != null)
                obj = formatter.format(obj);

            buf.append(obj);
        }

        if (suffix != null)
            buf.append(suffix);

        return buf.toString();
    }
}
