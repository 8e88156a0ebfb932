package app.http.caller;

/**
 * <code>ServiceCallback</code> muss vom "Aufrufer" eines Service-Clients implementiert
 * werden, um die Ergebnisse asynchron zu behandeln.
 */
public interface ServiceCallback<Q, S, U> {

  /**
   * Diese Methode wird vom Service-Client aufgerufen, wenn der HTTP-Request
   * erfolgreich beantwortet werden konnte. Es wurde vorher also keine Exception
   * geworfen. Dennoch bedeutet das nicht, dass der Request inhaltlich
   * erfolgreich war.
   *
   * @param request Der HTTP-Request
   * @param result Das Ergebnisobjekt, welches von einem Service zurück geliefert wird.
   * @return <code>true</code> wenn der Request erfolgreich war,
   *         sonst <code>false</code>. Bedeutung ist abhängig vom jeweiligen
   *         Request und Service.
   */
  public boolean onSuccess(Request<Q, U> request, S result);

  /**
   * Diese Methode wird aufgerufen, wenn der HTTP-Request nicht erfolgreich bearbeitet
   * werden konnte.
   *
   * @param request Der HTTP-Request
   * @param e Der dabei aufgetretene Fehler
   */
  public void onFailure(Request<Q, U> request, ServiceException e);

  /**
   * Diese Methode wird aufgerufen, wenn der HTTP-Request abgebrochen wurde.
   *
   * @param request Der HTTP-Request
   */
  public void onCancelled(Request<Q, U> request);

}
