package app.depot.service.banner;

import android.graphics.Bitmap;

import app.market.model.SecurityDetail;

import java.io.Serializable;

/**
 * Serializable ad entry. The landing-page bitmap does not survive Java serialization and must be
 * set again through setLandingPageBitmap.
 */
public class Advertisement implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bannerUrl;
    /**
     * Transient because Bitmap is not Serializable. After deserialization this field reads back as
     * null.
     */
    private transient Bitmap landingPageBitmap;
    private String landingPageText;
    private String landingPageUrl;
    /**
     * Null when no security is assigned. The setter can attach one after the ad has been loaded.
     */
    private SecurityDetail werbungWertpapierDetail;

    /**
     * Returns the URL to the banner image.
     *
     * @return URL string
     * @category Getter
     */
    public String getBannerUrl() {
        return this.bannerUrl;
    }

    /**
     * Returns the image for the landing page.
     *
     * @return image as Bitmap
     * @category Getter
     */
    public Bitmap getLandingPageBitmap() {
        return this.landingPageBitmap;
    }

    /**
     * Returns the text of the landing page.
     *
     * @return text string
     * @category Getter
     */
    public String getLandingPageText() {
        return this.landingPageText;
    }

    /**
     * Returns the URL for the landing page.
     *
     * @return URL string
     * @category Getter
     */
    public String getLandingPageUrl() {
        return this.landingPageUrl;
    }

    /**
     * Returns the security detail value object.
     *
     * @return value object or null if no security is assigned
     * @category Getter
     */
    public SecurityDetail getWerbungWertpapierDetail() {
        return this.werbungWertpapierDetail;
    }

    /**
     * Sets the image for the landing page.
     *
     * @param landingPageBitmap image stored in a Bitmap object
     * @category Setter
     */
    public void setLandingPageBitmap(Bitmap landingPageBitmap) {
        this.landingPageBitmap = landingPageBitmap;
    }

    /**
     * Set the security.
     *
     *
     * @param detail security object
     * @category Setter
     */
    public void setWerbungWertpapierDetail(SecurityDetail detail) {
        this.werbungWertpapierDetail = detail;
    }

}
