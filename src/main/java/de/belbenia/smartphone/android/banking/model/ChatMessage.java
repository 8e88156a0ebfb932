package de.belbenia.smartphone.android.banking.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import app.log.AppLogFacade;

/**
 * Chat message, ordered by sequence number. The picture is held as a server path and, once set, as
 * Base64 JPEG text in bildBlob.
 */
public class ChatMessage implements Serializable, Comparable<ChatMessage>
{

  private static final int IO_BUFFER_SIZE = 70 + 944;

  // Delivery status constants
  public static final int ChatStatusZugestellt = 1;
  public static final int ChatStatusUngelesen = 2;
  public static final int ChatStatusGelesen = 3;
  public static final int ChatStatusGeloescht = 4;

  private String aenderungZeitpunkt;
  private String anlageZeitpunkt;
  
  private Bitmap bild;

  private String bildBlob;
  private String bildUrl;
 
  private String richtung;

  private int sequenzNummer;
  private int status;
  private String text;

  /**
   * Encodes a bitmap to a string
   * @param image the image to encode to a string
   * @return the encoded image as string
   */
  private String encodeToString(Bitmap image)
  {
    ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
    // JPEG has no alpha channel, so transparent pixels are lost. Quality 100 is the highest the
    // encoder accepts.
    image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
    byte[] b = byteArrayBitmapStream.toByteArray();
    // Base64.DEFAULT wraps lines and pads with '=', so the text contains line breaks for any
    // picture larger than a few dozen bytes.
    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
    return imageEncoded;

  }

  /**
   * Returns the value of aenderungZeitpunkt
   * @return the value of aenderungZeitpunkt
   */
  public String getAenderungZeitpunkt()
  {
    return aenderungZeitpunkt;
  }

  /**
   * Returns the value of anlageZeitpunkt
   * @return the value of anlageZeitpunkt
   */
  public String getAnlageZeitpunkt()
  {
    return anlageZeitpunkt;
  }

  /**
   * Returns the picture URL resolved against the Geldbote server
   * @return the resolved picture URL, or null if no picture URL is set
   */
  public String getBildString()
  {
    final String SUFFIX = app.strings.NativeBridge.lookup(1118);
    final String TAG = app.strings.NativeBridge.lookup(1119);

    String uri = null;
    if ((bildUrl != null) && bildUrl.length() > 0)
    {
      // This fallback is kept when the server URL or the path cannot be parsed, so a set picture
      // path never yields null.
      URI result = URI.create(app.strings.NativeBridge.lookup(1120));
      try
      {
        URL geldboteURL = new URL(app.session.SessionManager.getInstance().bankState().getGeldboteDataProvider().getSession().getBaseUrl());
        result = new URI(geldboteURL.getProtocol(), geldboteURL.getHost(), bildUrl, null);
      }
      catch (MalformedURLException e)
      {
        AppLogFacade.logDebug(TAG, app.session.SessionManager.getInstance().bankState().getGeldboteDataProvider().getSession().getBaseUrl() + SUFFIX);
      }
      catch (URISyntaxException e)
      {
        AppLogFacade.logDebug(TAG, app.session.SessionManager.getInstance().bankState().getGeldboteDataProvider().getSession().getBaseUrl() + SUFFIX);
      }
      uri = result.toString();
    }
    // Null when bildUrl is null or empty.
    return uri;
   }
  
  /**
   * Same resolution as getBildString, but it also falls back to the default when no picture path
   * is set, so the result is never null.
   */
  public Uri getBildUri()
  {
    final String SUFFIX = app.strings.NativeBridge.lookup(1121);
    final String TAG = app.strings.NativeBridge.lookup(1122);
    
    Uri uri = null;
    String defaultUri = app.strings.NativeBridge.lookup(1123);
    if ((bildUrl != null) && bildUrl.length() > 0)
    {
      URI result = URI.create(defaultUri);
      try
      {
        URL geldboteURL = new URL(app.session.SessionManager.getInstance().bankState().getGeldboteDataProvider().getSession().getBaseUrl());
        result = new URI(geldboteURL.getProtocol(), geldboteURL.getHost(), bildUrl, null);
      }
      catch (MalformedURLException e)
      {
        AppLogFacade.logDebug(TAG, app.session.SessionManager.getInstance().bankState().getGeldboteDataProvider().getSession().getBaseUrl() + SUFFIX);
      }
      catch (URISyntaxException e)
      {
        AppLogFacade.logDebug(TAG, app.session.SessionManager.getInstance().bankState().getGeldboteDataProvider().getSession().getBaseUrl() + SUFFIX);
      }
      uri = Uri.parse(result.toString());
    }
    else
    {
      uri = Uri.parse(defaultUri);
    }

    return uri;
  }

