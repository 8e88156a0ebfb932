/*
 * Supplies a ListStyler for an activity and reports its own name.
 */
package f.g.a.a.callbacks;

import android.app.Activity;

public interface ListStylerProvider {
    ListStyler getListStyler(Activity activity);

    String getName();
}
