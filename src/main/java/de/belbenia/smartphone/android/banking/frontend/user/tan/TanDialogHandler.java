package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import de.belbenia.smartphone.android.banking.frontend.banking.TransactionFragment;
import de.belbenia.smartphone.android.banking.frontend.user.tan.flow.TanTransactionService;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.banking.request.ReservationTanRequest;
import app.banking.order.OrderReservation;
import app.banking.order.OrderResponse;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.log.CategorizedTexts;
import app.dialog.messages.RequestCode;
import app.dialog.task.BankingTask;
import app.dialog.task.ScreenActions;
import app.strings.NativeBridge;

/**
 * Task implementation to process banking transactions requiring a TAN.
 */
public class TanDialogHandler<Q, S extends OrderReservation, U> extends BankingTask<Q, S, U>
{

    // tag used for log messages
    private static final String TAG;

    static
    {
        // Log tag returned by getTag; the no-TAN dialog logs under it.
        TAG = "f";
    }

    /**
     * Replaced in validateChallenge whenever the challenge names a TAN procedure.
     */
    private AuthMode authMode;

    // activity class handed over to the TAN input
    private Class<? extends Activity> activityClass;

    private String reference;

    private RequestCode launchOptions;

    /**
     * Constructor.
     * 
     * @param ctrl
     *            View controller instance.
     * @param canAbort
     *            Indicates if transaction can be aborted.
     * @param authMode
     *            Authentication mode (already selected).
     * @param launchOptions
     *            Launch options for the TAN input activity (optional).
     * @param reference
     *            Reference string (optional).
     * @param postProcessor
     *            Post-processor (optional).
     * @param activityClass
     *            Activity class handed over to the TAN input (optional).
     */
    public TanDialogHandler(ScreenDelegate<?, ?> ctrl, boolean canAbort, AuthMode authMode,
            RequestCode launchOptions, String reference, ScreenActions postProcessor,
            Class<? extends Activity> activityClass)
    {
        super(ctrl, true, canAbort, postProcessor);

        this.authMode = authMode;
        this.launchOptions = launchOptions;
        this.reference = reference;

        // The post-processor's activity class is used only when none is given. With neither,
        // activityClass stays null.
        if ((activityClass == null) && (postProcessor != null))
        {         
            // If not set take the activity class of the post-processor
            this.activityClass = postProcessor.getActivityClass();
        }
        else
        {
            this.activityClass = activityClass;
        }
    }

    /**
     * Returns the authentication mode configured for this TAN dialog handler.
     * 
     * @return The configured authentication mode.
     */
    public AuthMode getAuthMode()
    {
        return this.authMode;
    }

