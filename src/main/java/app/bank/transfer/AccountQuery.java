/*
 * Requests an init response through an InitClient built from the scan session and judges the
 * licence from it. verifyAsync delivers the answer through LicenceCallback and reports false on an
 * init error, while isLicensed blocks on the synchronous request. Both paths end in
 * isLicenseValid, which installs the returned key into Licensing before checking it.
 */
package app.bank.transfer;

import com.cyvaren.kmc.kut.utilities.Licensing;

import h.a.a.a.i.b.payment.InitClient;
import h.a.a.a.i.b.payment.response.InitResponse;
import h.a.a.a.i.b.session.ScanSession;
import app.log.AppLog;

/**
 * Checks whether the licence key delivered by the init request licenses
 * all Cyvaren SDK licence types.
 */
public class AccountQuery {

    private InitClient client;

    public interface LicenceCallback {

        void onResult(boolean isLicenceValid);
    }

    public AccountQuery(ScanSession session) {
        this.client = new InitClient(session);
    }

    public void verifyAsync(final LicenceCallback callback) {
        this.client.requestInit(new InitClient.InitCallback() {
            @Override
            public void onSuccess(InitResponse initResponse) {
                boolean isLicenceValid = isLicenseValid(initResponse);
                callback.onResult(isLicenceValid);
            }

            @Override
            public void onError(String message) {
                // An init failure is logged at debug level and reported as unlicensed instead of
                // being passed on.
                AppLog.logDebug(getClass().getSimpleName(), message);
                callback.onResult(false);
            }
        });
    }

    public boolean isLicensed() {
        InitResponse licenceResult = this.client.requestInitSync();
        return isLicenseValid(licenceResult);
    }

    /**
     * The key is installed even if a licence type then fails. The loop starts from true and ANDs
     * each type's status, so one unlicensed type gives false. An unsuccessful response or a null
     * key skips installation and returns false.
     */
    public boolean isLicenseValid(InitResponse initResponse) {
        boolean licenceValid = false;
        if (initResponse.isSuccessful() && initResponse.getLicenceKey() != null)
        {
            Licensing.setMobileSDKLicense(initResponse.getLicenceKey());
            licenceValid = true;
            for (Licensing.LicenseType type : Licensing.LicenseType.values())
            {
                licenceValid = licenceValid && Licensing.isSdkLicensed(type);
            }
        }
        return licenceValid;
    }

}
