/*
 * Marker interface with no members; ServiceRequestProvider implements it.
 */
package app.remote.request;

public interface RequestProvider
{

}
