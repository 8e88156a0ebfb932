/*
 * Runs the activation dialogs on top of the main screen. On resume the page reads PromonSession: a
 * new or reset session gets a register prompt that starts registration on a background thread, and
 * a pending one gets a choice between typing a code in FreischaltActivity and scanning it with
 * ScannerActivity after a camera permission. The returned code is sent as an ActivationRequest
 * through AccountLoadTask, which reports the outcome via MainActivity's pending result and closes
 * the page. FlowState is the page's Serializable model; its flags make the prompt appear once and
 * make a cancelled flow close on the next resume.
 */
package de.belbenia.smartphone.android.banking.frontend.promon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import de.belbenia.smartphone.android.banking.frontend.scanner.ScannerActivity;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.banking.hbci.RequestFactory;
import app.banking.hbci.RequestLoader;
import app.banking.hbci.ResponseWrapper;
import app.dialog.task.BankingTask;
import app.banking.request.ActivationRequest;
import app.session2.PromonSession;
import app.net.model.PromonListener;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;
import app.http.caller.Request;
import app.log.PermissionCallback;
import app.log.PermissionRequester;

import app.strings.NativeBridge;

import java.io.Serializable;

public class PromonFlowFragment extends BaseFragment<Integer, PromonFlowFragment.FlowState> {

    /**
     * Both flags start false; the static accessors take the state explicitly, and the setters
     * return the value just stored.
     */
    static class FlowState implements Serializable {
        /**
         * Set before the dialog is shown, so a later resume, such as returning from the code
         * screen, does not show it again.
         */
        private boolean promptShown;
        /**
         * Set only when a started screen returns a non-OK result; the next resume then closes the
         * page.
         */
        private boolean finished;

        public FlowState() {
        }

        public static boolean isFinished(FlowState state) {
            return state.finished;
        }

        public static boolean isPromptShown(FlowState state) {
            return state.promptShown;
        }

        public static boolean setFinished(FlowState state, boolean finished) {
            state.finished = finished;
            return finished;
        }

        public static boolean setPromptShown(FlowState state, boolean promptShown) {
            state.promptShown = promptShown;
            return promptShown;
        }
    }

    @Override
    public ActivationPage createFragmentDelegate() {
        return new ActivationPage();
    }

    class ActivationPage extends FragmentDelegate<Integer, FlowState> {

        /**
         * Listener installed on the session's service from a background thread; the progress
         * dialog is only created and dismissed inside runOnUiThread.
         */
        private class RegistrationCallback implements PromonListener {
            /**
             * Stays null until onStart creates it.
             */
            public ProgressDialog progressDialog;

            public RegistrationCallback() {
            }

            final ActivationPage getActivationPage() {
                return ActivationPage.this;
            }

            private void dismissProgress() {
                PromonFlowFragment.this.getDelegate().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }


            @Override
            public void onStart() {
                PromonFlowFragment.this.getDelegate().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dialog still showing from an earlier start is closed before a new one
                        // replaces it, so only one stays on screen.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = new ProgressDialog(PromonFlowFragment.this.getDelegate().getContext());
                        progressDialog.setMessage(getActivationPage().getString(R.string.progress_app_register));
                        progressDialog.setIndeterminate(true);
                        // Neither back nor an outside touch cancels it, so only dismissProgress
                        // removes it.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                PromonFlowFragment.this.getDelegate().showDialog(getString(R.string.info_register_success_title),
                        formatString(R.string.info_register_success, PromonSession.getCurrent().getToken()), null);
                // The page closes at once; unlike the failure path it does not wait for the dialog
                // to be dismissed.
                close(false);
            }

