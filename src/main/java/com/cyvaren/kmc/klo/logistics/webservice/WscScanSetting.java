package com.cyvaren.kmc.klo.logistics.webservice;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * One scan setting of a scan settings web service answer: the properties of its SOAP object, by
 * name, as text.
 */
public class WscScanSetting {
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    /**
     * Reads a scan setting from its SOAP object.
     *
     * @param pSoapObject
     *            SOAP object of one setting
     * @return the setting, or null when the object is null or holds no properties
     */
    public static WscScanSetting populateFromResponse(SoapObject pSoapObject) {
        if (pSoapObject == null || pSoapObject.getPropertyCount() == 0) {
            return null;
        }
        WscScanSetting setting = new WscScanSetting();
        for (int i = 0; i < pSoapObject.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            pSoapObject.getPropertyInfo(i, info);
            if (info.getName() != null) {
                setting.properties.put(info.getName(),
                        info.getValue() == null ? null : info.getValue().toString());
            }
        }
        return setting;
    }

    /**
     * The settings' properties by name.
     *
     * @return the live map of property values
     */
    public Map<String, String> getProperties() {
        return properties;
    }
}
