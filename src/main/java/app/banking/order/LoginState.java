/*
 * Holds login state shared by the login steps: whether two-factor authentication is needed, the
 * login time, the TAN methods, and flags for mTAN and device binding. It has setters, so steps can
 * change it after it is received. evaluateDomainError maps two specific error strings to the
 * status codes declared below and passes every other string to the parent.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.TanMethodStatus;
import app.strings.NativeBridge;
import app.task.request.BaseResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

/**
 * Login datastate for the common login tasks and their dependecies.
 */
public final class LoginState extends BaseResponse {

    private LoginState() {
    }

    /**
     * Defaults to true, so two-factor authentication counts as required until a step clears it.
     */
    private boolean is2FANotwendig = true;
    /**
     * Starts from a string looked up through NativeBridge.lang rather than null, so
     * getAnmeldeZeitpunkt returns that string until setAnmeldeZeitpunkt replaces it.
     */
    private String anmeldeZeitpunkt = NativeBridge.lang(8843);

    private List<TanMethodStatus> tanVerfahren;
    private boolean isMTanAvailable;
    private boolean isGeraetebindungAkzeptiert;

    public static final int STATUS_ANMELDUNG_FEHLGESCHLAGEN = 1000;
    public static final int STATUS_ERSTPIN_MTAN_ERROR = 1001;

    /**
     * Calls equals on the looked-up strings, not on s, so a null s matches neither string and
     * falls through to the parent. For example, an s equal to the first lookup returns 1000.
     */
    @Override
    public int evaluateDomainError(String s) {

        if (NativeBridge.lang(8844).equals(s)) {
            return STATUS_ANMELDUNG_FEHLGESCHLAGEN;
        }

        if (NativeBridge.lang(8845).equals(s)) {
            return STATUS_ERSTPIN_MTAN_ERROR;
        }

        return super.evaluateDomainError(s);
    }

    public boolean is2FANotwendig() {
        return is2FANotwendig;
    }

    public void set2FANotwendig(boolean zweiFAktorAuthNotwendig) {
        is2FANotwendig = zweiFAktorAuthNotwendig;
    }

    public String getAnmeldeZeitpunkt() {
        return anmeldeZeitpunkt;
    }

    public void setAnmeldeZeitpunkt(String time) {
        anmeldeZeitpunkt = time;
    }

    public List<TanMethodStatus> getTanVerfahren() {
        return tanVerfahren;
    }

    public void setTanVerfahren(List<TanMethodStatus> tanVerfahren) {
        this.tanVerfahren = tanVerfahren;
    }

    public boolean isMTanAvailable() {
        return isMTanAvailable;
    }

    public void setMTanAvailable(boolean MTanAvailable) {
        isMTanAvailable = MTanAvailable;
    }

    public boolean isGeraetebindungAkzeptiert() {
        return isGeraetebindungAkzeptiert;
    }

    public void setGeraetebindungAkzeptiert(boolean geraetebindungAkzeptiert) {
        isGeraetebindungAkzeptiert = geraetebindungAkzeptiert;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