            @Override
            public void onFailure(String s) {
                dismissProgress();
                // On failure the page closes only after the user dismisses the error text.
                PromonFlowFragment.this.getDelegate().showInfoDialog(s, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close(false);
                    }
                });
            }
        }


        /**
         * Register prompt buttons: positive starts registration; any other button closes the page
         * without touching the pending result.
         */
        private class RegisterPromptListener implements OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    registerInBackground();
                } else {
                    close(false);
                }
            }
        }

        /**
         * Activation choice: positive opens the manual code screen, neutral asks for the camera
         * and then opens the scanner, any other button cancels the pending result and closes the
         * page.
         */
        private class ActivationChoiceListener implements OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    // The entered code comes back to onResultDelivered under the manual request
                    // code.
                    startActivityWithExtraForResult(FreischaltActivity.class, true, RequestCode.ACTIVATION_REQUEST_CODE_MANUAL);
                } else if (DialogInterface.BUTTON_NEUTRAL == which) {

                    final PermissionRequester requester = new PermissionRequester(
                            PromonFlowFragment.this.getDelegate().getHostActivity(),
                            PermissionRequester.PermissionType.CAMERA);
                    requester.request(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            startForResult(ScannerActivity.class, RequestCode.ACTIVATION_REQUEST_CODE_QR);
                        }

                        @Override
                        public void onPermissionDenied() {
                            // On denial the page stays open with the prompt already marked shown,
                            // so the choice is not offered again on resume.
                            requester.showDeniedDialog();
                        }
                    });

                } else {
                    MainActivity.cancelPendingResult();
                    close(false);
                }
            }
        }

        /**
         * Handles the activation request's outcome; whether it succeeds or not, the page closes at
         * the end.
         */
        private class AccountLoadTask extends BankingTask<ActivationRequest, ResponseWrapper<Void>, Void> {
            public AccountLoadTask() {
                super(ActivationPage.this, true, true, BankingApplication.getRouter(ActivationPage.this.getActivity()));
            }

            @Override
            public void onFinished(Request<ActivationRequest, Void> request, boolean success) {
                if (success) {
                    ActivationPage.this.showInfoDialog(ActivationPage.this.formatString(R.string.info_activation_success,
                            PromonSession.getCurrent().getToken(),
                            ActivationPage.this.getString(R.string.menu_item_mobile_cash)), new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Result 0 is recorded only once the user taps the success dialog.
                            MainActivity.setPendingResult(0);
                        }
                    });
                } else {
                    MainActivity.cancelPendingResult();
                }
                ActivationPage.this.close(false);
            }
        }

        public ActivationPage() {
            super(PromonFlowFragment.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public FlowState createModel() {
            return new FlowState();
        }

        private void showRegisterPrompt() {
            showDialog(R.string.dialog_title_info, R.string.info_app_register_message,
                    R.string.info_app_register_button, 0, R.string.button_cancel, new RegisterPromptListener());
        }

        private void showActivationChoice() {
            // ABFRAGE, ob per ActivationCode oder QRCode
            showDialog(getString(R.string.info_activation_title),
                    formatString(R.string.info_activation_message, PromonSession.getCurrent().getToken()),
                    getString(R.string.info_activation_code_button),
                    getString(R.string.info_activation_qr_code_button),
                    getString(R.string.button_cancel),
                    new ActivationChoiceListener());
        }

        /**
         * The only step taken here is installing RegistrationCallback on the session's service
         * from a new thread; the callback then drives progress and outcome.
         */
        private void registerInBackground() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PromonSession.getCurrent().getService().setListener(new RegistrationCallback());
                }
            }).start();
        }


        @Override
        public void onResumeHook() {
            // finished is checked first, so a page whose started screen was cancelled closes as
            // soon as it resumes.
            if (FlowState.isFinished(getModel())) {
                close(false);
            } else if (!FlowState.isPromptShown(getModel())) {
                // Marked before the switch, so states other than NEW, RESET_NEW and
                // PENDING_ACTIVATION also count as shown and leave the page open without a dialog.
                FlowState.setPromptShown(getModel(), true);
                switch (PromonSession.getCurrent().getState()) {
                    case RESET_NEW:
                    case NEW:
                        showRegisterPrompt();
                        break;
                    case PENDING_ACTIVATION:
                        showActivationChoice();
                        break;
                    default:
                        break;
                }

            }
        }

        @Override
        public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
            if (resultCode == ResultCode.RESULT_OK) {

                // The cast relies on the result being a String, as FreischaltActivity sets it.
                String code = (String) getResultData(data);
                // Only for scanner results: when the code begins with either of the two resolved
                // prefixes its first three characters are removed, so a manual entry is always
                // sent as typed.
                if (requestCode == RequestCode.ACTIVATION_REQUEST_CODE_QR && (code.startsWith(NativeBridge.resolve(6104)) || code.startsWith(NativeBridge.resolve(6105)))) {
                    code = code.substring(3);
                }

                // The request is built from the service factory, wrapped with AccountLoadTask and
                // a progress text, and given the code as input before it is queued.
                RequestFactory factory = ServiceProvider.getInstance().createActivationRequest();
                TaskExecutor.TaskRequest taskRequest = new RequestLoader<>(factory, new AccountLoadTask(),
                        formatString(R.string.progress_activate_app, NativeBridge.resolve(6106), getString(R.string.menu_item_mobile_cash)), true, true);
                taskRequest.setInput(new ActivationRequest(code));
                enqueueRequest(taskRequest);
            } else {
                // A non-OK result cancels the pending result and marks the flow finished, so the
                // next onResumeHook closes the page.
                MainActivity.cancelPendingResult();
                FlowState.setFinished(getModel(), true);
            }
        }

    }


}
