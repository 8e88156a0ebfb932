/*
 * STAND-IN for ksoap2-android's org.ksoap2.serialization.SoapObject (not served): a SOAP element
 * with a namespace, a name and ordered properties (strings, nested SoapObjects, KvmSerializables).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.setName(name);
        info.setValue(value);
        properties.add(info);
        return this;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** Copies name, namespace and value of the property at index into info. */
    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.setName(p.getName());
        info.setNamespace(p.getNamespace());
        info.setValue(p.getValue());
    }

    /** The first property of that name as text, or defaultValue if there is none or it is empty. */
    public String getPropertySafelyAsString(String name, String defaultValue) {
        for (PropertyInfo p : properties) {
            if (name.equals(p.getName())) {
                return p.getValue() == null ? defaultValue : p.getValue().toString();
            }
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.getName()).append('=').append(p.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
