package app.depot.service.banner;

import java.io.Serializable;

/**
 * Has no constructor or setters, so text and url stay null unless they are filled from outside
 * this class.
 */
public class LandingPageContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private String url;


    /**
     * Returns the text to the landing page.
     *
     * @return text string
     * @category Getter
     */
    public String getText() {
        return this.text;
    }

    /**
     * Returns the URL.
     *
     * @return URL string
     * @category Getter
     */
    public String getUrl() {
        return this.url;
    }
}