    /**
     * Handles the response of a transaction reservation. Messages of the reservation are shown first; then the
     * challenge of the reservation is validated and processed.
     * 
     * @param tReq
     *            Request object indicating the transaction to be executed.
     * @param reservation
     *            Response received from reservation.
     */
    @Override
    public void onSuccessHook(Request<Q, U> tReq, final S reservation)
    {
        // show the messages of the reservation first, if there are any
        if ((reservation.getMessages() != null) && (reservation.getMessages().length > 0))
        {
            // Four severity keys for grouping the messages. The first is passed apart from the
            // other three when the text is combined.
            final String[] checkSeverity = new String[] { 
                    NativeBridge.decode(9901), 
                    NativeBridge.decode(9900), 
                    NativeBridge.decode(9899), 
                    NativeBridge.decode(9898) };

            final String[] otherSeverities = new String[] { checkSeverity[1], checkSeverity[2], checkSeverity[3] };

            CategorizedTexts texts = new CategorizedTexts(checkSeverity);

            texts.groupByCategory(reservation.getMessages());
            
            String orderMessages = texts.getCombinedText(checkSeverity[0], otherSeverities);

            // Without primary text the messages are only shown, and the challenge is checked after
            // the user confirms. With primary text, the user chooses between continuing and fixing
            // the input.
            if (!texts.hasPrimaryText())
            {
                // show the messages and continue afterwards
                getHost().showMessage(orderMessages, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        TanDialogHandler.this.validateChallenge(reservation);
                    }});
            }
            else
            {
                // get display context of activity
                Context context = this.getHost().getContext();

                // ask whether to continue or to fix the input
                getHost().showDialog(
                        // header text: info
                        context.getString(R.string.dialog_title_info), 
                        // message text: messages from reservation
                        context.getString(R.string.fix_input_format, orderMessages),
                        // button text: continue
                        context.getString(R.string.button_continue), null,
                        // button text: fix input
                        context.getString(R.string.button_fix_input),
                        // handler for button events
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Every button other than positive leads to onFixInput.
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                {
                                    TanDialogHandler.this.validateChallenge(reservation);
                                }
                                else
                                {
                                    TanDialogHandler.this.onFixInput();
                                }
                            }
                        });
            }
        }
        else
        {
            // A null or empty message array skips both dialogs.
            this.validateChallenge(reservation);
        }
    }

    private void validateChallenge(S reservation)
    {
        // check and set authentication mode
        TanChallenge reservationChallenge = reservation.getChallenge();

        // A non-empty TAN procedure in the challenge overrides the mode given to the constructor,
        // before validation.
        if ((reservationChallenge != null) && (reservationChallenge.getTanVerfahren() != null) && 
           !reservationChallenge.getTanVerfahren().isEmpty())
        {
            // update the auth mode from the challenge
            this.authMode = AuthMode.getAuthMode(reservationChallenge.getTanVerfahren());
        }

        // check validity of the challenge object
        if ((reservationChallenge == null) || !reservationChallenge.validateForAuthMode(this.authMode))
        {
            // show error message
            this.reportError();
        }
        else
        {
            // Passes the possibly updated mode, so processing follows the mode named in the
            // challenge.
            this.processAuthMode(reservation, this.authMode);
        }
    }

    /**
     * Processes the reservation for the given authentication mode: asks for confirmation without TAN or starts the
     * TAN input activity.
     * 
     * @param reservation
     *            Response received from reservation.
     * @param authMode
     *            Authentication mode (already selected).
     */
    private void processAuthMode(S reservation, AuthMode authMode)
    {
        // Params are built before the branch, so an overriding createParams runs for both the
        // no-TAN and the TAN path.
        TanInputParams inputParams = this.createParams(reservation, this.reference);

        // For NOTAN the controller must be a TransactionFragment.TransactionViewController; any
        // other type throws ClassCastException at the cast.
        if (AuthMode.NOTAN.equals(authMode))
        {
            // Cast to transaction view controller
            TransactionFragment.TransactionViewController transactionCtrl = (TransactionFragment.TransactionViewController) this.getHost();

            // show alert to get confirmation for execution
            showNoTanAlert(reservation.getReservierungsId(), reservation.getGvid(), inputParams, transactionCtrl);
        }
        else
        {
            // start tan input activity
            launchTanInput(reservation, inputParams);
        }
    }
    
    /**
     * Handles error cases by displaying a dialog in the controller.
     */
    private void reportError()
    {
        // log error
        AppLogFacade.logError(TAG, NativeBridge.decode(9897));

        // display error dialog in invoking context
        this.getHost().showDialog(R.string.error_tan_reservation_failed, R.string.error_tan_challenge_data_invalid, null);
    }

    /**
     * Asks for confirmation and executes the transaction without TAN.
     * 
     * @param reservationId
     * @param gvid
     * @param inputParams
     * @param transactionCtrl
     */
    private void showNoTanAlert(final String reservationId, final String gvid, final TanInputParams inputParams,
            final TransactionFragment.TransactionViewController transactionCtrl)
    {
        transactionCtrl.showDialog(R.string.hinweis_title, R.string.alert_message_notan, 
                R.string.button_execute, 0, android.R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the positive and negative buttons act; any other value leaves the dialog
                // open.
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    AppLogFacade.logVerbose(TanDialogHandler.getTag(), NativeBridge.decode(18752));

                    TanTransactionService transactionService = new TanTransactionService();

                    // The redirect target is the activity class resolved in the constructor,
                    // possibly taken from the post-processor.
                    ScreenActions postProcessor = transactionService.createRedirect(TanDialogHandler.getActivityClass(TanDialogHandler.this));

                    transactionService.startNoTanTransaction(reservationId, gvid, transactionCtrl, new BankingTask<ReservationTanRequest, OrderResponse, Void>(transactionCtrl, true, true, postProcessor)
                    {
                        @Override public void onSuccessHook(Request<ReservationTanRequest, Void> tReq, OrderResponse response)
                        {
                            // With finished set, the success message is skipped and the flow goes
                            // straight to account selection.
                            if (inputParams.isFinished())
                            {
                                transactionCtrl.setStandingOrderEditMode(false);
                                transactionCtrl.activateOrFinish();
                            }
                            else
                            {
                                String message = transactionService.formatSuccessMessage(response, inputParams.getReference(),
                                        this.getHost().getContext());

                                transactionCtrl.showDialog(null, message, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        transactionCtrl.setStandingOrderEditMode(false);
                                        transactionCtrl.activateOrFinish();
                                    }
                                });
                            }
                        }

                        @Override public void onFailureHook(Request<ReservationTanRequest, Void> tReq, OrderResponse errorResult)
                        {
                            super.onFailureHook(tReq, errorResult);
                        }
                    });
                    // Dismissed right after starting; the result arrives later in the task
                    // callbacks.
                    dialog.dismiss();
                }
                else if (which == DialogInterface.BUTTON_NEGATIVE)
                {
                    AppLogFacade.logVerbose(TanDialogHandler.getTag(), NativeBridge.decode(18753));
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Handler called when the user indicated to fix the current input. May be overridden by sub classes.
     */
    public void onFixInput()
    {
    }

    /**
     * Starts the TAN input activity.
     * 
     * @param inputParams
     */
    private void launchTanInput(S reservation, TanInputParams inputParams)
    {
        if (this.launchOptions != null)
        {
            // start activity with the given launch options
            this.getHost().startActivityWithExtraForResult(TANInputActivity.class, inputParams, this.launchOptions);
            
        }
        else
        {
            // start activity in default mode
            this.getHost().startActivityWithExtra(TANInputActivity.class, inputParams);
        }
    }

    /**
     * Creates parameter object for TAN input activity. May be overridden by sub classes to transfer additional
     * information to the TAN input activity.
     * 
     * @param reservation
     * @param reference
     * @return the parameter object
     */
    public TanInputParams createParams(S reservation, String reference)
    {
        // create parameters for starting TAN input activity
        return new TanInputParams(reservation, reference, this.activityClass);
    }
    
    /**
     * Getter for TAG.
     * 
     * @return TAG.
     */
    public static String getTag()
    {
        return TAG;
    }

    /**
     * Getter for activityClass.
     * 
     * @return activityClass.
     */
    public static Class getActivityClass(TanDialogHandler tanDialogHandler)
    {
        // Reads the private field of the given handler; a null handler throws
        // NullPointerException.
        return tanDialogHandler.activityClass;
    }

}
