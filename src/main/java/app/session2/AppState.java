/*
 * Lists the app's registration states, each with a numeric code and a German description; fromCode
 * maps a code back to its constant. RETIRED and RESET_NEW share a description. fromCode throws
 * IllegalArgumentException for any code outside -1 to 6, e.g. 7.
 */
package app.session2;

public enum AppState {
    UNKNOWN(-1, "unbekannt"),
    NEW(0, "neu"),
    REGISTERED(1, "registriert"),
    PENDING_ACTIVATION(2, "wartend auf Freischaltung"),
    ACTIVE(3, "aktiv"),
    LOCKED(4, "gesperrt"),
    RETIRED(5, "zurück gesetzt"),
    RESET_NEW(6, "zurück gesetzt");


    private final int code;
    private String description;

    private AppState(int code, String description) {
        this.description = description;
        this.code = code;
    }

    public static AppState fromCode(int code) {
        for(AppState state : AppState.values()) {
            if(state.code == code)
            {
                return state;
            }
        }
        throw new IllegalArgumentException("Unknown Appstatecode " +code);
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }


}
