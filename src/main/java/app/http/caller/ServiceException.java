/*
 * An exception carrying an int error code and an optional cause, which it turns into a localized
 * message. Codes come from the constants below or, for non-2xx responses in HttpRequest, from the
 * raw HTTP status; the cause-only constructor leaves the code at 0. getErrorInfo picks a string
 * resource and an optional format argument from the code and the cause. toUserMessage resolves
 * that pair through the Context and falls back to the technical-error text.
 */
package app.http.caller;

import android.content.Context;

import java.io.Serializable;

import app.core.StringResources;
import app.log.AppLogFacade;
import app.net.ConnectionOpener;
import app.strings.NativeBridge;

/**
 * <code>ServiceException</code> signalisiert einen aufgetretenen Fehler.
 */
public class ServiceException extends Exception {

  public static final int CANCELLED = -2000;

  public static final int RETRY = -1000;

  public static final int NO_CONNECTION = -3000;

  public static final int SSL_FAILURE = 4003;

  public static final int FAILURE = 4001;

  public static final int INET_NO_CONNECTION = 4004;

  public static final int IO_FAILURE = 4002;

  /**
   * Stays 0 unless a constructor that takes a code sets it.
   */
  private int errorCode;

  /**
   * <code>ErrorInfo</code> trägt Information zu einem
   * <code>ServiceException</code>-Error; z.B. die Ressourcen-ID der Meldung.
   */
  public static class ErrorInfo implements Serializable {

    private int resourceId;

    private String messageArg;

    public ErrorInfo(int resourceId, String messageArg) {
      this.resourceId = resourceId;
      this.messageArg = messageArg;
    }

    public static String getMessageArg(ErrorInfo errorInfo) {
      return errorInfo.messageArg;
    }

    public int getResourceId() {
      return resourceId;
    }

  }

  public ServiceException(int errorCode) {
    this.errorCode = errorCode;
  }

  public ErrorInfo getErrorInfo(Context context) {
    ErrorInfo info = null;

    // Without a cause the code is ignored. For example, new ServiceException(CANCELLED) and an
    // HTTP 500 from HttpRequest both give err_technical_error with no argument.
    Throwable t = getCause();
    if (t == null) {
      info = new ErrorInfo(StringResources.err_technical_error, null);
    } else {
      // The format argument is the cause's class name after a regex replacement; both the pattern
      // and the replacement come from NativeBridge.
      String arg = t.getClass().getName().replaceAll(NativeBridge.a(7882), NativeBridge.a(7883));
      if (errorCode == ServiceException.NO_CONNECTION) {
        info = new ErrorInfo(StringResources.err_no_connection, arg);
      } else if (errorCode == ServiceException.SSL_FAILURE) {
        info = new ErrorInfo(StringResources.err_ioexception_ssl_error, arg);
      } else if (errorCode == ServiceException.FAILURE) {
        info = new ErrorInfo(StringResources.err_ioexception_interpret_error, arg);
      } else if (errorCode == ServiceException.INET_NO_CONNECTION) {
        // A null context is treated like being offline, which yields info_no_connection without an
        // argument.
        if (context != null && ConnectionOpener.isOnline(context)) {
          // Android has a network connection,
          // but connection to service host is not possible.
          info = new ErrorInfo(StringResources.err_ioexception_no_server_error, arg);
        } else {
          // Android has no network connection.
          info = new ErrorInfo(StringResources.info_no_connection, null);
        }
      } else if (errorCode == ServiceException.IO_FAILURE) {
        info = new ErrorInfo(StringResources.err_ioexception_service_error, arg);
      }
    }

    // Null when there is a cause but the code matches no branch, e.g. code 0 or RETRY.
    return info;
  }

  public ServiceException(Throwable cause) {
    super(cause);
  }

  public ServiceException(int errorCode, Throwable cause) {
    super(cause);
    this.errorCode = errorCode;
    // Only this constructor logs; exceptions made through the other two constructors are not
    // logged here.
    AppLogFacade.logErrorWithCause(this.getClass().getName(), NativeBridge.a(7881), cause);
  }

  /**
   * Create a string that contains the
   * error info to be displayed at the UI of the mobile device.
   *
   * @return String to be displayed for this {@code ServiceException}.
   */
  public String toUserMessage(Context context) {
    String msg;

    ErrorInfo errorInfo = getErrorInfo(context);

    if (errorInfo == null) {
      // The context must be non-null here, whereas getErrorInfo accepts null.
      msg = context.getString(StringResources.err_technical_error);
    } else {
      // A resource with an argument is formatted with it; otherwise the plain string is used.
      if (ErrorInfo.getMessageArg(errorInfo) == null) {
        msg = context.getString(errorInfo.getResourceId());
      } else {
        msg = context.getString(errorInfo.getResourceId(),
            ErrorInfo.getMessageArg(errorInfo));
      }
    }

    return msg;
  }


}
