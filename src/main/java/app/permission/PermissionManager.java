/*
 * Asks for storage, camera or contacts permission on behalf of an ActivityHost and reports the
 * outcome through the host's onAccepted or onRejected. Every request goes through
 * requestPermission, which wraps the host in a PermissionRequester.Host adapter. When the host's
 * activity is a BaseActivity, the requester's callback is registered there. Otherwise the host and
 * callback are kept on this single shared instance, so that requestPending can repeat that request
 * later.
 */
package app.permission;

import android.app.Activity;

import app.log.PermissionCallback;
import app.log.PermissionRequester;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.threading.TagLogger;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;

import app.strings.NativeBridge;

public class PermissionManager
{
    /**
     * Supplied by the caller: it provides the Activity the request runs against and receives the
     * result.
     */
    public interface ActivityHost
    {
        public void onAccepted();

        public void onRejected();

        public abstract Activity getActivity();
    }

    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * Set only by a request whose activity is not a BaseActivity; a later such request overwrites
     * it, so only the latest one can be repeated.
     */
    private ActivityHost host;
    /**
     * Callback from the same request as host; requestPending reads its permission type to decide
     * which request to repeat.
     */
    private PermissionCallback permission;

    private PermissionManager()
    {

    }

    /**
     * INSTANCE is created when the class loads, so every caller shares the same stored host and
     * callback.
     */
    public static synchronized PermissionManager getInstance()
    {
        return INSTANCE;
    }

    public void requestStorage(final ActivityHost host)
    {
        requestPermission(host, PermissionRequester.PermissionType.STORAGE);
    }

    public void requestContacts(final ActivityHost host)
    {
        requestPermission(host, PermissionRequester.PermissionType.CONTACTS);
    }

    // Repeats a request that was stored because the activity could not take the callback itself
    public void requestPending()
    {
        if (permission != null)
        {
            switch(permission.getPermissionType())
            {
                case STORAGE:
                    requestStorage(host);
                    break;
                case CAMERA:
                    requestCamera(host);
                    break;
                case CONTACTS:
                    requestContacts(host);
                    break;
                // Any other permission type is only logged and not repeated.
                default:
                    String msg = NativeBridge.a(18683) + permission.getPermissionType();
                    TagLogger.logMessage(NativeBridge.a(18684), msg);
                    break;
            }
        }
    }

    public void requestCamera(final ActivityHost host)
    {
        requestPermission(host, PermissionRequester.PermissionType.CAMERA);
    }

    /**
     * Builds a Host adapter whose registerCallback decides where the requester's callback lives,
     * then starts the request with a callback that forwards the grant or denial to activityHost.
     */
    private void requestPermission(final ActivityHost activityHost, final PermissionRequester.PermissionType type)
    {
        PermissionRequester.Host host = new PermissionRequester.Host()
        {
            @Override
            public Activity getActivity()
            {
                return activityHost.getActivity();
            }

            @Override
            public void registerCallback(PermissionCallback callback)
            {
                // getActivity is read again at registration time, so the decision follows whatever
                // activity the caller's host returns at that moment.
                if(activityHost.getActivity() instanceof BaseActivity)
                {
                    ((BaseActivity) activityHost.getActivity()).registerCallback(callback);
                }
                else
                {
                    // The fields are not cleared after requestPending uses them; a repeated
                    // request through a non-BaseActivity simply stores them again.
                    PermissionManager.this.host = activityHost;
                    permission = callback;
                }
            }
        };
        PermissionRequester requester = new PermissionRequester(host, type);
        // The outcome always goes to the activityHost passed to this call, even when the request
        // was started by requestPending with the stored host.
        requester.request(new PermissionCallback()
        {
            @Override
            public void onPermissionGranted()
            {
                activityHost.onAccepted();
            }

            @Override
            public void onPermissionDenied()
            {
                activityHost.onRejected();
            }
        });
    }
}
