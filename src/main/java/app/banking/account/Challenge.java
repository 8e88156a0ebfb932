/*
 * Holds a TAN challenge in several forms: the plain challenge, a challengeHHDUC variant, and
 * matrix code data with its MIME type. All are readable only through getters.
 */
package app.banking.account;

public final class Challenge {

    private String challenge;
    private String challengeHHDUC;
    private String matrixCode;
    private String matrixMimeType;

    private Challenge() {
    }

    public String getChallenge() {
        return challenge;
    }

    public String getChallengeHHDUC() {
        return challengeHHDUC;
    }

    public String getMatrixCode() {
        return matrixCode;
    }

    public String getMatrixMimeType() {
        return matrixMimeType;
    }
}
