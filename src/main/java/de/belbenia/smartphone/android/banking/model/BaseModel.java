/*
 * Fills PersistableModel's type and instance hooks from the object itself by unchecked casts, so T
 * should be the subclass.
 */
package de.belbenia.smartphone.android.banking.model;

public abstract class BaseModel<T extends BaseModel<?, ?>, P> extends PersistableModel<T, P> {

    @Override
    public Class<T> getModelType() {
        return (Class<T>) this.getClass();
    }

    @Override
    public T getModel() {
        return (T) this;
    }

}
