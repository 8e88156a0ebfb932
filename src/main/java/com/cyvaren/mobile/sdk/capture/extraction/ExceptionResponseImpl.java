/*
 * Wraps a Throwable as an ExceptionResponse by copying out its message, simple class name and
 * printed stack trace as strings when constructed. The getters only return these stored values.
 * innerError stays null unless code assigns the public field. messageText is never overwritten, so
 * it keeps the default text.
 */
package com.cyvaren.mobile.sdk.capture.extraction;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.strings.NativeBridge;

public class ExceptionResponseImpl implements ExceptionResponse {

    public String errorMessage;
    public String errorType;
    public String messageText;
    public String stackTraceText;
    public ExceptionResponse innerError = null;

    public ExceptionResponseImpl(Throwable throwable) {
        // Same default text for every field until the throwable provides a value
        String defaultText = NativeBridge.getString(5292);
        errorMessage = defaultText;
        errorType = defaultText;
        messageText = defaultText;
        stackTraceText = defaultText;

        // Throwable.getMessage() can return null, and that null replaces the default text.
        errorMessage = throwable.getMessage();
        errorType = throwable.getClass().getSimpleName();

        // The StringWriter gathers the full printStackTrace output, including any "Caused by"
        // sections, so the trace survives as plain text after the throwable is gone.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        stackTraceText = writer.toString();
    }

    @Override
    public String exceptionMessage() {
        return errorMessage;
    }

    @Override
    public String exceptionType() {
        return errorType;
    }

    @Override
    public ExceptionResponse innerException() {
        return innerError;
    }

    @Override
    public String message() {
        // Returns the default text from the constructor, because no step assigns messageText a
        // throwable value.
        return messageText;
    }

    @Override
    public String stackTrace() {
        return stackTraceText;
    }

}
