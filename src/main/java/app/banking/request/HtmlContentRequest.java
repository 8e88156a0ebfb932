package app.banking.request;

/**
 * Request body of ServiceProvider.createHtmlContentRequest. No caller sets a field yet, so it
 * serialises as an empty JSON object, into which TimedBankJob writes its timestamp.
 */
public class HtmlContentRequest {
}
