/*
 * STAND-IN for ksoap2-android's org.ksoap2.serialization.KvmSerializable (ksoap2 is not served by
 * the build's registries). An object that serialises itself as SOAP properties.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
