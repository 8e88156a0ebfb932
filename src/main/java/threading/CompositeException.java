package threading;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

import app.strings.NativeBridge;

/**
 * An exception that is composed from a list of other exceptions.
 */
public class CompositeException extends Exception {

    private List<Throwable> causes;

    /**
     * Create a CompositeException with a detail message and list of causes
     *
     * @param detailMessage The detail message (which is saved for later retrieval by the {@link #getMessage()} method)
     * @param causes An ordered list of causes for this composite exception
     */
    public CompositeException(String detailMessage, List<? extends Throwable> causes) {
        // The first cause becomes the standard cause; a null or empty list gives none.
        super(detailMessage, causes != null && causes.size() > 0 ? causes.get(0) : null);
        // This is a read-only view, not a copy: later changes to the passed list show through. A
        // null list throws NullPointerException here despite the check above.
        this.causes = Collections.unmodifiableList(causes);
    }

    /**
     * Prints this throwable and the causes for this throwable to the specified print stream.
     *
     * To determine the list of causes a {@link CompositeException} overrides this method.
     *
     * @param s The print stream to which the throwable (and its causes) should be printed to
     */
    @Override
    public void printStackTrace(PrintStream s) {

        // Prints this trace first, then each cause with a zero-based index (++i turns -1 into 0).
        // The first cause therefore appears both in the inherited output and in the list.
        super.printStackTrace(s);

        int i = -1;
        for(Throwable cause : causes) {
            s.append(NativeBridge.decode(6506));
            s.append(NativeBridge.decode(6507));
            s.append(Integer.toString(++i));
            s.append(NativeBridge.decode(6508));
            cause.printStackTrace(s);
            s.append(NativeBridge.decode(6506));
        }
    }


    /**
     * Prints this throwable and the causes for this throwable to the specified print writer.
     *
     * To determine a list of causes a {@link CompositeException} overrides this method.
     *
     * @param s The print writer to which the throwable (and its causes) should be printed to
     */
    @Override
    public void printStackTrace(PrintWriter s) {
        // Same layout as the PrintStream overload.
        super.printStackTrace(s);

        int i = -1;
        for(Throwable cause : causes) {
            s.append(NativeBridge.decode(6509));
            s.append(NativeBridge.decode(6510));
            s.append(Integer.toString(++i));
            s.append(NativeBridge.decode(6511));
            cause.printStackTrace(s);
            s.append(NativeBridge.decode(6509));
        }
    }

}
