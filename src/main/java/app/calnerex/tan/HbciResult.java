/*
 * Pairs a job's value for the context with a flag. HbciJob.runRequest delivers the value and
 * returns the flag, which decides whether the request finishes.
 */
package app.calnerex.tan;

public class HbciResult<I> {
    private I value;
    private boolean successful;

    public HbciResult(I value, boolean successful) {
        this.value = value;
        this.successful = successful;
    }

    public I getValue() {
        return this.value;
    }

    public boolean isSuccessful() {
        return this.successful;
    }
}
