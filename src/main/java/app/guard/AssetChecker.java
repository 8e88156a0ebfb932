/*
 * Contract for checking an input string and recording the result in a FlagStore.
 */
package app.guard;

public interface AssetChecker {
    void check(String input, FlagStore flagStore);
}
