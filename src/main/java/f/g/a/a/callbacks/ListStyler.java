/*
 * Callback that styles a given ListView, with a Context available.
 */
package f.g.a.a.callbacks;

import android.content.Context;
import android.widget.ListView;

public interface ListStyler {
    void styleList(Context context, ListView listView);
}
