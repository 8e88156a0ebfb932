/*
 * Holds one outgoing request, and createBody performs it with OkHttp, blocking the calling thread
 * (AsyncCaller runs it on its worker thread). createBody builds the OkHttp request from the URI
 * and a device-info header. Only when a serialized message exists does it also add the stored
 * headers and a POST body. It then runs the call through executeCall and lets an optional
 * ResponseInterceptor claim the response. Otherwise it turns a 2xx body into a Body through the
 * selected ResultType. Cancellation goes through the stored Call: cancel() aborts a running call,
 * and setCall aborts a call created after cancel() already ran.
 */
package app.http.caller;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectStreamException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.charset.CharacterCodingException;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.log.DeviceInfo;
import app.strings.NativeBridge;

/**
 * Ein <code>HttpRequest</code>-Objekt fasst alle Informationen zusammen,
 * die für die Anfrage (Request) über das Netzwerk zu einem Webserver benötigt
 * werden.
 */
public class HttpRequest<Q, U> extends Request<Q, U> {

  /**
   * Media type of every POST body built in createBody, parsed once when the class loads.
   */
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse(NativeBridge.a(10018));

  /**
   * Each constant turns the response's content length and byte stream into a Body; the length is
   * OkHttp's content length cast to int, which is -1 when the server declares none.
   */
  protected enum ResultType {
    STREAM {
      @Override
      public Body readStream(int length, InputStream stream)
          throws IllegalStateException, IOException {
        // Hands over the live stream unread and unclosed, so the consumer (for JsonCaller,
        // parseStream) reads it from the open response.
        return new Body(stream);
      }
    },

    STREAM_LOGGED {
      @Override
      public Body readStream(int length, InputStream content)
          throws IllegalStateException, IOException {
        // Reads the whole body as UTF-8 text so it can be logged, then re-encodes it into an
        // in-memory stream so consumers still get a stream. Line terminators come back as '\n',
        // and a trailing terminator is dropped because readLine strips it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));

        try {
          String line = reader.readLine();

          // A body with no lines at all, that is zero bytes, yields a Body over a null stream
          // rather than an empty stream.
          if (line != null) {
            // Length given?
            StringBuilder resultBuilder =
                new StringBuilder(length > 0 ? length : 64 * 1024);

            // Append the first line, then the remaining lines.
            resultBuilder.append(line);
            while ((line = reader.readLine()) != null) {
              resultBuilder.append('\n');
              resultBuilder.append(line);
            }

            String result = resultBuilder.toString();
            // Logs the full text without checking the debug flag, because setLogging selects this
            // type only while debug logging is on.
            AppLogFacade.logInfo("ServiceCaller", "Received string from service: " + result);

            return new Body(
                new ByteArrayInputStream(result.getBytes("UTF-8")));
          } else {
            // Ergebnis ist leer
            return new app.http.caller.Request.Body((InputStream) null);
          }
        } finally {
          // Closing in finally releases the reader and the response stream even when reading
          // throws; a failed close is only logged.
          try {
            reader.close();
          } catch (IOException e) {
            AppLogFacade.logErrorWithCause("ResultType.STREAM_LOGGED", "Failed to close reader", e);
          }
        }
      }
    },

    /**
     * Reads the whole body into a byte array and closes the stream in finally.
     */
    BYTES {
      @Override
      public Body readStream(int length, InputStream stream) throws IOException {
        try {
          // With a known length, e.g. 100000, the array is sized exactly and filled in reads of at
          // most 65536 bytes (65536, then 34464); the loop stops early if the stream ends.
          if (length > 0) {
            int total = 0;
            byte[] data = new byte[length];

            while (total < length) {
              int n = stream.read(data, total, Math.min(64 * 1024, length - total));
              if (n == -1) {
                break;
              }
              total += n;
            }
            return new app.http.caller.Request.Body(data);
          } else {
            // With an unknown length (-1) or 0, 64 KiB chunks are copied into a growable buffer
            // until the end of the stream.
            ByteArrayOutputStream block = new ByteArrayOutputStream(64 * 1024);
            byte[] data = new byte[64 * 1024];

            while (true) {
              int n = stream.read(data);
              if (n == -1) {
                break;
              }
              block.write(data, 0, n);
            }
            return new app.http.caller.Request.Body(block.toByteArray());
          }
        } finally {
          try {
            stream.close();
          } catch (IOException e) {
            AppLogFacade.logErrorWithCause("ResultType.BYTES", "Failed to close stream", e);
          }
        }
      }
    },

    /**
     * Reads the body as UTF-8 text and gives the String itself to the Body instead of a stream.
     */
    STRING {
      @Override
      public Body readStream(int length, InputStream content) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(content, "UTF-8"));
        String result = null;

