package app.finance.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import app.finance.AppConfig;

/**
 * Screen and resource helpers of the personal-finance screens and parsers: resource lookup by
 * name, the screen density sent to the server, and colour values as the server writes them.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    /**
     * Resource id of the named resource of the given type in the app's package, or 0 if there is
     * none.
     */
    public static int getIdentifier(String name, String defType) {
        Context context = AppConfig.getInstance().getContext();
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Density bucket of this screen (ldpi ... xxxhdpi), so the server can pick images of the
     * matching size.
     */
    public static String getDimension() {
        int dpi = AppConfig.getInstance().getContext().getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    /**
     * Colour value of a hex colour text such as "#4CAF50" or "4CAF50" (RRGGBB or AARRGGBB).
     * Text that is no colour throws IllegalArgumentException.
     */
    public static int parse(String color) {
        String value = color.trim();
        return Color.parseColor(value.startsWith("#") ? value : "#" + value);
    }
}
