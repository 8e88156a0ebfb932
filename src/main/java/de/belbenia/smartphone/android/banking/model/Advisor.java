/*
 * Holds an advisor's contact data and derives display forms from it. beraterIsValid gates both
 * name builders, which prefer the salutation over the first name. getDisplayName caches its result
 * in displayName, and createMeineBankBitmapModel reads that field directly, so the image request
 * gets a caption only if the name was computed first. getInfoPreisText converts its HTML once and
 * caps the text at MAX_LENGTH_INFO characters.
 */
package de.belbenia.smartphone.android.banking.model;

import android.text.Html;
import app.dialog.messages.ImageLoader;
import app.session.SessionManager;
import app.strings.NativeBridge;

public class Advisor
{
    private static final int MAX_LENGTH_INFO = 400;

    private String anrede;

    private String beraterBild;

    private ImageLoader.ImageRequest bitmapModel;

    private String displayName;

    private String infoPreisText;

    private String nachName;

    private String telNummer;

    private String vorName;

    private boolean formattedInfoText = false;

    /**
     * Valid means a phone number, a last name, and at least one of first name or salutation are
     * present.
     */
    public boolean beraterIsValid()
    {
        return telNummer != null && (vorName != null || anrede != null) && nachName != null;
    }

    public void createMeineBankBitmapModel()
    {
        // Builds the request at most once, and only when an image path exists; the URL is the
        // session base URL plus the resources servlet path for the image.
        if (bitmapModel == null && beraterBild != null)
        {
            bitmapModel = new ImageLoader.ImageRequest(displayName, SessionManager.getInstance().getBaseUrl()
                + BankingUtils.getResourcesServletPath(beraterBild));
        }
    }

    public String getAnrede()
    {
        return anrede;
    }

    public String getBeraterBild()
    {
        return beraterBild;
    }

    public ImageLoader.ImageRequest getBitmapModel()
    {
        return bitmapModel;
    }

    /**
     * Only a non-null result is cached, so an invalid advisor is checked again on every call.
     * Example: salutation A and last name N give A, then the separator, then N; the first name is
     * used only when the salutation is null.
     */
    public String getDisplayName()
    {
        if (displayName == null)
        {
            if (beraterIsValid())
            {
                String separator = NativeBridge.a(11381);
                if (anrede != null)
                {
                    displayName = anrede + separator + nachName;
                }
                else
                {
                    displayName = vorName + separator + nachName;
                }
            }
        }

        return displayName;
    }

    /**
     * Always returns two slots; both stay null when the advisor is invalid.
     */
    public String[] getDisplayNameRows()
    {
        String[] displayNameRows = new String[2];
        if (beraterIsValid())
        {
            if (anrede != null)
            {
                displayNameRows[0] = anrede;
                displayNameRows[1] = nachName;
            }
            else
            {
                displayNameRows[0] = vorName;
                displayNameRows[1] = nachName;
            }
        }
        return displayNameRows;
    }

    public String getInfoPreisText()
    {
        // The flag makes Html.fromHtml run only on the first call; later calls work on the plain
        // text already stored.
        if (infoPreisText != null && !formattedInfoText)
        {
            formattedInfoText = true;


            infoPreisText = Html.fromHtml(infoPreisText).toString();

        }
        // The cut runs on every call but changes nothing after the first; a 450-character text
        // comes back as its first 400 characters.
        if ((infoPreisText != null) && (infoPreisText.length() > MAX_LENGTH_INFO))
        {
            infoPreisText = infoPreisText.substring(0, MAX_LENGTH_INFO);
        }

        return infoPreisText;
    }

    public String getNachName()
    {
        return nachName;
    }

    public String getTelNummer()
    {
        return telNummer;
    }

    public String getVorName()
    {
        return vorName;

    }

}
