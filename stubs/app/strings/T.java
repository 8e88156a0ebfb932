package app.strings;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.Signer;

/**
 * Stand-in for the app-binding client of the bank's protection server, which is not part of the
 * project. It keeps the app id, device description and timeout from a(String,String,int) and the
 * server URL from b(String), and sends each operation as one JSON POST to that URL: the operation
 * name, the credentials' token, the user name, the key and the payload (Base64). Signed payloads
 * carry an HMAC-SHA256 over the content, keyed with the session key. The JSON answer gives the
 * {@link ah}: code, message, token, state, key and data. A failed connection gives code 100.
 */
public class T {

    private static final int CODE_NO_CONNECTION = 100;
    private static final int CODE_NOT_STARTED = 1000;

    private static final Gson gson = new Gson();

    private final Context context;
    private String appId;
    private String deviceDescription;
    private int timeoutSeconds;
    private String serverUrl;

    public T(Context context) {
        this.context = context;
    }

    /** Sets the app id, the device description and the timeout in seconds for every call. */
    public void a(String appId, String deviceDescription, int timeoutSeconds) {
        this.appId = appId;
        this.deviceDescription = deviceDescription;
        this.timeoutSeconds = timeoutSeconds;
    }

    /** Sets the URL that all operations are posted to. */
    public void b(String url) {
        this.serverUrl = url;
    }

    /** Fetches the app state for the credentials. */
    public ah b(ServerCredentials credentials) {
        return call("state", credentials, null, null, null, null, false);
    }

    /** Fetches token, state and key for the user. */
    public ah a(ServerCredentials credentials, byte[] key, String userName) {
        return call("status", credentials, key, userName, null, null, false);
    }

    /** Registers the app for the user with the given request body. */
    public ah b(ServerCredentials credentials, byte[] key, String userName, byte[] body) {
        return call("register", credentials, key, userName, null, body, false);
    }

    /** Hands the server new key data for the user. */
    public ah a(ServerCredentials credentials, byte[] key, String userName, byte[] data) {
        return call("updateKey", credentials, key, userName, null, data, false);
    }

    /** Sends content of the given type, signed with the key when asked. */
    public ah a(ServerCredentials credentials, byte[] key, String userName, String contentType, byte[] content, boolean signed) {
        return call("send", credentials, key, userName, contentType, content, signed);
    }

    /** Resets the app state of the credentials on the server. */
    public ah f(ServerCredentials credentials) {
        return call("reset", credentials, null, null, null, null, false);
    }

    /** Ends the server session of the credentials. */
    public void e(ServerCredentials credentials) {
        call("release", credentials, null, null, null, null, false);
    }

    /** Forgets the server URL; later calls answer as not started. */
    public void a() {
        serverUrl = null;
    }

    /** The temporary registration id: HMAC-SHA256 of the token, keyed with the credentials' key, in hex. */
    public String d(ServerCredentials credentials) {
        return Signer.toHex(hmac(credentials.getKey().getBytes(StandardCharsets.UTF_8),
                credentials.getToken().getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] hmac(byte[] key, byte[] content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(content);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    private ah call(String operation, ServerCredentials credentials, byte[] key, String userName,
                    String contentType, byte[] content, boolean signed) {
        if (serverUrl == null)
            return new ah(CODE_NOT_STARTED, null, null);

        Message request = new Message();
        request.operation = operation;
        request.appId = appId;
        request.device = deviceDescription;
        request.token = credentials == null ? null : credentials.getToken();
        request.host = credentials == null ? null : credentials.getHost();
        request.user = userName;
        request.key = encode(key);
        request.contentType = contentType;
        request.data = encode(content);
        if (signed && key != null && content != null)
            request.signature = encode(hmac(key, content));

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
            out.close();

            int httpCode = connection.getResponseCode();
            InputStream in = httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null)
                return new ah(httpCode, null, null);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; )
                buffer.write(chunk, 0, n);
            in.close();

            Message answer = gson.fromJson(new String(buffer.toByteArray(), StandardCharsets.UTF_8), Message.class);
            if (answer == null)
                return new ah(httpCode, null, null);
            return new ah(answer.code, answer.message, answer.token, answer.state,
                    decode(answer.key), decode(answer.data));
        } catch (IOException | RuntimeException e) {
            return new ah(CODE_NO_CONNECTION, e.getMessage(), null);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** The JSON of a request and of an answer. */
    private static final class Message {
        String operation;
        String appId;
        String device;
        String token;
        String host;
        String user;
        String key;
        String contentType;
        String data;
        String signature;
        int code;
        String message;
        int state;
    }
}
