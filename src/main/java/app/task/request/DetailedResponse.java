/*
 * Base response extended with per-function detail statuses. Success requires the base status to
 * succeed and every detail entry to report success. Entries can be looked up by function name.
 */
package app.task.request;

import java.util.List;

public class DetailedResponse extends BaseResponse {

    private List<DetailedStatus> detailedStatusList;

    public List<DetailedStatus> getDetailedStatusList() {
        return detailedStatusList;
    }

    /**
     * @param functionName the identifier of the detailed status in question
     * @return the detailed status with the given identifier or null.
     */
    public DetailedStatus getExtendedResponseEntry(String functionName) {
        // A null or empty list returns null without touching functionName.
        if (detailedStatusList == null || detailedStatusList.size() == 0)
            return null;

        for (DetailedStatus status : getDetailedStatusList()) {
            // A null functionName throws NullPointerException once the list is non-empty; among
            // duplicate names, the first match wins.
            if (functionName.equals(status.getFunktion())) {
                return status;
            }
        }
        return null;
    }

    @Override
    public boolean isSuccessful() {
        boolean wasSuccessful = super.isSuccessful();
        if (wasSuccessful && detailedStatusList != null) {
            // Base OK with entries [true, false, true] gives false, because after the second entry
            // the wasSuccessful check fails. A null or empty list keeps the base result.
            for (DetailedStatus status : getDetailedStatusList()) {
                if (wasSuccessful && status.isErfolgreich()) {
                    wasSuccessful = true;
                } else {
                    wasSuccessful = false;
                }
            }
        }
        return wasSuccessful;
    }

    public void setDetailedStatusList(List<DetailedStatus> detailedStatusList) {
        this.detailedStatusList = detailedStatusList;
    }
}
