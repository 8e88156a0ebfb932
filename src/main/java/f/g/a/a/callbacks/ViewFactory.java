/*
 * Creates views from a context, a parent group and four strings; the row variant also takes an int
 * mode.
 */
package f.g.a.a.callbacks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
    View createRowView(Context context, ViewGroup viewGroup, String firstText, String secondText, String thirdText, String fourthText, int mode);

    View createView(Context context, ViewGroup viewGroup, String firstText, String secondText, String thirdText, String fourthText);
}
