/*
 * Base for models stored through a DatabaseHelper DAO. The final methods run createOrUpdate,
 * delete or refresh on the object from getModel, typed by getModelType, and call the subclass
 * hooks for children at fixed points. A SQLException from the DAO is logged with the class name
 * and turned into a false result, or only logged in refresh. The variants without a helper get one
 * from DatabaseHelper.getHelper, passing true for the save paths and false for delete and refresh.
 */
package de.belbenia.smartphone.android.banking.model;

import app.log.AppLogFacade;
import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.strings.NativeBridge;

import java.sql.SQLException;

public abstract class PersistableModel<T, P> {

    public final boolean delete() {
        return delete(DatabaseHelper.getHelper(null, false));
    }

    public final boolean prepareAndSave(DatabaseHelper helper, P additionalData) {
        // The hook runs before the write, so the stored row already holds the prepared data;
        // additionalData is only passed on to it.
        prepareForSave(additionalData);
        try {
            helper.getDao(getModelType()).createOrUpdate(getModel());
            // Children are saved only after the parent write succeeded, and if createOrUpdate
            // throws no child hook runs.
            prepareAndSaveChildren(helper);
        }
        catch (SQLException e) {
            AppLogFacade.logErrorWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(16608) + getClass().getSimpleName()
                    + NativeBridge.getString(16609) + e.getMessage(), e);
            return false;
        }
        return true;
    }

    public final void refresh() {
        try {
            DatabaseHelper.getHelper(null, false).getDao(getModelType()).refresh(getModel());
            // postRefresh runs only when the refresh succeeded; on failure the error is logged and
            // the caller gets no signal.
            postRefresh();
        }
        catch (SQLException e) {
            AppLogFacade.logErrorWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(16610) + getClass().getSimpleName()
                    + NativeBridge.getString(16611) + e.getMessage(), e);
        }
    }

    public final boolean save() {
        final DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        // A null helper yields false without any write.
        return helper != null && save(helper);
    }

    public final boolean saveAndPrepareChildren() {
        final DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        return helper != null && saveAndPrepareChildren(helper);
    }

    public final boolean saveTree() {
        final DatabaseHelper helper = DatabaseHelper.getHelper(null, true);
        return helper != null && saveTree(helper);
    }

    public final boolean delete(DatabaseHelper helper) {
        // Children are removed first and outside the try, so they stay deleted even when deleting
        // the parent then fails.
        deleteChildren(helper);
        try {
            helper.getDao(getModelType()).delete(getModel());
            return true;
        }
        catch (SQLException e) {
            AppLogFacade.logErrorWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(16606) + getClass().getSimpleName()
                    + NativeBridge.getString(16607) + e.getMessage(), e);
            return false;
        }
    }

    public final boolean save(DatabaseHelper helper) {
        try {
            // Writes only this model, and no child hook is called.
            helper.getDao(getModelType()).createOrUpdate(getModel());
            return true;
        }
        catch (SQLException e) {
            AppLogFacade.logErrorWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(16612) + getClass().getSimpleName()
                    + NativeBridge.getString(16613) + e.getMessage(), e);
            return false;
        }
    }

    public final boolean saveAndPrepareChildren(DatabaseHelper helper) {
        try {
            helper.getDao(getModelType()).createOrUpdate(getModel());
            prepareAndSaveChildren(helper);
            return true;
        }
        catch (SQLException e) {
            AppLogFacade.logErrorWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(16614) + getClass().getSimpleName()
                    + NativeBridge.getString(16615) + e.getMessage(), e);
            return false;
        }
    }

    public final boolean saveTree(DatabaseHelper helper) {
        try {
            helper.getDao(getModelType()).createOrUpdate(getModel());
            // Calls saveChildren rather than prepareAndSaveChildren; neither this method nor
            // saveAndPrepareChildren calls prepareForSave.
            saveChildren(helper);
            return true;
        }
        catch (SQLException e) {
            AppLogFacade.logErrorWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(16616) + getClass().getSimpleName()
                    + NativeBridge.getString(16617) + e.getMessage(), e);
            return false;
        }
    }

    public abstract void deleteChildren(DatabaseHelper helper);

    public abstract Class<T> getModelType();

    public abstract T getModel();

    public abstract void postRefresh();

    public abstract void prepareAndSaveChildren(DatabaseHelper helper);

    public abstract void prepareForSave(P additionalData);

    public abstract void saveChildren(DatabaseHelper helper);
}
