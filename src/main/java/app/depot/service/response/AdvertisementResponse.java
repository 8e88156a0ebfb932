package app.depot.service.response;

import app.depot.service.banner.Advertisement;
import app.depot.service.banner.LandingPageContent;
import app.task.request.StatusResponse;

/**
 * Response of getRegistration. The landing page and the ad are separate fields, either may be
 * null, and neither is copied into the other.
 */
public class AdvertisementResponse extends StatusResponse {

    private static final long serialVersionUID = 1L;

    private LandingPageContent landingPage;
    private Advertisement werbung;

    /**
     * Returns the attributes to the landing page, text and url.
     *
     * @return LandingPageContent
     * @category Getter
     */
    public LandingPageContent getLandingPage() {
        return this.landingPage;
    }

    /**
     * Returns the advertisement, possibly with a security.
     *
     * @return Advertisement
     * @category Getter
     */
    public Advertisement getWerbung() {
        return this.werbung;
    }
}
