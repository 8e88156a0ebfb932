/*
 * Builds title and subtitle strings, each from three input strings.
 */
package f.g.a.a.callbacks;

public interface TextFormatter {
    String formatSubtitle(String first, String second, String third);

    String formatTitle(String first, String second, String third);
}
