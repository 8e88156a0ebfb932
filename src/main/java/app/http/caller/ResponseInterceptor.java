package app.http.caller;

import okhttp3.Response;

/**
 * Runs before status handling and can claim non-2xx responses too.
 */
public interface ResponseInterceptor {

  /**
   * Intercept the response and partly handle the result.
   *
   * @return the body, or {@code null} to let the default handling read the response.
   */
  public Request.Body intercept(Response response) throws ServiceException;
}
