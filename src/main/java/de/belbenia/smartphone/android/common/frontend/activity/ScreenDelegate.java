/*
 * Holds the per-screen state behind an activity or fragment host: parameters, a model, bound text
 * listeners, the current dialog, a recorded result, and work that is waiting to run. The host
 * calls lifecycle entry points such as initialize, restoreState, saveState, onResumeActivity and
 * deliverResult, and these run subclass hooks in a fixed order. Model changes reach the registered
 * TextBindingHost listeners on the UI thread, and validation reads values back through the same
 * listeners. Dialogs and tagged task requests made while detached are queued and flushed later. A
 * static map of one KeyedQueue per ResultCode, together with each screen's own start times, lets a
 * result set by one screen be replayed into another screen when that screen next resumes.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.core.StringResources;
import app.core.shared.lib.base.dialog.DialogFactory;
import app.http.caller.ServiceCallback;
import app.http.caller.Caller;
import app.http.caller.ServiceClient;
import app.http.caller.ServiceException;
import app.task.request.StatusResult;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextBindingHost;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;
import app.menu.wrapper.MenuWrapper;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;
import app.dialog.task.TaskExecutor.TaskRequest;
import app.log.AppLogFacade;
import app.log.ValidationMessages;

/**
 * P is the screen's parameter type, kept Serializable so it can travel as an intent extra, and M
 * is the model type. A subclass supplies attachment state, in-place fragment opening, masked
 * closing and navigation for a result; the base class builds everything else on those.
 */
public abstract class ScreenDelegate<P extends Serializable, M> extends NavigationHandler implements Navigator {
    /**
     * Fixed at construction and only handed out by getController.
     */
    private final ActivityRedirector redirector;
    private Activity activity;
    /**
     * resumeWith sets it and resetResult clears it. While it is false, the next attached resume
     * passes true to onResumeChanged.
     */
    private boolean wasPaused;
    /**
     * Builders collected by showDialogBuilder while detached. showPendingDialogs shows them and
     * then drops the list.
     */
    private List<AlertDialog.Builder> pendingDialogs;
    /**
     * Tagged requests collected by enqueueRequest while detached. flushPendingRequests dispatches
     * them and then drops the list.
     */
    private List<TaskRequest<?, ?, ?>> pendingRequests;
    /**
     * The elapsedRealtime at which this screen first registered each result code. It serves as the
     * time frame passed to drain and close on the shared queue for that code, and writeState saves
     * it in the bundle.
     */
    private HashMap<ResultCode, Long> resultTimes;
    /**
     * May be null, which is the default from createOptionsMenuHandler. prepareMenu and
     * prepareOptionsMenu then rely only on menu.hasVisibleItems.
     */
    private NavigationController<P, M, ? extends ScreenDelegate<P, M>> optionsMenuHandler;

    /**
     * Guards add and remove on resultListeners, and the snapshot that deliverResult copies from
     * that list.
     */
    private final Object lock = new Object();
    private List<ActivityResultHandler> resultListeners;
    /**
     * Only recordResult sets this flag. resetResult leaves it unchanged.
     */
    private boolean resultSet;
    /**
     * Starts as canceled, and resetResult puts it back to canceled. recordResult replaces it.
     */
    private ResultCode resultCode = ResultCode.RESULT_CANCELED;

    private P params;
    private M model;
    /**
     * The last dialog shown through showDialogBuilder. It is cleared by that dialog's dismiss
     * listener, by cancelDialog, or by dismissDialogIfShowing.
     */
    private Dialog dialog;
    /**
     * Created on the first registration as a LinkedHashMap, so listeners are notified in the order
     * their keys were first added. Registering under an existing key replaces that listener.
     */
    private Map<String, TextBindingHost<M>> listeners;
    private Intent resultIntent;
    /**
     * Null means there is nothing to run. When it is set, onResumeActivity runs each entry and
     * empties the collection.
     */
    private Collection<Runnable> pendingActions;

    /**
     * Static and shared by every screen in the process, with one queue per result code. writeState
     * saves it, and restoreTimers or restoreState reload it only while it is still null.
     */
    private static volatile HashMap<ResultCode, KeyedQueue> resultTimers;
    public static final Object monitor = new Object();

    public ScreenDelegate(ActivityRedirector redirector) {
        this.redirector = redirector;
    }

    /**
     * Returns false when the bundle is null, when isStateValid rejects it, or when it holds no
     * model. The cast to M is unchecked, so a stored object of the wrong type only fails later,
     * where the model is used as M.
     */
    private boolean restoreModel(Bundle savedInstanceState) {
        if (savedInstanceState == null || !isStateValid(savedInstanceState))
            return false;

        Serializable restored = savedInstanceState.getSerializable(pssssqh.n_2.a(8460));
        if (restored != null) {
            this.model = (M) restored;
            return true;
        }
        return false;
    }

    /**
     * Goes through invalidateMenu, so the menu is rebuilt after the current message has finished
     * rather than immediately.
     */
    public void refreshMenuOnResume() {
        this.invalidateMenu();
    }

