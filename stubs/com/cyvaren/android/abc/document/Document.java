/*
 * STAND-IN for the document the native recognition engines return (a handle to native results).
 * No native library is loaded, so a document made from a native handle carries no fields or
 * elements; a document made in Java carries the ones it is given.
 */
package com.cyvaren.android.abc.document;

import java.util.ArrayList;
import java.util.List;

public class Document {
    private long ptr;
    private final ArrayList<Field> fields = new ArrayList<>();
    private final ArrayList<Element> elements = new ArrayList<>();

    public Document(long ptr, boolean ownsHandle, boolean readOnly) {
        this.ptr = ptr;
    }

    public Document(List<Field> fields, List<Element> elements) {
        this.fields.addAll(fields);
        this.elements.addAll(elements);
    }

    public ArrayList<Field> getFields() {
        return new ArrayList<>(fields);
    }

    public ArrayList<Element> getElements() {
        return new ArrayList<>(elements);
    }

    public long getPtr() {
        return ptr;
    }

    public void dispose() {
        fields.clear();
        elements.clear();
        ptr = 0;
    }
}
