package app.banking.mobile.core.feature.jobs.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * Request of the postbox partner-information service: the ids of the menu items to describe.
 */
public class PartnerInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> menuIds;

    public List<String> getMenuIds() {
        return menuIds;
    }

    public void setMenuIds(List<String> menuIds) {
        this.menuIds = menuIds;
    }
}