    /**
     * Passes the current model to all registered listeners.
     */
    public final void notifyModelChanged() {
        this.notifyModelListeners(this.model);
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one. The posted runnable uses the support invalidation for AppCompat activities and
     * the platform call for all others.
     */
    public void invalidateMenu() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof AppCompatActivity)
                    ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
                else
                    activity.invalidateOptionsMenu();
            }
        });
    }


    /**
     * The model is created before the handler so that createOptionsMenuHandler can already read it
     * through getModel.
     */
    public final void initModel() {
        this.model = this.createModel();
        this.optionsMenuHandler = this.createOptionsMenuHandler();
    }

    /**
     * Only rebuilds the parameters. The model and the menu handler are left as they are.
     */
    public final void initParams() {
        this.params = this.createParams();
    }

    /**
     * Results are replayed before onResumeChanged, so a subclass sees replayed data first. The
     * argument is true only on the first attached resume after resetResult, because resumeWith sets
     * wasPaused. Pending actions run after onResumeHook and are cleared, so each runs once.
     * Nothing runs while finishing.
     */
    public void onResumeActivity() {
        // A finishing activity drains no results, runs no hooks and does not touch pendingActions.
        if (this.activity.isFinishing())
            return;

        this.replayResults();

        if (this.isAttached())
            this.resumeWith(!this.wasPaused);

        // Runs whether or not the screen is attached, unlike onResumeChanged just above.
        this.onResumeHook();

        // check pending actions
        if (this.pendingActions != null) {
            // Actions run in the collection's iteration order and are cleared only after all of
            // them have run.
            for (Runnable actionToRunOnResume : this.pendingActions)
                actionToRunOnResume.run();
            this.pendingActions.clear();
        }
    }

    /**
     * Each builder goes through showDialogBuilder again. Because each shown dialog dismisses the
     * previous one, only the last queued dialog stays on screen.
     */
    public final void showPendingDialogs(){
        if(this.pendingDialogs != null){
            for(AlertDialog.Builder builder : this.pendingDialogs) this.showDialogBuilder(builder);
            this.pendingDialogs = null;
        }
    }

    /**
     * For each code this screen registered, asks the shared queue to close using this screen's
     * start time. When close returns true, the queue is removed from the static map, so the next
     * registration of that code creates a new queue.
     */
    public void clearExpiredTimers() {
        if(this.resultTimes != null) {
            for(Map.Entry<ResultCode, Long> entry : this.resultTimes.entrySet()) {
                ResultCode key = entry.getKey();
                KeyedQueue queue = resultTimers.get(key);
                if(queue != null && queue.close(entry.getValue())) {
                    resultTimers.remove(key);
                }
            }
        }
    }

    /**
     * Runs the full checkModel pass on the current model, which can show an error dialog as a side
     * effect.
     */
    public boolean isModelValid() {
        return this.checkModel(model);
    }

    /**
     * Rebinds the current model with a null key and no rebind.
     */
    public void notifyRefresh() {
        this.bindListeners(null, this.model, false);
    }

    /**
     * Shows or hides the progress indicator over this screen's activity.
     */
    public void setProgressShown(boolean shown) {
        // Passes this screen's activity, so the indicator belongs to whichever activity is
        // attached at the time of the call.
        TaskExecutor.setProgressVisible(this.activity, shown);
    }

    /**
     * Dispatches requests in the order they were queued. The list is then set to null so that no
     * request is sent twice.
     */
    public final void flushPendingRequests() {
        if(this.pendingRequests != null) {
            for(TaskRequest<?, ?, ?> request : this.pendingRequests) {
                TaskExecutor.dispatchToUi(this.activity, request);
            }
            this.pendingRequests = null;
        }
    }

    /**
     * Clears the resume flag and the result fields, but leaves resultSet as it is.
     */
    public final void resetResult() {
        this.wasPaused = false;
        this.resultCode = ResultCode.RESULT_CANCELED;
        this.resultIntent = null;
    }

    /**
     * Sends one fixed key to every listener's selectKey through dispatchEvent.
     */
    public void dispatchStartEvent() {
        this.dispatchEvent(pssssqh.n_2.a(8461));
    }

    /**
     * Hooks run in this order: createParams, model restore, timer restore, onParamsLoaded, then
     * the data checks. With the defaults (isDataReady false, isSecure true), isAutoSubmit runs, a
     * model is created if none was restored, the handler is created, onModelLoaded runs, and the
     * method returns true.
     */
    public boolean initialize(Bundle savedInstanceState) {
        // init params
        this.params = this.createParams();

        // init model from savedInstanceState if applicable
        this.restoreModel(savedInstanceState);

        // init timers from savedInstanceState if applicable
        if (!this.restoreTimers(savedInstanceState))
            return false;

        // notify UI dependencies
        this.onParamsLoaded(this.params);

        boolean isDataReady = this.isDataReady();

        // When data is not ready and the screen is not secure, model and menu-handler setup is
        // skipped entirely and onSkipLoad is the last step.
        if (!isDataReady && !this.isSecure()) {
            this.onSkipLoad();
            return true;
        } else if (!isDataReady)
            this.isAutoSubmit();

        // init menu handler
        if (model == null)
            this.model = this.createModel();
        // The handler is rebuilt even when the model came from the bundle.
        this.optionsMenuHandler = this.createOptionsMenuHandler();

        // When data is already ready, the model and handler have been set up but onModelLoaded is
        // not called, and the result is false.
        if (isDataReady) return false;

        this.onModelLoaded();
        return true;
    }

    /**
     * Takes the static map from the bundle only while no map exists in this process, so queues
     * that other screens already opened are not replaced. Both paths return true.
     */
    public boolean restoreTimers(Bundle savedInstanceState) {
        if (savedInstanceState == null || resultTimers != null)
            return true;

        HashMap<ResultCode, KeyedQueue> resultTimers = (HashMap)savedInstanceState.getSerializable(pssssqh.n_2.a(8475));
        ScreenDelegate.resultTimers = resultTimers;

        return true;
    }

    /**
     * Returns null and logs an error when the activity is not a BaseActivity. Callers must check
     * for null.
     */
    public final BaseActivity getHostActivity() {
        if (this.activity instanceof BaseActivity)
            return ((BaseActivity) this.activity);
        else {
            AppLogFacade.logError(ScreenDelegate.class.getName(), pssssqh.n_2.a(8476) + this.activity.getComponentName() + pssssqh.n_2.a(8477));
            return null;
        }
    }

    /**
     * The bundle must not be null, because it is read directly. The model is restored only if
     * initialize did not already produce one. resultTimes is overwritten, and becomes null when
     * the bundle lacks it. onRestoreState runs last, so it sees the restored fields.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (this.model == null)
            this.restoreModel(savedInstanceState);

        this.resultTimes = (HashMap)savedInstanceState.getSerializable(pssssqh.n_2.a(8478));
        if (resultTimers == null)
            resultTimers = (HashMap)savedInstanceState.getSerializable(pssssqh.n_2.a(8479));

        this.onRestoreState(savedInstanceState);
    }

    public ActivityRedirector getController() {
        return this.redirector;
    }

    /**
     * All saving goes through writeState, so subclasses override writeState or onRestoreState
     * rather than this method.
     */
    public void saveState(Bundle savedInstanceState) {
        this.writeState(savedInstanceState);
    }

    public Dialog getCurrentDialog() {
        return this.dialog;
    }

    /**
     * This is the attached activity and is null until setActivity has been called.
     */
    @Override
    public Context getContext() {
        return this.activity;
    }

    @Override
    public String getString(int id) {
        return this.activity.getString(id);
    }


    /**
     * Looks up a listener under its own fixed key. Returns null when no listener map exists or no
     * listener is stored under that key.
     */
    public TextBindingHost<M> getDefaultListener(){
        return this.getListener(pssssqh.n_2.a(8480));
    }

    public final M getModel() {
        return this.model;
    }

    public final P getParams() {
        return this.params;
    }

    // The screens reach the parameters, results, navigation and closing under these names too.

    public final P getArgs() {
        return this.params;
    }

    public final P getArgument() {
        return this.params;
    }

    public final P getInputData() {
        return this.params;
    }

    /**
     * getResultExtra, getResultData, getExtra and getResult all read the same extra through
     * extractResult.
     */
    public Serializable getResultExtra(Intent result) {
        return this.extractResult(result);
    }

    public Serializable getResultData(Intent result) {
        return this.extractResult(result);
    }

    public void startForResult(Class<? extends Activity> activityClass, RequestCode requestCode) {
        this.startActivityForResult(activityClass, requestCode);
    }

    /**
     * Returns the same field as getOptionsMenuHandler.
     */
    public final NavigationController<P, M, ? extends ScreenDelegate<P, M>> getNavigationController() {
        return this.optionsMenuHandler;
    }

    /**
     * Closes this screen, see {@link #setMasked(boolean)}.
     */
    public boolean finish(boolean masked) {
        return this.setMasked(masked);
    }

    /**
     * Same as finish(false). Every finish and close variant ends in the subclass's setMasked and
     * returns its answer.
     */
    public boolean finish() {
        return this.setMasked(false);
    }

    public boolean close(boolean masked) {
        return this.setMasked(masked);
    }

    public boolean finishTransaction(boolean masked) {
        return this.setMasked(masked);
    }

    public boolean closeScreen(boolean masked) {
        return this.setMasked(masked);
    }

    public final P getInput() {
        return this.params;
    }

    /**
     * Uses the error title, so it differs from showMessage only in the dialog title.
     */
    public boolean showError(String message, DialogInterface.OnClickListener listener) {
        return this.showErrorDialog(message, listener);
    }

    public Serializable getExtra(Intent result) {
        return this.extractResult(result);
    }

    public Serializable getResult(Intent result) {
        return this.extractResult(result);
    }

    /**
     * listenFor, listenForResult and registerResultHandler all call registerResultTimer, so only
     * the first call for a code has any effect.
     */
    public void listenFor(ResultCode code) {
        this.registerResultTimer(code);
    }

    public void listenForResult(ResultCode code) {
        this.registerResultTimer(code);
    }

    public void registerResultHandler(ResultCode code) {
        this.registerResultTimer(code);
    }

    public boolean showMessage(String message, DialogInterface.OnClickListener listener) {
        return this.showInfoDialog(message, listener);
    }

    public boolean showMessage(int message, DialogInterface.OnClickListener listener) {
        return this.showInfoDialog(message, listener);
    }

    /**
     * All four binder setters store the binder under registerListener's default key, so a later
     * binder replaces an earlier one.
     */
    public void registerBinder(FieldBinder<M> binder) {
        this.registerListener(binder);
    }

    public void addBinder(FieldBinder<M> binder) {
        this.registerListener(binder);
    }

    public void setFieldBinder(FieldBinder<M> binder) {
        this.registerListener(binder);
    }

    public void onFrame(FieldBinder<M> binder) {
        this.registerListener(binder);
    }

    /**
     * The binder that {@link #registerBinder(FieldBinder)} registered, under the key that
     * {@link #registerListener(TextBindingHost)} uses.
     */
    public FieldBinder<M> getBinder() {
        // Throws ClassCastException when the listener stored under that key is not a FieldBinder,
        // and returns null when none is stored.
        return (FieldBinder<M>) this.getListener(pssssqh.n_2.a(8465));
    }

    public FieldBinder<M> getBindingHost() {
        return this.getBinder();
    }

    public FieldBinder<M> getFieldBinder() {
        return this.getBinder();
    }

    /**
     * Requires an attached activity. There is no null check here.
     */
    public Resources getActivityResources() {
        return this.activity.getResources();
    }

    public Intent getResultIntent() {
        return this.resultIntent;
    }

    public ResultCode getResultCode() {
        return this.resultCode;
    }

    public final NavigationController<P, M, ? extends ScreenDelegate<P, M>> getOptionsMenuHandler() {
        return this.optionsMenuHandler;
    }

    /**
     * Convenience method to retain the same model for the current listeners to the activity
     */
    public void refresh(boolean rebind) {
        // Rebinds the current model with a null key and passes rebind through to each listener.
        this.bindListeners(null, this.model, rebind);
    }

    /**
     * Dismisses the current dialog, if any, without forgetting it.
     */
    public boolean dismissDialog() {
        // The dismiss listener installed by showDialogBuilder may still clear the field once the
        // dialog reports that it was dismissed.
        if (this.dialog != null) {
            this.dialog.dismiss();
            return true;
        }

        return false;
    }

    /**
     * When force is true, cancel is used, which also fires the dialog's cancel listener. Either
     * way the field is cleared immediately. Returns false when no dialog is stored.
     */
    public boolean cancelDialog(boolean force) {
        if (this.dialog != null) {
            if (force) {
                this.dialog.cancel();
            } else {
                this.dialog.dismiss();
            }
            this.dialog = null;
            return true;
        }

        return false;
    }


    /**
     * Does nothing unless the dialog is showing and canDismissDialog agrees. Because the default
     * canDismissDialog returns false, a plain subclass never dismisses here.
     */
    public final void dismissDialogIfShowing() {
        if (this.dialog != null && this.dialog.isShowing() && this.canDismissDialog()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Sets wasPaused before the hook runs, so any later resume passes false until resetResult is
     * called.
     */
    public final void resumeWith(boolean setResult) {
        this.wasPaused = true;
        this.onResumeChanged(setResult);
    }

    /**
     * Iterates the shared queues and drains only the codes this screen registered, each using this
     * screen's own start time. For example, if this screen registered a code at 5000 ms and
     * another screen later called setResult with that code, drain(5000) hands back what that queue
     * holds for this screen. Empty arrays are not reported.
     */
    public final void replayResults() {
        if (this.resultTimes != null) {
            for (Map.Entry<ResultCode, KeyedQueue> entry : resultTimers.entrySet()) {
                ResultCode key = entry.getKey();
                Long timeFrame = this.resultTimes.get(key);
                if (timeFrame != null) {
                    Serializable[] serializables = entry.getValue().drain(timeFrame);
                    if (serializables.length > 0) {
                        this.onResultsReplay(key, serializables);
                    }
                }
            }
        }
    }

    /**
     * Ignores a null key, and ignores the call when no listener has been registered.
     */
    public void dispatchEvent(String pathKey) {
        if (this.listeners != null && pathKey != null) {
            for (TextBindingHost<M> listener : this.listeners.values())
                listener.selectKey(pathKey);
        }
    }

    public boolean isResultSet() {
        return this.resultSet;
    }

    /**
     * Binds the current model under one fixed key, without a rebind.
     */
    public void notifyMenuChanged() {
        this.bindListeners(pssssqh.n_2.a(8481), this.model, false);
    }

    /**
     * Returns null after clearing expired timers.
     */
    public Boolean handleClearTimers() {
        this.clearExpiredTimers();
        return null;
    }


    /**
     * Releases each listener but keeps the map, so later notifications still reach the same
     * listener objects.
     */
    public void notifyDestroy() {
        if (this.listeners != null) {
            for (TextBindingHost<M> listener : this.listeners.values())
                listener.release();
        }
    }

    /**
     * Returns null both when no map exists and when the key is unknown.
     */
    public TextBindingHost<M> getListener(String key) {
        return this.listeners == null ? null : this.listeners.get(key);
    }

    /**
     * A null or non-Serializable model is not saved at all. Before a model is saved, each listener
     * writes its field values into it, but only when shouldNotifyListeners agrees. The timers are
     * saved only when they exist.
     */
    public void writeState(Bundle outState) {
        if (this.model instanceof Serializable) {
            if (this.listeners != null && this.shouldNotifyListeners()) {
                for (TextBindingHost<M> listener : this.listeners.values())
                    listener.writeTo(this.model);
            }
            outState.putSerializable(pssssqh.n_2.a(8470), (Serializable) this.model);
        }

        if (this.resultTimes != null)
            outState.putSerializable(pssssqh.n_2.a(8471), this.resultTimes);

        if (resultTimers != null)
            outState.putSerializable(pssssqh.n_2.a(8472), resultTimers);
    }

    /**
     * Must run before any method that uses the activity, such as the dialog, binding or navigation
     * methods.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Binds the current model for the given key, and the two-argument form also passes rebind
     * through.
     */
    public void notifyUpdate(String key) {
        this.bindListeners(key, this.model, false);
    }

    public void notifyUpdate(String key, boolean rebind) {
        this.bindListeners(key, this.model, rebind);
    }

    /**
     * Binds the given model under a fixed key. The model field itself is not replaced.
     */
    public void notifyModelUpdate(M model) {
        this.bindListeners(pssssqh.n_2.a(8474), model, false);
    }

    /**
     * Binds the given model with a null key. As with notifyModelUpdate, the model field is not
     * changed.
     */
    public void refreshModel(M model) {
        this.bindListeners(null, model, false);
    }

    public void registerListener(TextBindingHost<M> listener) {
        this.registerListener(pssssqh.n_2.a(8465), listener);
    }

    /**
     * Replacing a key keeps the listener's original position, because LinkedHashMap insertion
     * order ignores re-insertion.
     */
    public void registerListener(String key, TextBindingHost<M> listener) {
        if (this.listeners == null)
            this.listeners = new LinkedHashMap<String, TextBindingHost<M>>();

        this.listeners.put(key, listener);
    }

    /**
     * runOnUiThread runs the block at once on the UI thread and posts it otherwise. The listener
     * map is read when the block runs, so listeners registered after the post are included.
     * Requires a non-null activity.
     */
    private void bindListeners(final String key, final M model, final boolean rebind) {
        if (this.listeners != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // update all listeners
                    for (TextBindingHost<M> listener : listeners.values())
                        listener.bindKey(key, model, rebind);
                }
            });
        }
    }

    /**
     * Each listener's saveFrom receives the given model, which may differ from this screen's own
     * model field.
     */
    public final void notifyModelListeners(final M model) {
        if (this.listeners != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // update all listeners
                    for (TextBindingHost<M> listener : listeners.values())
                        listener.saveFrom(model);
                }
            });
        }
    }

    @Deprecated
    public final Menu inflateMenu(Menu menu){
        // Passes a null inflater. createMenu ignores the inflater anyway.
        return this.inflateMenu(menu, (MenuInflater) null);
    }

    public final Menu inflateMenu(Menu menu, MenuInflater inflater){
        // Always takes the create path. onMenuCreated runs only when the menu was accepted.
        Menu openMenu = this.inflateMenu(menu, inflater, true);
        if(openMenu != null) this.onMenuCreated(openMenu);
        return openMenu;
    }

    public final Menu inflateMenuOnPrepare(Menu menu){
        // A menu that is not yet wrapped, and for which shouldClearMenu agrees, is cleared and
        // filled again through the create path. Otherwise the prepare path runs. Because
        // shouldClearMenu defaults to false, the default always prepares.
        boolean firstCall = !(menu instanceof MenuWrapper) && this.shouldClearMenu();
        if(firstCall) menu.clear();
        Menu openMenu = this.inflateMenu(menu, null, firstCall);
        if(openMenu != null) this.onMenuCreated(openMenu);
        return openMenu;
    }



    /**
     * The menu is wrapped once in a MenuWrapper, and the wrapper, not the original menu, is what
     * the caller gets back. Null means the hook rejected the menu.
     */
    public Menu inflateMenu(Menu menu, MenuInflater inflater, boolean firstCall) {
        if(!(menu instanceof MenuWrapper))
            menu = new MenuWrapper(menu);

        if(firstCall){
            if(this.createMenu(menu, inflater))
                return menu;
            else
                return null;
        } else{
            if(this.prepareOptionsMenu(menu))
                return menu;
            else
                return null;
        }
    }

    @Deprecated
    public boolean prepareMenu(Menu menu) {
        if(this.optionsMenuHandler != null && !this.optionsMenuHandler.handleMenu(menu, true)) return false;

        // Only show the menu if it has visible items
        return menu.hasVisibleItems();
    }


    /**
     * Lets the options menu handler prepare the menu.
     * @param menu The menu container for menu items
     * @return true if the menu has visible items and was not rejected by the handler
     */
    public boolean prepareOptionsMenu(Menu menu) {
        if(this.optionsMenuHandler != null && !this.optionsMenuHandler.handleMenu(menu, false)) return false;

        // Only show the menu if it has visible items
        return menu.hasVisibleItems();
    }


    /**
     * First, each listener records the key paths it cannot bind. If none failed and the model is
     * not null, the listeners write into the model and onValidate receives it; otherwise
     * onValidate receives null. For example, a listener reports "name", onValidate receives (null,
     * ["name"]), an error dialog appears, and the result is false.
     */
    public boolean checkModel(M model) {
        List<String> errorPaths = new ArrayList<String>();

        // check whether model can be bound to a key-path used by any of the listeners, record errors, if any
        if (this.listeners != null) {
            for (TextBindingHost<M> listener : this.listeners.values())
                listener.setKeyPath(errorPaths);

            if (model != null && errorPaths.isEmpty()) {
                // perform the actual transfer from the listeners
                for (TextBindingHost<M> listener : this.listeners.values())
                    listener.writeTo(model);
                this.onValidate(model, errorPaths);
            } else
                this.onValidate(null, errorPaths);

        } else
            this.onValidate(model, errorPaths);

        // onValidate may add paths of its own, so validation can fail even when every listener
        // succeeded.
        return !this.showErrors(errorPaths);
    }

    /**
     * Joins all paths into one message under the info title. True means a dialog was requested,
     * not that it was actually shown.
     */
    public boolean showErrors(List<String> errorPaths) {
        if (errorPaths.size() > 0) {
            // check errors and show dialog
            this.showDialog(this.activity.getString(StringResources.dialog_title_info), ValidationMessages.join(errorPaths), null);
            return true;
        }
        return false;
    }

    /**
     * The inflater is not used. The menu is filled only through onCreateMenu.
     */
    public boolean createMenu(Menu menu, MenuInflater inflater) {
        return this.onCreateMenu(menu);
    }

    /**
     * Fills a new menu; true shows it. The default lets the options menu handler prepare it.
     */
    public boolean onCreateMenu(Menu menu) {
        return this.prepareMenu(menu);
    }

    public boolean handleMenuItem(MenuItem item) {
        return this.onMenuItemClicked(item);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        this.handleConfiguration(newConfig);
    }

    /**
     * Counts as visible only when the soft keyboard is not hidden and no hardware keyboard is
     * exposed. For example, a soft keyboard shown with the hardware keyboard closed gives true,
     * while an open hardware keyboard gives false.
     */
    public void handleConfiguration(Configuration newConfig) {
        boolean keyboardVisible = newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO &&
                newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO;
        this.onKeyboardChanged(keyboardVisible);
    }

    /**
     * Remembers when a result with the given code was first requested, so that results
     * arriving later can be replayed.
     */
    public void registerResultTimer(ResultCode code) {
        // Only the first registration of a code by this screen has any effect. It records the
        // current time, creates the static map and the code's queue if needed, and opens that
        // queue with the time. For example, screen A registers at 5000 ms and screen B at 7000 ms:
        // both share one queue, which is opened once with 5000 and once with 7000.
        KeyedQueue queue = null;
        Long startTime;
        if (this.resultTimes == null) {
            this.resultTimes = new HashMap<ResultCode, Long>();
            startTime = null;
        } else {
            startTime = this.resultTimes.get(code);
        }

        if (startTime == null) {
            Long now = SystemClock.elapsedRealtime();
            this.resultTimes.put(code, now);
            if (resultTimers == null)
                resultTimers = new HashMap<ResultCode, KeyedQueue>();
            else
                queue = resultTimers.get(code);

            if (queue == null) {
                queue = new KeyedQueue();
                resultTimers.put(code, queue);
            }
            queue.openQueue(now);
        }
    }

    // subclasses interface

    /**
     * Whether the menu should be cleared before it is filled without a wrapper.
     */
    public boolean shouldClearMenu() {
        return false;
    }

    /**
     * Whether a showing dialog may be dismissed by {@link #dismissDialogIfShowing()}.
     */
    public boolean canDismissDialog() {
        return false;
    }

    /**
     * Creates the model for this screen, or null.
     * @return the model for this user interface
     */
    public M createModel() {
        // When this returns null and nothing was restored, initialize leaves the model null, and
        // writeState then saves no model.
        return null;
    }

    /**
     * Called once the model and the options menu handler have been set up.
     */
    public void onModelLoaded() {
    }

    /**
     * Called when no data is ready and the screen is not secure.
     */
    public void onSkipLoad() {
    }

    /**
     * Creates the parameters of this screen.
     */
    public abstract P createParams();

    /**
     * Check whether the saved state may be used to restore the model
     *
     * @param savedInstanceState
     * @return
     */
    public boolean isStateValid(Bundle savedInstanceState) {
        // A false answer makes restoreModel ignore the bundle. The timers and resultTimes are
        // still restored.
        return true;
    }

    /**
     * Called at creation time after the params have been created
     */
    public void onParamsLoaded(P params) {
    }

    public void onMenuCreated(Menu menu) {
    }


    public void onKeyboardChanged(boolean isShowing) {
    }

    /**
     * Called when the screen is resumed while attached.
     *
     * @param activityResult whether this is the first resume since the last reset
     */
    public void onResumeChanged(boolean activityResult) {
    }

    /**
     * The create hook, called once when the screen is created; the base passes it on to
     * {@link #onCreate(Bundle)}.
     */
    public void onCreateScreen(Bundle savedInstanceState) {
        // The base simply forwards to onCreate. A subclass can override either method.
        this.onCreate(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Called by a fragment host when it resumes.
     */
    public void onResume() {
        // A fragment host gets the same full resume sequence, including result replay and pending
        // actions.
        this.onResumeActivity();
    }

    /**
     * Called by a fragment host when it pauses.
     */
    public void onPause() {
        // Only the hook runs here. No state is saved and no flags change.
        this.onPauseHook();
    }

    /**
     * A selected menu item goes to {@link #onMenuItemClicked(MenuItem)}.
     */
    public boolean onMenuItemSelected(MenuItem item) {
        // Both onMenuItemSelected and handleMenuItem end in onMenuItemClicked.
        return this.onMenuItemClicked(item);
    }

    /**
     * Called after the state has been restored from the bundle
     * @param savedInstanceState
     */
    public void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Called with results that were delivered while this screen waited for them.
     */
    public void onResultsReplay(ResultCode code, Serializable[] results) {
    }

    /**
     * Override to validate the current user interface.
     * @param model The model for the associated activity, or null if the listeners reported errors
     * @param inputPaths a collection to hold the list of key-paths for any fields in the display that are not valid user input
     */
    public void onValidate(M model, List<String> inputPaths) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default false leaves the key event to the host.
        return false;
    }

    public boolean onMenuItemClicked(MenuItem item) {
        return false;
    }

    public boolean onMenuAction(FragmentDelegate<?, ?> child, boolean finished) {
        // The default false leaves the child fragment's menu action unhandled.
        return false;
    }

    public void onPauseHook() {
    }

    public void onResumeHook() {
    }

    public Boolean getPendingDismissResult() {
        // The default null gives no answer.
        return null;
    }

    /**
     * Answer of a navigation host at the root of its back stack: null leaves the decision to the
     * fragments, TRUE closes the host.
     */
    public Boolean getNavigationResult() {
        return null;
    }

    public void onStartHook() {
    }



    /**
     * Passes the result to all registered result listeners and to {@link #onResultDelivered}.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return always false
     */
    public boolean deliverResult(RequestCode requestCode, ResultCode resultCode, Intent data) {
        if (this.canDeliverResult(requestCode, resultCode, data)) {
            if (this.resultListeners != null && this.resultListeners.size() > 0) {
                // Iterate over a copy taken under the lock
                List<ActivityResultHandler> listeners;
                synchronized (lock) {
                    // The copy lets a handler add or remove listeners during its callback without
                    // disturbing this iteration.
                    listeners = new LinkedList<ActivityResultHandler>(this.resultListeners);
                }

                // Skip listeners that were removed in the meantime
                for (ActivityResultHandler handler : listeners)
                    if (this.resultListeners.contains(handler))
                        handler.onActivityResult(requestCode, resultCode, data);
            }

            // Runs whenever the result passes canDeliverResult, even when there are no listeners.
            this.onResultDelivered(requestCode, resultCode, data);
        }

        return false;
    }

    /**
     * Called to check whether a result may still be delivered to this activity
     * @param requestCode the request code to be checked
     * @param resultCode the result code to be checked
     * @param data An Intent to be checked
     * @return true unless the activity is finishing
     */
    public boolean canDeliverResult(RequestCode requestCode, ResultCode resultCode, Intent data) {
        // Requires an attached activity. A finishing activity receives no results at all.
        return !this.activity.isFinishing();
    }

    /**
     * Add a handler of activity results
     * @param listener
     */
    public void addResultListener(ActivityResultHandler listener) {
        // The list is created lazily outside the lock. Duplicates are kept, so a handler added
        // twice is called twice.
        if (this.resultListeners == null)
            this.resultListeners = new LinkedList<ActivityResultHandler>();

        synchronized (lock) {
            this.resultListeners.add(listener);
        }
    }

    /**
     * Remove a handler of activity results
     * @param listener
     */
    public void removeResultListener(ActivityResultHandler listener) {
        // An empty list is created when there is none yet. remove drops only the first occurrence
        // of the handler.
        if (this.resultListeners == null)
            this.resultListeners = new LinkedList<ActivityResultHandler>();

        synchronized (lock) {
            this.resultListeners.remove(listener);
        }
    }

    /**
     * Called right when a result has been delivered
     *
     * @param requestCode the code for the task that returned
     * @param resultCode
     * @param data
     */
    public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent data) {
    }

    /**
     * Called before a result is set to this activity
     * @param data
     */
    public void onBeforeResult(ResultCode resultCode, Intent data) {
    }

    /**
     * Stores the result of this screen
     *
     * @param resultCode the operation resultCode
     * @param data       the result data, which is null in most cases of failure
     */
    public final void recordResult(ResultCode resultCode, Intent data) {
        // The hook runs before the fields change, so getResultCode still returns the previous code
        // inside onBeforeResult.
        this.onBeforeResult(resultCode, data);

        this.resultCode = resultCode;
        this.resultIntent = data;
        this.resultSet = true;
    }

    public void setResult(ResultCode resultCode, Serializable result) {
        Intent data = null;
        if(result != null) {
            data = new Intent();
            // A null result leaves the intent null, so extractResult later returns null for it.
            data.putExtra(pssssqh.n_2.a(8466), result);
        }

        // Register the task result in an hidden field of this activity
        this.recordResult(resultCode, data);

        // The broadcast reaches only screens that registered this code; they receive the result
        // when they next replay. It also runs when result is null, and then passes null.
        if (resultTimers != null && resultTimers.size() > 0){
            KeyedQueue dataStack = resultTimers.get(resultCode);
            if(dataStack != null){
                dataStack.broadcast(result);
            }
        }

    }

    // dialogs

    /**
     * Convenience method to retrieve the serializable extra of a result intent
     *
     * @param result the result intent
     * @return the serializable extra for the result intent
     */
    public Serializable extractResult(Intent result) {
        // Reads the serializable extra under one fixed key, and returns null for a null intent.
        return result == null ? null : result.getSerializableExtra(pssssqh.n_2.a(8464));
    }

    public void finishWithResult(Serializable result){
        // A null result records a cancellation and any other value records success. This only
        // records and broadcasts the result; it does not close the screen.
        this.setResult(result == null ? ResultCode.RESULT_CANCELED : ResultCode.RESULT_OK, result);
    }

    public boolean showInfoDialog(int info, DialogInterface.OnClickListener listener) {
        // These overloads pass resource ids, while the String overloads resolve the title first
        // through the activity.
        return this.showDialog(StringResources.dialog_title_info, info, listener);
    }

    public boolean showInfoDialog(String info, DialogInterface.OnClickListener listener) {
        return this.showDialog(this.activity.getString(StringResources.dialog_title_info), info, listener);
    }

    public boolean showErrorDialog(int error, DialogInterface.OnClickListener listener) {
        return this.showDialog(StringResources.dialog_title_error, error, listener);
    }

    public String formatString(int position, Object... params) {
        // Formats the resource string with the given arguments through Activity.getString.
        return this.activity.getString(position, params);
    }


    public boolean showErrorDialog(String err, DialogInterface.OnClickListener listener) {
        return this.showDialog(this.activity.getString(StringResources.dialog_title_error), err, listener);
    }

    /**
     * Every dialog comes from DialogFactory using the current ActionBarTheme order, cannot be
     * cancelled, and here has a single neutral confirm button carrying the listener.
     */
    public boolean showDialog(int title, int msg, DialogInterface.OnClickListener listener){
        ActionBarTheme order = ActionBarTheme.getCurrent();
        AlertDialog.Builder builder = DialogFactory.getInstance().createBuilder(this.activity, order.getOrder());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNeutralButton(StringResources.button_confirm, listener);

        return this.showDialogBuilder(builder);
    }

    public boolean showDialog(String title, String msg, DialogInterface.OnClickListener listener){
        ActionBarTheme order = ActionBarTheme.getCurrent();
        AlertDialog.Builder builder = DialogFactory.getInstance().createBuilder(this.activity, order.getOrder());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setNeutralButton(StringResources.button_confirm, listener);

        return this.showDialogBuilder(builder);
    }

    public boolean showDialog(int title, int msg, int option1, int option2, int option3, DialogInterface.OnClickListener listener) {
        ActionBarTheme order = ActionBarTheme.getCurrent();
        AlertDialog.Builder builder = DialogFactory.getInstance().createBuilder(this.activity, order.getOrder());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);

        // A zero id means that button is left out. For example, ids for positive and negative with
        // option2 set to 0 give a dialog with only those two buttons.
        if (option1 != 0)
            builder.setPositiveButton(option1, listener);

        if (option2 != 0)
            builder.setNeutralButton(option2, listener);

        if (option3 != 0)
            builder.setNegativeButton(option3, listener);

        return this.showDialogBuilder(builder);
    }

    public boolean showDialog(String title, String msg, String option1, String option2, String option3, DialogInterface.OnClickListener listener) {
        ActionBarTheme order = ActionBarTheme.getCurrent();
        AlertDialog.Builder builder = DialogFactory.getInstance().createBuilder(this.activity, order.getOrder());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);

        // All three buttons are set unconditionally here, unlike the int overload.
        builder.setPositiveButton(option1, listener);
        builder.setNeutralButton(option2, listener);
        builder.setNegativeButton(option3, listener);

        return this.showDialogBuilder(builder);
    }

    private boolean showDialogBuilder(final AlertDialog.Builder builder) {
        return this.showDialogBuilder(builder, false);
    }

    /**
     * When attached, all dialog work runs on the UI thread. When detached, the builder is queued
     * unless the activity is finishing, in which case the result is false. A true result only
     * means the dialog was posted or queued. The reverse flag stacks the positive button's parent
     * layout vertically; if that fails, the error is logged and the dialog is still shown.
     */
    private boolean showDialogBuilder(final AlertDialog.Builder builder, final boolean reverse){
        if(this.isAttached()) {
            this.activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // The earlier dialog is dismissed only while the activity is still alive, so
                    // that no window operation runs on a dead activity.
                    if(dialog != null && (!activity.isFinishing() && !activity.isDestroyed()))
                        dialog.dismiss();

                    final AlertDialog alert = builder.create();
                    if(reverse){
                        try {
                            LinearLayout layout = (LinearLayout) alert.getButton(-1).getParent();
                            layout.setOrientation(LinearLayout.VERTICAL);
                            layout.setGravity(Gravity.RIGHT);
                        } catch (Exception e){
                            AppLogFacade.logDebug(getClass().toString(), pssssqh.n_2.a(12440) + e.getLocalizedMessage());
                        }
                    }
                    // Attachment is checked again, because it can change between posting the block
                    // and running it.
                    if(isAttached()){
                        try {
                            alert.show();

                            alert.setOnDismissListener(new DialogInterface.OnDismissListener(){
                                @Override
                                public void onDismiss(DialogInterface dismissed) {
                                    // Clears the field only if the dismissed dialog is still the
                                    // current one, so a late dismissal of a replaced dialog leaves
                                    // the newer reference intact.
                                    if (dismissed == dialog) dialog = null;
                                }
                            });
                            dialog = alert;
                        } catch(Exception e){
                            // failures to show the dialog are ignored
                        }
                    }
                }
            });
        } else {
            if(this.activity.isFinishing()) return false;
            if (this.pendingDialogs == null){
                this.pendingDialogs = new ArrayList<AlertDialog.Builder>();
            }
            this.pendingDialogs.add(builder);
        }

        return true;
    }

        // Tasks

    /**
     * Only allow this operation without UI reference when the task tag is null, which is for instances where the UI is not required to be fixed during the task
     * @param caller the caller to be used for performing the task
     * @param request the input of the request
     * @param listener the listener added to the request before executing it
     * @param <Q> The request input
     * @param <S> The request result
     */
    public <Q, S extends StatusResult, U> void enqueueRequest(ServiceClient<Q, S, U> caller, Q request, ServiceCallback<Q, S, U> listener, String requestTag, boolean showLoader, boolean showError) {
        // Callers of the Caller type get a ServiceRequest and all others a plain TaskRequest. Both
        // then take the attach check in enqueueRequest(TaskRequest).
        TaskRequest r;
        if(caller instanceof Caller) {
            r = new TaskExecutor.ServiceRequest<>((Caller) caller, listener, requestTag, showLoader, showError);
        } else {
            r = new TaskExecutor.TaskRequest<>(caller, listener, requestTag, showLoader, showError);
        }

        r.setInput(request);
        this.enqueueRequest(r);
    }

    public <Q, S extends StatusResult, U> void enqueueRequest(ServiceClient<Q, S, U> caller, Q input, ServiceCallback<Q, S, U> listener, String loaderTag, MenuItem loader) {
        TaskRequest r;
        if(caller instanceof Caller) {
            r = new TaskExecutor.ServiceRequest<>((Caller) caller, listener, loaderTag, loader);
        } else {
            r = new TaskExecutor.TaskRequest<>(caller, listener, loaderTag, loader);
        }

        r.setInput(input);
        this.enqueueRequest(r);
    }

    /**
     * This overload also sets the extra and dispatches right away, without the detached queue,
     * whatever the tag and attachment state.
     */
    public <Q, S extends StatusResult, U> void enqueueRequest(ServiceClient<Q, S, U> caller, Q input, U extra, ServiceCallback<Q, S, U> callback) {
        TaskRequest r;
        if(caller instanceof Caller) {
            r = new TaskExecutor.ServiceRequest<>((Caller) caller, callback);
        } else {
            r = new TaskExecutor.TaskRequest<>(caller, callback);
        }

        r.setInput(input);
        r.setExtra(extra);

        TaskExecutor.dispatchToUi(this.activity, r);
    }

    /**
     * A request with no tag runs immediately even while detached. A tagged request made while
     * detached waits for flushPendingRequests.
     */
    public <Q, S extends StatusResult, U> void enqueueRequest(TaskRequest<Q, S, U> request) {
        if(request.getTag() == null || this.isAttached()) {
            TaskExecutor.dispatchToUi(this.activity, request);
        } else {
            if (this.pendingRequests == null)
                this.pendingRequests = new ArrayList<TaskRequest<?, ?, ?>>();

            this.pendingRequests.add(request);
        }
    }

    /**
     * Blocks until executeBlocking returns the result. While detached, the error is logged and a
     * ServiceException with code -2000 is thrown, whatever the tag.
     */
    public <Q, S extends StatusResult, U> S executeRequest(ServiceClient<Q, S, U> caller, Q input, ServiceCallback<Q, S, U> callback, String requestTag, boolean showLoader, boolean showError) throws ServiceException {
        if(!this.isAttached()) {
            AppLogFacade.logError(pssssqh.n_2.a(8468), pssssqh.n_2.a(8469));
            throw new ServiceException(-2000);
        }

        TaskRequest request;
        if(caller instanceof Caller) {
            request = new TaskExecutor.ServiceRequest<>((Caller) caller, requestTag, showLoader, showError);
        } else {
            request = new TaskExecutor.TaskRequest<>(caller, requestTag, showLoader, showError);
        }
        request.setInput(input);

        return (S) TaskExecutor.executeBlocking(this.activity, request, callback);
    }

    /**
     * Checks no attachment and sets no tag or loader flags before the blocking run.
     */
    public <Q, S extends StatusResult, U> S executeRequest(ServiceClient<Q, S, U> caller, Q input, ServiceCallback<Q, S, U> callback) throws ServiceException {
        TaskRequest request;
        if(caller instanceof Caller) {
            request = new TaskExecutor.ServiceRequest<>((Caller) caller);
        } else {
            request = new TaskExecutor.TaskRequest<>(caller);
        }
        request.setInput(input);

        return (S) TaskExecutor.executeBlocking(this.activity, request, callback);
    }

    public <Q, S extends StatusResult, U> S executeRequest(TaskRequest<Q, S, U> request, ServiceCallback<Q, S, U> callback) throws ServiceException {
        // Only tagged requests need attachment here.
        if(request.getTag() != null && !isAttached()) {
            AppLogFacade.logError(pssssqh.n_2.a(8462), pssssqh.n_2.a(8463));
            throw new ServiceException(-2000);
        }

        return TaskExecutor.executeBlocking(this.activity, request, callback);
    }

    // Navigation with flags

    @Override
    public <S extends Serializable, U extends S> void startActivityClearTop(Class<? extends ActivityHost<S, ?>> activityClass, U param) {
        Intent intent = new Intent(this.activity, activityClass);
        intent.putExtra(pssssqh.n_2.a(8473), param);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance of the target
        // in the task, instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }

    @Override
    public <S extends Serializable, U extends S> void navigateClearingTop(Class<? extends ActivityHost<S, ?>> activityClass, U param) {
        this.startActivityClearTop(activityClass, param);
    }

    @Override
    public <S extends Serializable, U extends S> void navigateWithArg(Class<? extends ActivityHost<S, ?>> activityClass, U param) {
        this.startActivityWithExtra(activityClass, param);
    }

    @Override
    public <S extends Serializable, U extends S> void startActivityWithExtraForResult(Class<? extends ActivityHost<S, ?>> activityClass, U param, RequestCode requestCode) {
        this.navigateWithArgForResult(activityClass, param, requestCode);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> activityClass, RequestCode requestCode) {
        this.navigateForResult(activityClass, requestCode);
    }

    @Override
    public void navigateTo(Class<? extends Activity> activityClass) {
        // Starts the activity with no extras, so its parameters come only from its own defaults.
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }

    /**
     * Returns the fragment when it opens in place. Otherwise it starts a FragmentWrappingActivity
     * carrying the fragment class and returns null, so callers must handle null.
     */
    public <T extends Fragment> T showFragment(Class<T> fragmentClass, int containerId, BackStackPolicy storeType, int maxDpi) {
        if(isWithinLimit(this.activity, maxDpi)){
            return this.openFragment(fragmentClass, containerId, storeType);
        }
        this.startActivityWithExtra((Class) FragmentWrappingActivity.class, new FragmentWrappingActivity.FragmentSpec(fragmentClass, this.canShowFragment(fragmentClass)));
        return null;

    }

    public <T extends Fragment> T showFragment(Class<T> fragmentClass, int containerId, RequestCode requestCode, BackStackPolicy storeType, int maxDpi) {
        if(isWithinLimit(this.activity, maxDpi)){
            return this.openFragment(fragmentClass, containerId, requestCode, storeType);
        }
        // Goes through result navigation so that the wrapping activity's outcome comes back under
        // requestCode.
        this.navigateWithArgForResult((Class) FragmentWrappingActivity.class, new FragmentWrappingActivity.FragmentSpec(fragmentClass, this.canShowFragment(fragmentClass)), requestCode);
        return null;
    }

    @Override
    public <S extends Serializable, U extends S> void startActivityWithExtra(Class<? extends ActivityHost<S, ?>> activityClass, U param) {
        Intent intent = new Intent(this.activity, activityClass);
        intent.putExtra(pssssqh.n_2.a(8467), param);
        this.activity.startActivity(intent);
    }

    /**
     * When the density check fails, the arguments travel inside the FragmentSpec together with
     * canStartTask's answer.
     */
    public <S extends Serializable, U extends S, V, T extends FragmentHost<S, ?>> T showFragmentWithArgs(Class<T> fragmentClass, int containerId, U restoreState, BackStackPolicy backStackPolicy, int maxDpi) {
        if(isWithinLimit(this.activity, maxDpi)) {
            return this.openFragmentWithArg(fragmentClass, containerId, restoreState, backStackPolicy);
        }
        this.startActivityWithExtra((Class) FragmentWrappingActivity.class, new FragmentWrappingActivity.FragmentSpec(fragmentClass, restoreState, this.canStartTask(fragmentClass)));
        return null;
    }


    public <S extends Serializable, U extends S, V, T extends FragmentHost> T showFragmentWithArgs(Class<T> fragmentClass, int containerId, U restoreState, RequestCode requestCode, BackStackPolicy backStackPolicy, int maxDpi){
        if(isWithinLimit(this.activity, maxDpi)){
            return this.openFragmentWithArgForResult(fragmentClass, containerId, restoreState, requestCode, backStackPolicy);
        }
        this.navigateWithArgForResult((Class) FragmentWrappingActivity.class, new FragmentWrappingActivity.FragmentSpec(fragmentClass, restoreState, this.canStartTask(fragmentClass)), requestCode);
        return null;
    }


    // The screens open fragments under these names too.

    public <S extends Serializable, U extends S, V, T extends FragmentHost<S, ?>> T showFragment(Class<T> fragmentClass, int containerId, U args, BackStackPolicy policy, int maxDpi) {
        return this.showFragmentWithArgs(fragmentClass, containerId, args, policy, maxDpi);
    }

    public <S extends Serializable, U extends S, V, T extends FragmentHost<S, ?>> T openFragment(Class<T> fragmentClass, int containerId, U args, BackStackPolicy policy, int maxDpi) {
        return this.showFragmentWithArgs(fragmentClass, containerId, args, policy, maxDpi);
    }

    /**
     * Overloads without maxDpi open in place without any density check.
     */
    public <S extends Serializable, U extends S, V, T extends FragmentHost<S, ?>> T showFragment(Class<T> fragmentClass, int containerId, U args, BackStackPolicy policy) {
        return this.openFragmentWithArg(fragmentClass, containerId, args, policy);
    }

    public <S extends Serializable, U extends S, V, T extends FragmentHost<S, ?>> T showFragmentWithArgs(Class<T> fragmentClass, int containerId, U args, BackStackPolicy policy) {
        return this.openFragmentWithArg(fragmentClass, containerId, args, policy);
    }

    public <S extends Serializable, U extends S, V, T extends FragmentHost> T openFragment(Class<T> fragmentClass, int containerId, U args, RequestCode requestCode, BackStackPolicy policy) {
        return this.openFragmentWithArgForResult(fragmentClass, containerId, args, requestCode, policy);
    }

    public <S extends Serializable, U extends S, V, T extends FragmentHost> T showFragmentWithArgs(Class<T> fragmentClass, int containerId, U args, RequestCode requestCode, BackStackPolicy policy) {
        return this.openFragmentWithArgForResult(fragmentClass, containerId, args, requestCode, policy);
    }

    public <T extends Fragment> T showFragment(Class<T> fragmentClass, int containerId, BackStackPolicy policy) {
        return this.openFragment(fragmentClass, containerId, policy);
    }

    /**
     * A value of 0 always opens in place, a negative value never does, and a positive value opens
     * in place only when it is at most the device density. For example, 320 on a 480 dpi device
     * gives true, while on a 240 dpi device it gives false and a separate activity is used.
     */
    private boolean isWithinLimit(Context context, int maxDpi) {
        if(maxDpi == 0) return true;
        if(maxDpi < 0) return false;
        int densityDpi = DisplayUtils.getDensityDpi(context);
        return maxDpi > densityDpi ? false : true;
    }

    // Abstract interface

    public abstract boolean isAttached();
    /**
     * The default true means initialize never takes the onSkipLoad path unless a subclass
     * overrides this.
     */
    public boolean isSecure() {
        return true;
    }
    /**
     * initialize calls this only when data is not ready and the screen is secure. Its return type
     * is void, so it cannot change the flow.
     */
    public void isAutoSubmit() {
    }
    public abstract <T extends Fragment> T openFragment(Class<T> fragmentType, int containerId, BackStackPolicy policy);
    public abstract <S extends Serializable, P extends S, V, T extends FragmentHost<S, ?>> T openFragmentWithArg(Class<T> fragmentType, int containerId, P restoreState, BackStackPolicy policy);
    /**
     * The target of every finish and close alias. Its return value is handed back unchanged.
     */
    public abstract boolean setMasked(boolean masked);
    public abstract boolean canShowFragment(Class<? extends Fragment> fragmentClass);
    public abstract boolean canStartTask(Class<? extends FragmentHost> fragmentClass);
    @Override
    public abstract <S extends Serializable, P extends S> void navigateWithArgForResult(Class<? extends ActivityHost<S, ?>> hostClass, P arg, RequestCode requestCode);
    /**
     * Whether the data of this screen is already available; if so, {@link #onModelLoaded()} is not called.
     * @return
     */
    public boolean isDataReady() {
        return false;
    }
    public boolean onCheckResult(boolean single, Object retainedFragment){
        return true;
    }

    /**
     * writeState asks this before letting listeners copy their values into the model.
     */
    public boolean shouldNotifyListeners() {
        return true;
    }

    /**
     * The default null leaves the menu decision to hasVisibleItems alone.
     */
    public NavigationController<P, M, ? extends ScreenDelegate<P, M>> createOptionsMenuHandler() { return null; }

    public void onStopped() {

    }
}
