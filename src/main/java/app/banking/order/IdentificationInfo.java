/*
 * Carries a bank's identification data, a touch-impulse value, a name, and a nested container of
 * advertisements for users who are not logged in. getBankAds unwraps that container. resolveEnums
 * walks the same ads so each can resolve its own enum values. Both methods tolerate a missing
 * container or a missing array.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.Advertisement;
import de.belbenia.smartphone.android.banking.model.BankIdentification;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import app.task.request.BaseResponse;

/**
 * Antwort mit Identifikationsdaten und Werbungen der Bank.
 */
public class IdentificationInfo extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private BankIdentification identifikation;
    private String touchImpulseRechner;
    private WerbungContainer werbungen;
    private String kwittName;


    public Advertisement[] getBankAds() {
        return werbungen == null ? null : werbungen.werbungenNichtAngemeldet;
    }

    public BankIdentification getIdentifikation() {
        return identifikation;
    }

    public String getKwittName() {
        return kwittName;
    }

    public String getTouchImpulseRechner() {
        return touchImpulseRechner;
    }

    /**
     * Resolves the ads one by one through each ad's own resolveEnums. If the container or its
     * array is null, nothing is resolved and no error is thrown.
     */
    @Override
    public void resolveEnums(ScreenDelegate<?, ?> host) {
        if (werbungen != null && werbungen.werbungenNichtAngemeldet != null) {
            for (Advertisement ad : werbungen.werbungenNichtAngemeldet) {
                ad.resolveEnums();
            }
        }
    }

    /* Container für die Werbungen. */
    static class WerbungContainer {

        /**
         * Werbungen für nicht angemeldete Benutzer.
         */
        private Advertisement[] werbungenNichtAngemeldet;

        public WerbungContainer() {
        }
    }
}
