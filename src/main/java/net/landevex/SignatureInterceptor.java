/*
 * OkHttp interceptor that rewrites every request body, except for one method, as a JSON object
 * with a time field added. It then sets static headers from ClientConfig and a signature header
 * computed over the rewritten body. The Signer is built once in the constructor from the config's
 * RSA key spec and may be null, in which case no signature is sent. Failures are logged, and the
 * request proceeds with whatever steps succeeded.
 */
package net.landevex;

import net.torranor.ClientConfig;
import net.torranor.HttpHeader;

import app.crypto.CryptoException;
import app.crypto.Signer;
import app.log.AppLog;
import app.log.FormatUtils;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.NativeBridge;

public final class SignatureInterceptor implements Interceptor {

    private ClientConfig clientConfig;
    private final Signer signer;

    public SignatureInterceptor(final ClientConfig clientConfig) {
        this.clientConfig = clientConfig;

        signer = createSigner();
    }

    /**
     * Called twice per request, once in signBody and once in addSignatureHeaders. The body must
     * therefore allow repeated writeTo calls, which a body created from a String does.
     */
    private String readBody(RequestBody body) {
        String bodyStr = NativeBridge.a(19219);
        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
            } else {
                return bodyStr; // avoid null
            }
            return buffer.readUtf8();
        } catch (final IOException exception) {

            AppLog.logErrorWithCause(NativeBridge.a(19220), NativeBridge.a(19221), exception);

            return bodyStr;
        }
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();

        final RequestBody bodySource = request.body();
        final String method = request.method();

        // Requests whose method equals NativeBridge.a(19222) skip every step, including the static
        // headers.
        if (NativeBridge.a(19222).equals(method)) {
            return chain.proceed(request);
        }

        final Request.Builder builder = request.newBuilder();
        // The new body is built before the headers because the signature covers its exact text. If
        // signBody fails, the original body is both sent and signed.
        final RequestBody body = signBody(bodySource);
        builder.method(request.method(), body);
        addSignatureHeaders(body, builder);

        return chain.proceed(builder.build());
    }

    /**
     * Text equal to NativeBridge.a(19210) starts from an empty object. Non-JSON text returns the
     * original body unchanged, with no time field. The output is re-serialized by JSONObject with
     * the type NativeBridge.a(19213), so key order and whitespace may differ from the input.
     */
    private RequestBody signBody(final RequestBody body) {
        JSONObject requestData = new JSONObject();

        String strBody = readBody(body);
        if (!NativeBridge.a(19210).equals(strBody)) {
            try {
                requestData = new JSONObject(strBody);
            } catch (JSONException e) {

                AppLog.logErrorWithCause(NativeBridge.a(19211), NativeBridge.a(19210), e);

                return body;
            }
        }

        try {
            requestData.put(NativeBridge.a(19212), FormatUtils.formatLocalTime(new Date()));
        } catch (JSONException e) {

            AppLog.logErrorWithCause(NativeBridge.a(19214), NativeBridge.a(19215), e);

            return body;
        }

        return RequestBody.create(MediaType.parse(NativeBridge.a(19213)), requestData.toString());
    }

    /**
     * header() replaces any header of the same name already on the request. A CryptoException
     * leaves the request unsigned but still sent.
     */
    private void addSignatureHeaders(RequestBody body, Request.Builder builder) {
        if (clientConfig != null && !clientConfig.emptyStaticHeader()) {
            for (HttpHeader header : clientConfig.getImmutableHeaderList()) {
                builder.header(header.getName(), header.getValue());
            }
        }

        try {
            if (signer != null) {
                builder.header(NativeBridge.a(19216), signer.sign(readBody(body)));
            }
        } catch (final CryptoException exception) {

            AppLog.logErrorWithCause(NativeBridge.a(19217), NativeBridge.a(19218), exception);

        }
    }

    /**
     * Returns null when there is no config or no key spec, and also after logging a key error, so
     * the interceptor keeps working without a signature.
     */
    private Signer createSigner() {
        if (clientConfig == null || clientConfig.getPublicKeySpec() == null) {
            return null;
        }

        try {
            return Signer.create(
                    KeyFactory.getInstance(NativeBridge.a(19207))
                            .generatePublic(clientConfig.getPublicKeySpec()),
                    true
            );
        } catch (final InvalidKeySpecException | NoSuchAlgorithmException exception) {

            AppLog.logErrorWithCause(NativeBridge.a(19208), NativeBridge.a(19209), exception);

            return null;
        }
    }
}
