/*
 * Works out the app's registration state and whether the service is reachable. check() asks the
 * current session's service for the state. It stops early for UNKNOWN and NEW, and otherwise
 * fetches the status, turning a bad status into a message. checkNow runs the check on the calling
 * thread. checkAsync calls onStart and then runs the check on a new thread, passing the result to
 * onResult or onError. ServiceCall uses checkNow when a request returns a redirect or server
 * error.
 */
package app.session.check;

import app.log.AppLogFacade;
import app.net.model.PromonResponse;
import app.session2.AppState;
import app.session2.PromonSession;
import app.session2.StatusCode;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

public class AppStateChecker
{

    public interface CheckListener {
        void onStart();
        void onResult(CheckResult result);
        void onError(String message);
    }

    /**
     * Inner class, so only an AppStateChecker can create one; check() writes its fields directly.
     */
    public class CheckResult {

        private String message;

        private AppState state = AppState.UNKNOWN;

        public AppState getState() {
            return state;
        }

        public String getMessage()
        {
            return message;
        }

        @Override
        public String toString()
        {
            return NativeBridge.a(3635) + message + '\'' + NativeBridge.a(3636) + state + '}';
        }

        public boolean isSuccess() {
            // Success depends only on the message: a NEW or RETIRED state with no message still
            // counts as success.
            return StringUtils.isEmpty((CharSequence) message);
        }
    }

    /**
     * No-op default used until setListener replaces it, so checkAsync can run without a listener.
     */
    private CheckListener listener = new CheckListener()
    {
        @Override
        public void onStart()
        {

        }

        @Override
        public void onResult(CheckResult result)
        {

        }

        @Override
        public void onError(String message)
        {

        }
    };

    private AppStateChecker() {

    }

    public static AppStateChecker create() {
        return new AppStateChecker();
    }

    /**
     * onStart runs on the calling thread before the worker starts; onResult and onError run on the
     * worker thread.
     */
    public void checkAsync() {
        listener.onStart();
        Thread checker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                CheckResult result = check();
                String resultMsg = result.toString();
                AppLogFacade.logDebug(NativeBridge.a(3623), resultMsg);

                if (result.isSuccess()) {
                    listener.onResult(result);
                }
                else {
                    listener.onError(result.getMessage());
                }
            }
        });

        checker.start();
    }

    /**
     * Makes both service calls on this thread and returns the result without notifying the
     * listener.
     */
    public CheckResult checkNow()
    {
        CheckResult result = check();
        String resultMsg = result.toString();
        AppLogFacade.logDebug(NativeBridge.a(9247), resultMsg);
        return result;
    }

    /**
     * Returns this for chaining, for example create().setListener(l).checkAsync().
     */
    public AppStateChecker setListener(CheckListener listener)
    {
        this.listener = listener;
        return this;
    }

    public CheckResult check() {

        CheckResult result = new CheckResult();

        // The state is read from the session after this call; the fetchState response itself is
        // used only for the UNKNOWN message.
        PromonResponse checkState = PromonSession.getCurrent().getService().fetchState();
        if (PromonSession.getCurrent().getState() == AppState.UNKNOWN) {
            result.message = NativeBridge.a(9242) + checkState.getMessage();
            result.state = AppState.UNKNOWN;
            return result;
        }

        // A NEW app returns with no message, so it counts as a success, and no status is fetched.
        if (PromonSession.getCurrent().getState() == AppState.NEW) {
            result.state = AppState.NEW;
            return result;
        }

        PromonResponse updateResponse = PromonSession.getCurrent().getService().fetchStatus();
        // isOk compares identity with StatusCode.OK, so only that exact instance passes.
        if (!updateResponse.getStatus().isOk()) {
            StatusCode statusCode = updateResponse.getStatus();
            String message;
            // Redirect (308) and server errors (550 to 560) get one fixed message. Other failures
            // use the server message, or a default, followed by the numeric code between two fixed
            // strings.
            if (statusCode.matchesAnyCode(StatusCode.REDIRECT) || statusCode.isServerError()) {
                message = NativeBridge.a(9246);
            }
            else {
                message = updateResponse.getMessage();
                if (message == null) {
                    message = NativeBridge.a(9243);
                }
                message += NativeBridge.a(9244) + statusCode.getCode() + NativeBridge.a(9245);
            }
            result.message = message;
        }
        else {
            // Only reached on a good status: a RETIRED state triggers checkState, whose response
            // is discarded. The state is then re-read below, so any change checkState makes to the
            // session shows in the result.
            if (PromonSession.getCurrent().getState() == AppState.RETIRED) {
                PromonSession.getCurrent().getService().checkState();
            }
        }

        // The state reflects the session after all the calls, even when the message marks a
        // failure.
        result.state = PromonSession.getCurrent().getState();

        return result;
    }

}