  /**
   * Returns the value of bildUrl
   * @return the value of bildUrl
   */
  public String getBildUrl()
  {
    return bildUrl;
  }

  /**
   * Returns the value of richtung
   * @return the value of richtung
   */
  public String getChatRichtung()
  {
    return richtung;
  }

  /**
   * Returns the value of status
   * @return the value of status
   */
  public int getChatStatus()
  {
    return status;
  }

  /**
   * Returns the value of text
   * @return the value of text
   */
  public String getChatText()
  {
    return text;
  }

  public int getSequenzNummer()
  {
    return sequenzNummer;
  }

  /**
   * Return whether the message is directed "Ausgang".
   * @return true, if the message is directed "Ausgang".
   */
  public boolean isRichtungAusgang()
  {
    // The direction is a one-character code; null or any other length counts as neither direction.
    if (getChatRichtung() != null && getChatRichtung().length() == 1)
    {
      return getChatRichtung().equals(app.strings.NativeBridge.lookup(1124));
    }
    return false;
  }

  /**
   * Return whether the message is directed "Eingang".
   * @return true, if the message is directed "Eingang".
   */
  public boolean isRichtungEingang()
  {
    // Same length rule as isRichtungAusgang.
    if (getChatRichtung() != null && getChatRichtung().length() == 1)
    {
      return getChatRichtung().equals(app.strings.NativeBridge.lookup(1125));
    }
    return false;
  }

  /**
   * Sets the value of aenderungZeitpunkt
   * @param aenderungZeitpunkt the new value of aenderungZeitpunkt
   */
  public void setAenderungZeitpunkt(String aenderungZeitpunkt)
  {
    this.aenderungZeitpunkt = aenderungZeitpunkt;
  }

  /**
   * Sets the value of anlageZeitpunkt
   * @param anlageZeitpunkt the new value of anlageZeitpunkt
   */
  public void setAnlageZeitpunkt(String anlageZeitpunkt)
  {
    this.anlageZeitpunkt = anlageZeitpunkt;
  }

  /**
   * Stores the given picture as encoded string
   * @param bild the picture to store
   */
  public void setBild(Bitmap bild)
  {
    // A null bitmap keeps the previous blob. The bitmap is encoded immediately and is not stored
    // in bild.
    if (bild != null)
    {
      bildBlob = encodeToString(bild);
    }
  }

  /**
   * Sets the value of bildUrl
   * @param bildURL the new value of bildUrl
   */
  public void setBildUrl(String bildURL)
  {
    this.bildUrl = bildURL;
  }

  /**
   * Sets the value of richtung
   * @param richtung the new value of richtung
   */
  public void setRichtung(String richtung)
  {
    this.richtung = richtung;
  }

  public void setSequenzNummer(int sequenzNummer)
  {
    this.sequenzNummer = sequenzNummer;
  }

  /**
   * Sets the value of status
   * @param status the new value of status
   */
  public void setStatus(int status)
  {
    this.status = status;
  }

  /**
   * Sets the value of text
   * @param text the new value of text
   */
  public void setText(String text)
  {
    this.text = text;
  }

  @Override
  public int compareTo(ChatMessage another)
  {
    // Ascending by sequence number. Messages with equal numbers compare as 0, and a null argument
    // throws NullPointerException.
    Integer thisSequenz = getSequenzNummer();
    Integer anotherSequenz = another.getSequenzNummer();
    return thisSequenz.compareTo(anotherSequenz);
  }
}
