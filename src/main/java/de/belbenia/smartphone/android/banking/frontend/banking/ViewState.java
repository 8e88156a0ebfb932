package de.belbenia.smartphone.android.banking.frontend.banking;

import android.view.Menu;

import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.model.TransferDraft;
import de.belbenia.smartphone.android.common.frontend.activity.NavigationController;

/**
 * The steps of the transfer form. Each kind of order (transfer, dated transaction, standing order,
 * template) has a root state it opens in, an edit state and a check state in which the right
 * button sends the order. enter lays out the form for the step.
 * <p>
 * NavigationController.pop asks pushState for the step back: id 0 goes one step back, id 1 opens
 * the edit step of a view state. NavigationController.push asks popState for the next step.
 */
public enum ViewState implements NavigationController.NavigationState<TransactionFragment.TransactionArguments, TransferDraft, TransactionFragment.TransactionViewController> {
    EDIT_TRANSACTION,
    CHECK_TRANSACTION,
    VIEW_DATED_TRANSACTION,
    EDIT_DATED_TRANSACTION,
    CHECK_DATED_TRANSACTION,
    EXECUTE_DATED_TRANSACTION,
    VIEW_STANDING_ORDER,
    CREATE_STANDING_ORDER,
    UPDATE_STANDING_ORDER,
    CHECK_STANDING_ORDER,
    VIEW_TEMPLATE,
    NEW_TEMPLATE,
    EDIT_TEMPLATE,
    CHECK_TEMPLATE;

    private static final int ID_BACK = 0;
    private static final int ID_EDIT = 1;

    /**
     * The states in which the right button runs the order action instead of the check.
     */
    public boolean isCheckState() {
        switch (this) {
            case CHECK_TRANSACTION:
            case CHECK_DATED_TRANSACTION:
            case EXECUTE_DATED_TRANSACTION:
            case CHECK_STANDING_ORDER:
            case CHECK_TEMPLATE:
                return true;
            default:
                return false;
        }
    }

    /**
     * The left button: a check step returns to its edit step, an edit step of a stored order drops
     * the changes and shows the order again, a view step of a dated transaction or template opens
     * its edit step, and the first step of a new order closes the form.
     */
    public void goBack(NavigationController<TransactionFragment.TransactionArguments, TransferDraft, ?> navigation) {
        TransactionFragment.TransactionViewController controller = (TransactionFragment.TransactionViewController) navigation.getOwner();
        switch (this) {
            case EDIT_DATED_TRANSACTION:
                controller.onTerminueberweisungSelected();
                break;
            case EDIT_TEMPLATE:
                controller.onTemplateSelected();
                break;
            case VIEW_DATED_TRANSACTION:
            case VIEW_TEMPLATE:
                navigation.pop(ID_EDIT, true);
                break;
            case EDIT_TRANSACTION:
            case CREATE_STANDING_ORDER:
            case VIEW_STANDING_ORDER:
            case NEW_TEMPLATE:
                controller.finish();
                break;
            default:
                navigation.pop(ID_BACK, true);
                break;
        }
    }

    @Override
    public void enter(NavigationController<TransactionFragment.TransactionArguments, TransferDraft, TransactionFragment.TransactionViewController> handler) {
        TransactionFragment.TransactionViewController controller = handler.getOwner();
        switch (this) {
            case EDIT_TRANSACTION:
            case EDIT_DATED_TRANSACTION:
            case NEW_TEMPLATE:
            case EDIT_TEMPLATE:
                controller.showEditView();
                controller.setEditMode(false, false, false);
                break;
            case CHECK_TRANSACTION:
            case CHECK_DATED_TRANSACTION:
            case CHECK_TEMPLATE:
                controller.showCheckedView();
                controller.setEditMode(true, false, false);
                break;
            case VIEW_DATED_TRANSACTION:
                controller.setEditMode(true, true, false);
                controller.showDatedTransactionView();
                break;
            case EXECUTE_DATED_TRANSACTION:
                controller.setEditMode(true, false, false);
                controller.showDatedTransactionView();
                break;
            case VIEW_TEMPLATE:
                controller.setEditMode(true, true, false);
                controller.showInitialView();
                break;
            case VIEW_STANDING_ORDER:
                controller.setRecipientEditMode(true);
                controller.showInitialView();
                break;
            case CREATE_STANDING_ORDER:
                controller.setRecipientEditMode(false);
                break;
            case UPDATE_STANDING_ORDER:
                controller.setRecipientEditMode(false);
                controller.showReadOnlyView();
                break;
            case CHECK_STANDING_ORDER:
                controller.setRecipientEditMode(true);
                break;
        }
    }

    /**
     * The step back. A root state has none and gives null, which keeps it.
     */
    @Override
    public ViewState pushState(NavigationController<TransactionFragment.TransactionArguments, TransferDraft, TransactionFragment.TransactionViewController> handler, int id) {
        switch (this) {
            case CHECK_TRANSACTION:
                return EDIT_TRANSACTION;
            case VIEW_DATED_TRANSACTION:
                return id == ID_EDIT ? EDIT_DATED_TRANSACTION : null;
            case EDIT_DATED_TRANSACTION:
            case EXECUTE_DATED_TRANSACTION:
                return VIEW_DATED_TRANSACTION;
            case CHECK_DATED_TRANSACTION:
                return EDIT_DATED_TRANSACTION;
            case UPDATE_STANDING_ORDER:
                return VIEW_STANDING_ORDER;
            case CHECK_STANDING_ORDER:
                return isNewStandingOrder(handler.getOwner()) ? CREATE_STANDING_ORDER : UPDATE_STANDING_ORDER;
            case VIEW_TEMPLATE:
                return id == ID_EDIT ? EDIT_TEMPLATE : null;
            case EDIT_TEMPLATE:
                return VIEW_TEMPLATE;
            case CHECK_TEMPLATE:
                return NEW_TEMPLATE;
            default:
                return null;
        }
    }

    /**
     * The next step. A check step stays where it is: its right button sends the order.
     */
    @Override
    public ViewState popState(NavigationController<TransactionFragment.TransactionArguments, TransferDraft, TransactionFragment.TransactionViewController> handler, int id) {
        switch (this) {
            case EDIT_TRANSACTION:
                return CHECK_TRANSACTION;
            case VIEW_DATED_TRANSACTION:
                return EXECUTE_DATED_TRANSACTION;
            case EDIT_DATED_TRANSACTION:
                return CHECK_DATED_TRANSACTION;
            case VIEW_STANDING_ORDER:
                return UPDATE_STANDING_ORDER;
            case CREATE_STANDING_ORDER:
            case UPDATE_STANDING_ORDER:
                return CHECK_STANDING_ORDER;
            case VIEW_TEMPLATE:
                return EDIT_TEMPLATE;
            case NEW_TEMPLATE:
                return CHECK_TEMPLATE;
            default:
                return this;
        }
    }

    /**
     * The form's actions sit on its button bar, so no state adds menu entries.
     */
    @Override
    public boolean onMenuCreated(TransactionFragment.TransactionViewController activity, Menu menu, boolean create) {
        return false;
    }

    /**
     * Same rule as the form's createModel: a standing order without turnus key and turnus text is
     * a new one.
     */
    private static boolean isNewStandingOrder(TransactionFragment.TransactionViewController controller) {
        StandingOrder standingOrder = TransactionFragment.TransactionArguments.getStandingOrder(controller.getParams());
        return standingOrder == null || (standingOrder.getKeyTurnus() == null && standingOrder.getTurnus() == null);
    }
}
