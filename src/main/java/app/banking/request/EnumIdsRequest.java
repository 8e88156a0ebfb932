/*
 * Holds a list of enum ids that is empty at creation; callers fill it through the live list the
 * getter returns.
 */
package app.banking.request;

import java.util.ArrayList;
import java.util.List;

public class EnumIdsRequest {
    private List<String> enumIds;

    {
        enumIds = new ArrayList<>();
    }

    public List<String> getEnumIds() {
        return enumIds;
    }

}
