/*
 * Carries a webGv value and whether a TAN method is available; both are set once in the
 * constructor and read through the getters.
 */
package app.banking.request;

public class WebGvRequest {

    private String webGv;

    private boolean isTanVerfahrenVorhanden;

    public WebGvRequest(String webGv, boolean isTanVerfahrenVorhanden) {
        super();
        this.webGv = webGv;
        this.isTanVerfahrenVorhanden = isTanVerfahrenVorhanden;
    }

    public String getWebGv() {
        return webGv;
    }

    public boolean isTanVerfahrenVorhanden() {
        return isTanVerfahrenVorhanden;
    }

}
