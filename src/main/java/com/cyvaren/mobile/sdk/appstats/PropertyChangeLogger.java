/*
 * Records a property change as one PropertyChangeEventDao insert, but only when the value actually
 * changes. recordPropertyChange stores the property type and new value on the instance and then
 * passes handleEvent a logger. For APP_STATS_PROPERTY_CHANGE_EVENT only, that logger compares the
 * old and new strings and, on a difference, calls buildAndSubmit. buildAndSubmit copies the stored
 * fields into a fresh DAO and submits it.
 */
package com.cyvaren.mobile.sdk.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.AppStatsClientEventLogger;
import com.cyvaren.kmc.kut.utilities.appstats.dao.AppStatsDao;
import com.cyvaren.kmc.kut.utilities.appstats.dao.PropertyChangeEventDao;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsDsOpType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsInstanceType;
import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsPropertyType;

public class PropertyChangeLogger extends AppStatsBase {
    private static final String TAG = "i";
    private PropertyChangeEventDao propertyChangeDao = null;
    private AppStatsPropertyType propertyType = AppStatsPropertyType.PROP_TYPE_UNUSED;
    private String propertyValue = null;

    public PropertyChangeLogger(AppStatsInstanceType instanceType) {
        super(instanceType);
    }

    public PropertyChangeLogger(String identifier, AppStatsInstanceType igType, boolean isPublic) {
        super(identifier, igType, isPublic);
    }

    public static void submitChange(PropertyChangeLogger owner) {
        owner.buildAndSubmit();
    }

    private void buildAndSubmit() {
        // A fresh DAO is built for each change; the field holds only the latest one.
        propertyChangeDao = new PropertyChangeEventDao();

        propertyChangeDao.setInstanceId(instanceId);
        propertyChangeDao.setEventTime(asFriend.currentEventTime());
        propertyChangeDao.setPropertyType(propertyType);
        propertyChangeDao.setPropertyValue(propertyValue);
        propertyChangeDao.setSessionKey(propertyChangeDao.getAppStatsSessionKey());
        propertyChangeDao.setDsOperation(AppStatsDsOpType.APP_STATS_DS_INSERT);

        submitDaos(new AppStatsDao[]{propertyChangeDao});
    }

    // The change is only recorded when the new value differs from the old one
    public void recordPropertyChange(AppStatsEventIDType type, AppStatsPropertyType pType, String oldValue, String newValue) {
        final String nValue = newValue;
        final String oValue = oldValue;
        // Stored before the handler runs and kept even when no change is found, because
        // buildAndSubmit reads these fields rather than the method's parameters.
        propertyType = pType;
        propertyValue = newValue;
        handleEvent(type, new AppStatsClientEventLogger() {
            @Override
            public void logEvent(AppStatsEventIDType eventType) {
                // Example: old "on" and new "off" differ, so one insert is submitted; old and new
                // both "on", or both null, submit nothing. Any event type other than
                // APP_STATS_PROPERTY_CHANGE_EVENT is ignored.
                switch (eventType) {
                    case APP_STATS_PROPERTY_CHANGE_EVENT:
                        // A null oldValue with a non-null new value counts as a change. A
                        // null newValue with a non-null old value counts as a change.
                        if (oValue == null ? nValue != null : !oValue.equals(nValue)) {
                            setEventType(eventType);
                            PropertyChangeLogger.submitChange(PropertyChangeLogger.this);
                        }
                        break;
                }
            }
        });
    }
}
