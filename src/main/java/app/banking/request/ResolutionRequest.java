/*
 * Holds a resolution together with the rzbk and rzid it belongs to. All three fields have setters,
 * so instances are mutable.
 */
package app.banking.request;

public class ResolutionRequest {

    private String resolution;
    private String rzbk;
    private String rzid;

    /**
     * The constructor takes rzbk and rzid before resolution, the reverse of the field order.
     */
    public ResolutionRequest(String rzbk, String rzid, String resolution) {
        this.resolution = resolution;
        this.rzbk = rzbk;
        this.rzid = rzid;
    }

    public String getResolution() {
        return resolution;
    }

    public String getRzbk() {
        return rzbk;
    }

    public String getRzid() {
        return rzid;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRzbk(String rzbk) {
        this.rzbk = rzbk;
    }

    public void setRzid(String rzid) {
        this.rzid = rzid;
    }

}
