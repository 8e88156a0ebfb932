package app.http.caller;

/**
 * Marker interface for objects delivered with a request.
 */
public interface Marker {

}
