package app.strings;

/**
 * Stand-in (with {@link T}) for the app-binding client of the bank's protection server, which is
 * not part of the project. One answer of the client: the status code (0 is success), the server's
 * message, and what the server handed back: the session token, the app state code, a new key and
 * the payload.
 */
public final class ah {

    private final int code;
    private final String message;
    private final String token;
    private final int state;
    private final byte[] key;
    private final byte[] data;

    public ah(int code, String message, byte[] data) {
        this(code, message, null, -1, null, data);
    }

    ah(int code, String message, String token, int state, byte[] key, byte[] data) {
        this.code = code;
        this.message = message;
        this.token = token;
        this.state = state;
        this.key = key;
        this.data = data;
    }

    /** The new key, or null when the server sent none. */
    public byte[] a() {
        return key;
    }

    /** The status code; 0 means success. */
    public int b() {
        return code;
    }

    /** The server's message. */
    public String c() {
        return message;
    }

    /** The app state code. */
    public int f() {
        return state;
    }

    /** The session token. */
    public String g() {
        return token;
    }

    /** The payload of the answer. */
    public byte[] h() {
        return data;
    }
}
