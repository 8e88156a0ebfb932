package app.session;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.strings.NativeBridge;

/**
 * Extracts the first group of a fixed pattern from a string.
 */
public class RegexExtractor {

    /**
     * This method extracts the first group regex specified pattern from the given string
     *
     * @param versionString the string to search
     * @return the first group of the first match
     */
    public String extractFirstGroup(String versionString) {

        // The pattern is compiled on every call and needs at least one capturing group. Input
        // without a match yields null.
        Pattern pattern = Pattern.compile(NativeBridge.getString(18983));
        Matcher matcher = pattern.matcher(versionString);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1);
    }
}
