/*
 * Groups response-message texts by their category string and keeps only categories listed in the
 * instance's category array. By default that array is the three entries of allCategories.
 * groupByCategory rebuilds the whole grouping in one pass, and the getters then join each
 * category's texts with ValidationMessages.join. getCombinedText combines several categories in
 * the order requested. A grouping with no matches is stored as null, and every getter treats null
 * as having no text.
 */
package app.log;

import app.strings.NativeBridge;
import app.task.request.ResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorizedTexts {
    private static final String[] allCategories = {NativeBridge.a(7180), NativeBridge.a(7179), NativeBridge.a(7178)};
    private static final String[] defaultCategories = {NativeBridge.a(7179), NativeBridge.a(7178)};
    /**
     * Either null or holding at least one non-empty list; an empty result is stored as null
     * instead.
     */
    private Map<String, List<String>> categorizedTexts;
    /**
     * Whitelist of accepted categories, which the varargs constructor replaces.
     */
    private String[] categories = allCategories;

    /**
     * Replaces any earlier grouping entirely; null or empty input clears it.
     */
    public void groupByCategory(ResponseMessage[] messages) {
        if (messages == null || messages.length <= 0) {
            this.categorizedTexts = null;
            return;
        }
        Map<String, List<String>> newCategorizedTexts = new HashMap<>();
        for (ResponseMessage message : messages) {
            String kategorie = message.getKategorie();
            String[] knownCategories = this.categories;
            int length = knownCategories.length;
            int i = 0;
            // Linear search in which the first equal category takes the text. Messages whose
            // category is null or not in the list are dropped.
            while (true) {
                if (i >= length) {
                    break;
                }
                String category = knownCategories[i];
                if (category.equals(kategorie)) {
                    List<String> texts = newCategorizedTexts.get(category);
                    if (texts == null) {
                        texts = new ArrayList<>();
                        newCategorizedTexts.put(category, texts);
                    }
                    // Texts keep the message order within each category.
                    texts.add(message.getText());
                    break;
                } else {
                    i++;
                }
            }
        }
        if (newCategorizedTexts.size() > 0) {
            this.categorizedTexts = newCategorizedTexts;
        } else {
            this.categorizedTexts = null;
        }
    }

    public String joinedDefaultText() {
        return getCombinedText(NativeBridge.a(7181), defaultCategories);
    }

    public boolean hasPrimaryText() {
        Map<String, List<String>> map = this.categorizedTexts;
        // True only when at least one message was grouped under that key, because lists are
        // created only when a text is added.
        return map != null && map.get(NativeBridge.a(7182)) != null;
    }

    public String getCombinedText(String primaryCategory, String... otherCategories) {
        Map<String, List<String>> map = this.categorizedTexts;
        if (map == null) {
            return null;
        }
        // Receives one joined string per requested category that has texts, in argument order;
        // categories without texts are skipped.
        List<String> texts = new ArrayList<>(map.size());
        String textOfCategory = getCategoryText(primaryCategory);
        if (textOfCategory != null) {
            texts.add(textOfCategory);
        }
        for (String category : otherCategories) {
            String text = getCategoryText(category);
            if (text != null) {
                texts.add(text);
            }
        }
        if (!texts.isEmpty()) {
            return ValidationMessages.join(texts);
        }
        return null;
    }

    public String getCategoryText(String category) {
        Map<String, List<String>> map = this.categorizedTexts;
        if (map == null) {
            return null;
        }
        List<String> texts = map.get(category);
        if (texts == null) {
            return null;
        }
        return ValidationMessages.join(texts);
    }

    /**
     * Only messages whose category equals one of these strings are kept by groupByCategory.
     */
    public CategorizedTexts(String... categories) {
        this.categories = categories;
    }

    public CategorizedTexts() {
    }
}
