/*
 * Converts dp to pixels from the display metrics, so 32 dp is 64 px at density 2.0, and classifies
 * the screen as a tablet or a phone.
 */
package ui.actionbar;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class DisplayUtils {
	private static Boolean cachedTablet;

	public static float dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float px = dp * (metrics.density);

		return px;
	}

	public static boolean isTablet(Context context) {
		// Only a portrait screen narrower than 700 px counts as a phone, so a 720x1280 screen is a
		// tablet. The first answer is cached, so a later rotation doesn't change it.
		if(cachedTablet == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();

			if((metrics.widthPixels < metrics.heightPixels) && (metrics.widthPixels < 700)) {
				cachedTablet = Boolean.FALSE;
			}
			else {
				cachedTablet = Boolean.TRUE;
			}
		}

		return cachedTablet;
	}

	public static int getDensityDpi(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		return metrics.densityDpi;
	}
}
