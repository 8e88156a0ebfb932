/*
 * Maps an identifier string to a dialog title resource and an optional fallback text, filled once
 * in a static initializer. getTitleResId returns the mapped resource, or the shared new-app title
 * for unknown keys. getTitle returns null for a null or empty key, the stored fallback text for a
 * known key, and the caller's own title otherwise.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import de.sparda.banking.privat.R;

import java.util.HashMap;

import app.strings.NativeBridge;

public class DialogTitles {

    /**
     * Only the first put carries fallback text and a different title resource; every other put
     * maps to the new-app title with a null fallback.
     */
    private static final HashMap<String, DialogTitle> titles;
    static {
        titles = new HashMap<>();
        titles.put(NativeBridge.lookup(20401), new DialogTitle(R.string.checkversion_fvb_app_dialog_title, NativeBridge.lookup(20400)));
        titles.put(NativeBridge.lookup(20402), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20403), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20404), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20405), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20406), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20407), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20408), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20409), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20410), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20411), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20412), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20413), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20414), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
        titles.put(NativeBridge.lookup(20415), new DialogTitle(R.string.checkversion_new_app_dialog_title, null));
    }

    public static int getTitleResId(String alnr) {

        if (titles.containsKey(alnr)) {
            // containsKey is checked first and every stored value is non-null, so the lookup here
            // never yields null.
            return DialogTitle.getTitleResId(titles.get(alnr));
        } else {
            return R.string.checkversion_new_app_dialog_title;
        }
    }

    public static String getTitle(String alnr, String title) {
        // A null or empty key returns null before the map is consulted, so the caller's title is
        // dropped in that case.
        if (alnr == null || alnr.isEmpty()) {
            return null;
        } else {
            // A known key whose entry has a null fallback returns null, not the caller's title;
            // for example, any key other than the first one put.
            if (titles.containsKey(alnr)) {
                return DialogTitle.getFallbackText(titles.get(alnr));
            } else {
                return title;
            }
        }
    }

    /**
     * Immutable pair of resource id and fallback text; its static accessors take the instance as
     * an argument.
     */
    private static class DialogTitle {

        private final int titleResId;
        private final String fallbackText;

        public DialogTitle(int titleResId, String fallbackText) {
            this.titleResId = titleResId;
            this.fallbackText = fallbackText;
        }

        public static int getTitleResId(DialogTitle myTitle) {
            return myTitle.titleResId;
        }

        public static String getFallbackText(DialogTitle myTitle) {
            return myTitle.fallbackText;
        }
    }
}
