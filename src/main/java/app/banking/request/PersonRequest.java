/*
 * Identifies a person by personenNummer plus optional partner and product ids. The ids are boxed
 * Integer, so null can be passed and is returned unchanged by the getters.
 */
package app.banking.request;

public class PersonRequest {
    private Integer partnerId;
    private String personenNummer;
    private Integer productId;

    public PersonRequest(String personenNummer, Integer partnerId, Integer productId) {
        this.personenNummer = personenNummer;
        this.partnerId = partnerId;
        this.productId = productId;
    }

    public Integer getPartnerId() {
        return partnerId;
    }

    public String getPersonenNummer() {
        return personenNummer;
    }

    public Integer getProductId() {
        return productId;
    }
}
