package de.belbenia.smartphone.android.banking.frontend.push;

/**
 * Results of PushTokenFetcher.requestToken; one of the two methods is called per request.
 */
public interface TokenCallback {

	/**
	 * Shall be called, when a push-token was successfully retrieved.
	 *
	 * @param token the token
	 */
	void onToken(final String token);

	/**
	 * Shall be called, when the retrieval of a push-token failed.
	 *
	 * @param error human-readable error
	 */
	void onError(final String error);
}