        try {
          String line = reader.readLine();

          if (line != null) {
            // Length given?
            StringBuilder resultBuilder =
                new StringBuilder(length > 0 ? length : 64 * 1024);

            // Append the first line, then the remaining lines.
            resultBuilder.append(line);
            while ((line = reader.readLine()) != null) {
              resultBuilder.append('\n');
              resultBuilder.append(line);
            }

            // A body that is a single empty line gives length 0, so result stays null, just as for
            // a body with no lines.
            if (resultBuilder.length() > 0) {
              result = resultBuilder.toString();
            }

            // Unlike STREAM_LOGGED, this type logs the text only while debug logging is enabled.
            if (AppLogFacade.isDebugEnabled()) {
              AppLogFacade.logInfo("ServiceCaller", "Received string from service: " + result);
            }

            return new app.http.caller.Request.Body(result);
          } else {
            // Ergebnis ist leer
            return new app.http.caller.Request.Body(result);
          }
        } finally {
          try {
            reader.close();
          } catch (IOException e) {
            AppLogFacade.logErrorWithCause("ResultType.STRING", "Failed to close reader", e);
          }
        }
      }
    };

    public abstract Body readStream(int length, InputStream stream)
        throws IllegalStateException, IOException;
  }

  /**
   * Headers copied onto the OkHttp request, but only when a message is present; addHeader creates
   * the map if the factory passed null.
   */
  private Map<String, String> headers;

  /**
   * Optional hook consulted before the status check; a non-null Body from it is returned
   * unchanged.
   */
  private ResponseInterceptor interceptor;

  /**
   * Call of the current execution, kept so that cancel() can abort it from another thread.
   */
  private Call call;

  /**
   * Supplies the request builder, the OkHttp client and the cookie manager; BaseCaller passes its
   * own client when none was given.
   */
  private HttpClient client;

  /**
   * How the result/body of the response are processed. Default is {@link ResultType#STREAM}.
   */
  private ResultType resultType = ResultType.STREAM;

  /**
   * Erzeugt einen neuen Request zum Senden an einen Server.
   *
   * @param uri Ein URI-Objekt, das den Pfad zu einem Applikationsobjekt darstellt.
   * @param payload Ein Objekt, das serialisiert und an den Server gesendet wird.
   */
  public HttpRequest(HttpClient client,
      URI uri, Q payload, U marker, Map<String, String> headers) {
    super(uri, payload, marker);
    this.client = client;
    this.headers = headers;
    // Picks the initial result type: STREAM_LOGGED while debug logging is enabled, otherwise
    // STREAM.
    setLogging(false);
  }

  /**
   * A later value for the same key replaces the earlier one; DefaultCaller uses this to add its
   * signature after serialization.
   */
  public void addHeader(String key, String value) {
    if (headers == null) {
      headers = new HashMap<String, String>();
    }

    headers.put(key, value);
  }

  /**
   * Sends the request and creates a new {@link app.http.caller.Request.Body} from the response.
   */
  @Override
  public Body createBody() throws ServiceException {
    // Holds whatever prepareRequest stored; without a message the request below is sent bodiless.
    String msgToService = getMessage();

    AppLogFacade.logInfo(NativeBridge.a(10020), NativeBridge.a(10019) + msgToService);

    URI uri = getUri();
    // A null URI skips the network entirely, and createBody returns null.
    if (uri != null) {
      // Build HTTP request.
      AppLogFacade.logInfo(NativeBridge.a(10020), NativeBridge.a(10021) + uri + NativeBridge.a(10022));
      // Use uri as primary information in crash/error reports.
      CrashReporter.getInstance().logRequest(uri);
      okhttp3.Request.Builder builder = client.createRequestBuilder(uri);
      String value = DeviceInfo.getDeviceInfo();
      // The device-info header is set on every request, with or without a body.
      builder.header(NativeBridge.a(10023), value);

      // Without a message no body is attached and the builder keeps OkHttp's default GET. The
      // stored headers, including those from getHeaders and addHeaders, are then not sent.
      if (msgToService != null) {
        // Create the request body.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, msgToService);

        if (headers != null) {
          // Add all headers passed to this object to the request.
          for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            value = entry.getValue();
            AppLogFacade.logInfo(NativeBridge.a(10024), NativeBridge.a(10025) + key + NativeBridge.a(10026) + value);
            builder.header(entry.getKey(), entry.getValue());
          }
        }

        builder.post(body);
      }

      okhttp3.Request request = builder.build();

      if (AppLogFacade.isDebugEnabled()) {
        // Log the full request.
        AppLogFacade.logInfo(NativeBridge.a(10024), NativeBridge.a(10027));
        for (String name : request.headers().names()) {
          AppLogFacade.logInfo(NativeBridge.a(10024), name + NativeBridge.a(10028) + request.header(name));
        }
      }

      // Blocks until the response arrives or executeCall throws a mapped ServiceException.
      Response response = executeCall(request, client.getOkHttpClient());

      int responseCode = response.code();
      Body result = null;

      // use the associated interceptor to handle the result.
      if (interceptor != null) {
        // The interceptor may return a Body, or throw, to replace the default handling; null falls
        // through to the status check.
        result = interceptor.intercept(response);
      }

      if (result == null) {
        // Only 200 to 299 are read; e.g. 204 goes through resultType, while 304 or 404 go to the
        // else branch.
        if (responseCode >= 200 && responseCode < 300) {
          if (AppLogFacade.isDebugEnabled()) {
            AppLogFacade.logInfo(NativeBridge.a(10024), NativeBridge.a(10029));
            AppLogFacade.logInfo(NativeBridge.a(10024), response.message());
            AppLogFacade.logInfo(NativeBridge.a(10024), NativeBridge.a(10030) + response.body().contentLength());
            CookieManager manager = client.getCookieManager();
            if (manager != null) {
              for (HttpCookie cookie : manager.getCookieStore().getCookies()) {
                AppLogFacade.logInfo(NativeBridge.a(10024), NativeBridge.a(10031) + cookie.getName());
              }
            }
          }
          try {
            // An IOException while reading becomes a ServiceException that carries the cause but
            // no error code.
            result = resultType.readStream((int) response.body().contentLength(), response.body().byteStream());
          } catch (IOException e) {
            throw new ServiceException(e);
          }
          AppLogFacade.logInfo(NativeBridge.a(10024), NativeBridge.a(10029));
        } else {
          // Closes the response to release its connection, then throws with the HTTP status as the
          // error code, e.g. 500; that exception has no cause.
          response.close();
          throw new ServiceException(response.code());
        }
      }
      return result;
    }

    // Reached only when the URI is null.
    return null;
  }

  /**
   * Sets that the body is read as string.
   */
  public void useStringResult() {
    // Replaces whatever setLogging chose; a later setLogging call replaces this choice again.
    resultType = ResultType.STRING;
  }

  /**
   * Sets an interceptor for this request.
   */
  public void setInterceptor(ResponseInterceptor responseInterceptor) {
    interceptor = responseInterceptor;
  }

  public void setLogging(boolean enable) {
    // With enable false and debug logging on, the result type is STREAM_LOGGED; in every other
    // case it is STREAM.
    resultType = !enable && AppLogFacade.isDebugEnabled() ? ResultType.STREAM_LOGGED : ResultType.STREAM;
  }

  /**
   * Stores the call, then cancels it at once if cancel() already ran, which covers a cancel() that
   * came before any call existed.
   */
  private void setCall(Call call) {
    this.call = call;

    if (isCancelled()) {
      call.cancel();
    }
  }

  @Override
  public void cancel() {
    // Marks the request cancelled before touching call, so a setCall that runs afterwards still
    // sees the flag.
    super.cancel();

    if (call != null) {
      call.cancel();
    }
  }

  /**
   * The specific IOException subclasses must stay above the IOException clause, which would
   * otherwise catch them. Encoding and format errors map to FAILURE, SSLException to SSL_FAILURE,
   * UnknownHostException to INET_NO_CONNECTION, ConnectException to NO_CONNECTION, and any other
   * IOException to IO_FAILURE.
   */
  private Response executeCall(okhttp3.Request request, OkHttpClient httpClient) throws ServiceException {
    try {
      Call callHandle = httpClient.newCall(request);
      setCall(callHandle);

      return callHandle.execute();
    } catch (CharConversionException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (CharacterCodingException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (InvalidPropertiesFormatException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (ObjectStreamException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (SSLException e) {
      throw new ServiceException(ServiceException.SSL_FAILURE, e);
    } catch (UTFDataFormatException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (UnknownHostException e) {
      throw new ServiceException(ServiceException.INET_NO_CONNECTION, e);
    } catch (UnknownServiceException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (UnsupportedEncodingException e) {
      throw new ServiceException(ServiceException.FAILURE, e);
    } catch (ConnectException e) {
      throw new ServiceException(ServiceException.NO_CONNECTION, e);
    } catch (IOException e) {
      throw new ServiceException(ServiceException.IO_FAILURE, e);
    } catch (Exception e) {
      // Anything else, e.g. a RuntimeException from OkHttp, is wrapped with error code 0, which
      // getErrorInfo maps to no resource.
      throw new ServiceException(e);
    }
  }
}
