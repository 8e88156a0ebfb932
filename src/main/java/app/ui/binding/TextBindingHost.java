/*
 * Contract for a component that hands out TextFieldBinder instances by field id and moves values
 * between them and an R object.
 */
package app.ui.binding;

import java.util.List;

public interface TextBindingHost<R> {
    TextFieldBinder<R, ?> getBinding(int fieldId);

    void loadFrom(R obj);

    void saveFrom(R obj);

    void writeTo(R obj);

    void selectKey(String key);

    void bindKey(String key, R obj, boolean escrita);

    void setKeyPath(List<String> keyPath);

    void release();
}
