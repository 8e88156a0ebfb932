package app.http.caller;

import java.util.List;

/**
 * Passed to PinningHelper when HttpClient builds its client builder.
 */
public interface CertificatePinner {

  /**
   * Gets a list of urls to be pinned.
   *
   * @return List of urls for pinning
   */
  public List<String> getUrlsToPin();

  public String[] getCertificatesForUrl(String url);

  public boolean isPinningRequired();


}
