/*
 * Static helpers for the Geldbote contact screens. They mask and E.164-format numbers, check a
 * number's prefix and length, pick a colour from the kontakt_farben resource array by index, crop
 * a bitmap to a circle and filter contacts by name or phone. No method keeps state between calls.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.log.AppLogFacade;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.GeldboteKontaktItem;
import de.sparda.banking.privat.R;

import java.util.ArrayList;
import java.util.List;

public class AvatarUtils {
    /**
     * Keeps the first four and the last four characters and appends one mask string for each
     * character in between, so a 12-character input gets four and an 8-character one gets none.
     * Null and inputs shorter than 8 come back unchanged.
     */
    public static String maskNumber(String str) {
        if (str == null || str.length() < 8) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, 4));
        for (int i = 0; i < str.length() - 8; i++) {
            sb.append(NativeBridge.getString(16481));
        }
        sb.append(str.substring(str.length() - 4));
        return sb.toString();
    }

    public static String formatE164(String str) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            // Parses with a default region read from NativeBridge, so a number without a country
            // code is read against that region. Any failure is logged and yields null, which
            // updateFromAccount then stores as the telephone.
            return phoneUtil.format(phoneUtil.parse(str, NativeBridge.getString(16482)), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            AppLogFacade.logVerboseWithCause(NativeBridge.getString(16483), NativeBridge.getString(16484), e);
            return null;
        }
    }

    public static boolean hasPhonePrefix(String str) {
        if (str == null) {
            return false;
        }
        // Passes only when one of the three prefixes matches and the length is 13 to 15 inclusive.
        return (str.startsWith(NativeBridge.getString(16485)) || str.startsWith(NativeBridge.getString(16486)) || str.startsWith(NativeBridge.getString(16487))) && str.length() > 12 && str.length() < 16;
    }

    public static int getContactColor(Context context, int i) {
        TypedArray obtainTypedArray = context.getResources().obtainTypedArray(R.array.kontakt_farben);
        // The remainder keeps the index below the array length and Math.abs makes a negative one
        // positive: i = -7 with five colours gives -2, then index 2.
        int color = obtainTypedArray.getColor(Math.abs(i % obtainTypedArray.length()), 0);
        obtainTypedArray.recycle();
        return color;
    }

    public static Bitmap circleCrop(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            AppLogFacade.logVerbose(AvatarUtils.class.getName(), NativeBridge.getString(16480));
            return bitmap;
        }
        int height = bitmap.getHeight();
        // The output is a square whose two sides both take the source height, and the same rect
        // serves as source and target, so the top-left height×height part of the input is drawn.
        Bitmap createBitmap = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, height, height);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-7829368);
        canvas.drawOval(rectF, paint);
        // SRC_IN keeps the bitmap only where the oval drawn before it is opaque, so the oval's
        // colour never shows and the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return createBitmap;
    }

    public static List<GeldboteKontaktItem> filterContacts(List<GeldboteKontaktItem> items, String query) {
        ArrayList<GeldboteKontaktItem> filtered = new ArrayList<>();
        // A null query, or one of up to two characters, returns the input list itself rather than
        // a filtered copy.
        if (query == null || query.length() <= 2) {
            return items;
        }
        for (GeldboteKontaktItem item : items) {
            boolean matches = item.getName().toUpperCase().contains(query.toUpperCase());
            if (!matches) {
                for (String phone : item.getTelefonnummern()) {
                    // Names match case-insensitively, while phone numbers need the query as an
                    // exact substring.
                    if (phone.contains(query)) {
                        matches = true;
                        break;
                    }
                }
            }
            if (matches) {
                filtered.add(item);
            }
        }
        return filtered;
    }
}
