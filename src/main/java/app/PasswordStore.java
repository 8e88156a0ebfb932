package app;

/**
 * Holds the key that the app's database is currently opened with, for the running process only.
 */
public final class PasswordStore {

    private static volatile String password;

    private PasswordStore() {
    }

    /**
     * @param password the key, or null to forget it
     */
    public static void setPassword(String password) {
        PasswordStore.password = password;
    }

    /**
     * @return the key the database is opened with, or null
     */
    public static String getPassword() {
        return password;
    }
}
