/*
 * Tells SslPinning which hosts to pin, the pins for each host, and whether pinning applies at all.
 */
package net.torranor;

import java.util.List;

public interface PinningData {

    String[] getCertificatesForUrl(String url);

    List<String> getUrlsToPin();

    boolean isPinningRequired();
}
