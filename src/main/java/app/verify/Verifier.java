package app.verify;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;

import java.io.Serializable;

/**
 * Interface for verifiers.
 * <p>
 * Use verifiers to verify some result passed to the calling activity.
 */
public interface Verifier {
    /**
     * Verifies the result.
     *
     * @param requestCode The request code of the calling dialog.
     * @param resultCode  The result code of the calling dialog, indicating its outcome.
     * @param extra       The result data, containing optional information.
     * @return true if the result is valid.
     */
    boolean verify(RequestCode requestCode, ResultCode resultCode, Serializable extra);
}
