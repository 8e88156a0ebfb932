package app.strings;

/**
 * The credentials of a started Promon session: the session token, the server host and the key
 * that PromonSession.start hands in. The session keeps them until it is replaced.
 */
public final class ServerCredentials {

    private final String token;
    private final String host;
    private final String key;

    public ServerCredentials(String token, String host, String key) {
        this.token = token;
        this.host = host;
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public String getHost() {
        return host;
    }

    public String getKey() {
        return key;
    }
}
