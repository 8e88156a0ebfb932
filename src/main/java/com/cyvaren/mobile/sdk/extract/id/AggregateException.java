package com.cyvaren.mobile.sdk.extract.id;

/**
 * The errors of an ID extraction, one per image side (null for a side that went well or was not
 * given).
 */
public class AggregateException extends Exception {
    private final Exception frontException;
    private final Exception backException;

    public AggregateException(Exception frontException, Exception backException) {
        super(frontException != null ? frontException : backException);
        this.frontException = frontException;
        this.backException = backException;
    }

    public Exception getFrontException() {
        return frontException;
    }

    public Exception getBackException() {
        return backException;
    }
}
