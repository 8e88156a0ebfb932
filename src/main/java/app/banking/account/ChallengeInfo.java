/*
 * Wraps a Challenge with the label to show, a zkaVersion string and a flag for whether it arises
 * during dialog initialization. Values can only be assigned internally or by reflection.
 */
package app.banking.account;

public final class ChallengeInfo {

    private Challenge challenge;
    private String challengeLabel;
    private String zkaVersion;
    private boolean isDialogInitialization;

    private ChallengeInfo() {
    }

    public Challenge getChallenge() {
        return challenge;
    }

    public String getChallengeLabel() {
        return challengeLabel;
    }

    public String getZkaVersion() {
        return zkaVersion;
    }

    public boolean isDialogInitialization() {
        return isDialogInitialization;
    }
}
