package app.banking.account;

/**
 * Response holding a contact and its result.
 */
public class ContactResponse extends StatusFactory {
    private BankParams contact;

    private RemitResult result;

    /**
     * No code here assigns either field, so both getters return null until the fields are filled
     * from outside.
     */
    public BankParams getContact() {
        return contact;
    }

    public RemitResult getResult() {
        return result;
    }
}
