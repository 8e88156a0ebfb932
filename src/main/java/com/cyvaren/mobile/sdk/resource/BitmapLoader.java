package com.cyvaren.mobile.sdk.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads one of the SDK's image resources by resource name.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** The drawable of that name decoded as a bitmap, or null when the app has none. */
    public static Bitmap loadBitmap(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
