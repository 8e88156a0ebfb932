/*
 * Holds one user's preferences as plain fields behind getters and setters: dashboard widgets, TAN
 * scale factors and method, theme, lock timeout, menu labels, last transactions account and two
 * one-time hints. The two hint checks change state when read, and menu labels live in a map
 * created on first write. Unset fields keep Java defaults, except
 * blockiereUnbekannteGeldbotenKontakte, which starts true, and the contact list, which starts
 * empty.
 */
package app.session;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TanStepsPanel;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettings {
    private int finderSearchRadius;
    private String chosenAuthMode;
    private DashboardItem[] mainDashboardWidgets;
    private int[] userDeletedWidgets;
    private boolean dashboardDisabled;
    private String favorites;
    /**
     * Boxed, so it stays null until set; setBranchesFirst takes a primitive and so cannot set it
     * back to null.
     */
    private Boolean branchesFirst;
    /**
     * Both scale factors stay 0.0f until set, and their setters accept any value unchecked.
     */
    private float photoTANScaleFactor;
    private float flickerScaleFactor;
    private TanStepsPanel.TanInputMode lastSelectedTanMethod;
    private int selectedTheme;
    /**
     * Stays null until setLockTimeout is called, and that setter also accepts null.
     */
    private Long lockTimeout;
    private boolean noAuthModeHintShown;
    private boolean changeToSecureGoHintShown;
    private boolean autoSyncDisabled;
    private boolean storeVRNetKey;
    /**
     * Null until setMenuItemsLabel stores the first label.
     */
    private Map<Integer, String> menuItemsLabel;
    private String lastTransactionsAccountKey;
    private String lastTransactionsAccountIban;
    private String availablePBFunctions;
    private boolean blockiereUnbekannteGeldbotenKontakte = true;
    /**
     * The getter returns this same list, so callers who change it change the settings. The setter
     * replaces it and accepts null.
     */
    private List<String> blockierteGeldbotenKontakte = new ArrayList();

    public List<String> getBlockierteGeldbotenKontakte() {
        return this.blockierteGeldbotenKontakte;
    }

    public Boolean getBranchesFirst() {
        return this.branchesFirst;
    }

    public String getChosenAuthMode() {
        return this.chosenAuthMode;
    }

    public String getFavorites() {
        return this.favorites;
    }

    public int getFinderSearchRadius() {
        return this.finderSearchRadius;
    }

    public float getFlickerScaleFactor() {
        return this.flickerScaleFactor;
    }

    public TanStepsPanel.TanInputMode getLastSelectedTanMethod() {
        return this.lastSelectedTanMethod;
    }

    public String getLastTransactionsAccountIban() {
        return this.lastTransactionsAccountIban;
    }

    public String getLastTransactionsAccountKey() {
        return this.lastTransactionsAccountKey;
    }

    public Long getLockTimeout() {
        return this.lockTimeout;
    }

    /**
     * Returns the stored array itself, so changing its elements changes the settings.
     */
    public DashboardItem[] getMainDashboardWidgets() {
        return this.mainDashboardWidgets;
    }

    /**
     * Returns null both before any label is stored and when key has no label.
     */
    public String getMenuItemLabel(Integer key) {
        return this.menuItemsLabel == null ? null : this.menuItemsLabel.get(key);
    }

    public float getPhotoTANScaleFactor() {
        return this.photoTANScaleFactor;
    }

    public int getSelectedTheme() {
        return this.selectedTheme;
    }

    public int[] getUserDeletedWidgets() {
        return this.userDeletedWidgets;
    }

    public boolean isAutoSyncDisabled() {
        return this.autoSyncDisabled;
    }

    public boolean isBlockiereUnbekannteGeldbotenKontakte() {
        return this.blockiereUnbekannteGeldbotenKontakte;
    }

    public boolean isDashboardDisabled() {
        return this.dashboardDisabled;
    }

    /**
     * True on the first call only, after which the hint is recorded as shown. Calling it just to
     * test the state uses up the hint, and nothing shown clears this flag.
     */
    public boolean isShowChangeToSecureGoHint() {
        if (this.changeToSecureGoHintShown) {
            return false;
        } else {
            this.changeToSecureGoHintShown = true;
            return true;
        }
    }

    /**
     * Same one-shot pattern as isShowChangeToSecureGoHint, but resetNoAuthModeHintShown can make
     * it return true once more.
     */
    public boolean isShowNoAuthModeHint() {
        if (this.noAuthModeHintShown) {
            return false;
        } else {
            this.noAuthModeHintShown = true;
            return true;
        }
    }

    public boolean isStoreVRNetKey() {
        return this.storeVRNetKey;
    }

    /**
     * True only when the flag was set and is now cleared; false when it was already clear.
     */
    public boolean resetNoAuthModeHintShown() {
        if (this.noAuthModeHintShown) {
            this.noAuthModeHintShown = false;
            return true;
        } else {
            return false;
        }
    }

    public void setAutoSyncDisabled(boolean autoSyncDisabled) {
        this.autoSyncDisabled = autoSyncDisabled;
    }

    public void setBlockiereUnbekannteGeldbotenKontakte(boolean blockiereUnbekannteGeldbotenKontakte) {
        this.blockiereUnbekannteGeldbotenKontakte = blockiereUnbekannteGeldbotenKontakte;
    }

    public void setBlockierteGeldbotenKontakte(List<String> blockierteGeldbotenKontakte) {
        this.blockierteGeldbotenKontakte = blockierteGeldbotenKontakte;
    }

    public void setBranchesFirst(boolean branchesFirst) {
        this.branchesFirst = branchesFirst;
    }

    public void setChosenAuthMode(String chosenAuthMode) {
        this.chosenAuthMode = chosenAuthMode;
    }

    public void setDashboardDisabled(boolean dashboardDisabled) {
        this.dashboardDisabled = dashboardDisabled;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public void setFinderSearchRadius(int finderSearchRadius) {
        this.finderSearchRadius = finderSearchRadius;
    }

    public void setFlickerScaleFactor(float flickerScaleFactor) {
        this.flickerScaleFactor = flickerScaleFactor;
    }

    public void setLastSelectedTanMethod(TanStepsPanel.TanInputMode lastSelectedTanMethod) {
        this.lastSelectedTanMethod = lastSelectedTanMethod;
    }

    public void setLastTransactionsAccountIban(String lastTransactionsAccountIban) {
        this.lastTransactionsAccountIban = lastTransactionsAccountIban;
    }

    public void setLastTransactionsAccountKey(String lastTransactionsAccountKey) {
        this.lastTransactionsAccountKey = lastTransactionsAccountKey;
    }

    public void setLockTimeout(Long lockTimeout) {
        this.lockTimeout = lockTimeout;
    }

    public void setMainDashboardWidgets(DashboardItem[] mainDashboardWidgets) {
        this.mainDashboardWidgets = mainDashboardWidgets;
    }

    /**
     * A second put for the same key replaces the earlier label.
     */
    public void setMenuItemsLabel(Integer key, String label) {
        if (this.menuItemsLabel == null) {
            this.menuItemsLabel = new HashMap();
        }

        this.menuItemsLabel.put(key, label);
    }

    public void setPhotoTANScaleFactor(float photoTANScaleFactor) {
        this.photoTANScaleFactor = photoTANScaleFactor;
    }

    public void setSelectedTheme(int selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public void setStoreVRNetKey(boolean storeVRNetKey) {
        this.storeVRNetKey = storeVRNetKey;
    }

    /**
     * Stores the caller's array without copying it.
     */
    public void setUserDeletedWidgets(int[] usersDeletedWidgets) {
        this.userDeletedWidgets = usersDeletedWidgets;
    }
}
