/*
 * Builds a search URL from a BranchSearchRequest, sends it through the DefaultCaller machinery and
 * parses the text reply into a ModelListResponse. createTaggedRequest ignores its service path and
 * calls buildSearchUrl, which starts from getBaseUrl and appends NativeBridge string segments for
 * the search type, a fixed value, the radius and the place searched. Both request-building paths
 * switch the request to a string result, and readResponse then reads the body text. readResponse
 * cuts the reply down, wraps it in two fixed strings and hands it to the converter. serialize
 * returns Request.EMPTY_MESSAGE, so everything the search needs travels in the URL.
 */
package app.banking.branch;

import android.location.Location;

import app.banking.order.ModelListResponse;
import app.banking.request.BranchSearchRequest;
import app.http.caller.DefaultCaller;
import app.http.caller.HttpClient;
import app.http.caller.HttpRequest;
import app.http.caller.Request;
import app.http.caller.RequestFactory;
import app.strings.NativeBridge;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class BranchSearchLoader extends DefaultCaller<BranchSearchRequest, ModelListResponse, Void>
{

    public BranchSearchLoader( final RequestFactory<BranchSearchRequest, Void> requestFactory,
                               final Class<ModelListResponse> responseClazz, HttpClient client )
    {
        super( requestFactory, responseClazz, client );
    }


    @Override
    public HttpRequest<BranchSearchRequest, Void> createRequestForUri( HttpClient client, URI absoluteUri,
                                                                       BranchSearchRequest searchRequest, Void unused )
    {
        HttpRequest<BranchSearchRequest, Void> request;
        request = super.createRequestForUri( client, absoluteUri, searchRequest, unused );
        // Marks the request for a string result, which fits readResponse reading the body with
        // getText; createTaggedRequest does the same for its own request.
        request.useStringResult();
        return request;
    }


    @Override
    public ModelListResponse readResponse( final Request<BranchSearchRequest, Void> request, Request.Body body )
    {
        // A missing body yields null rather than an empty ModelListResponse.
        if( body == null )
        {
            return null;
        }
        String json = body.getText();
        // Drops the first 9 characters and the last character of the reply and puts the rest
        // between two fixed strings before parsing. For a 20-character reply, substring(9, 19)
        // keeps characters 9 to 18. A reply shorter than 10 characters makes substring throw
        // StringIndexOutOfBoundsException.
        json = NativeBridge.getString( 17209 ) + json.substring( 9, json.length() - 1 ) + NativeBridge.getString( 17210);
        final ModelListResponse branchSearchResults = getConverter().fromJson( json, ModelListResponse.class );
        return branchSearchResults;
    }


    public String buildSearchUrl( BranchSearchRequest branchSearchRequest )
    {
        // One of two path segments, picked by isSearchBanks.
        final String searchType = branchSearchRequest.isSearchBanks() ? NativeBridge.getString( 17211 ) : NativeBridge.getString( 17212 );
        final Location location = branchSearchRequest.getSearchLocation();
        String baseUrl = getBaseUrl();
        StringBuilder sb = new StringBuilder();
        sb.append( baseUrl ).append( NativeBridge.getString( 17213 ) ).append( searchType );
        sb.append( NativeBridge.getString( 17214 ) + NativeBridge.getString( 17215 ) );
        // The value 15 is appended as is, whatever the request holds.
        sb.append( NativeBridge.getString( 17216) ).append( 15);
        final int searchRadius = branchSearchRequest.getSearchRadius();
        // A radius of zero or below falls back to 25: 0 gives 25, 10 stays 10.
        sb.append( NativeBridge.getString( 17217) ).append( searchRadius > 0 ? searchRadius : 25);
        
        // A location wins. Without one the zip is used. The address is used only when the zip is
        // null, and a null address is appended by StringBuilder as the text null.
        if( location == null )
        {
            final String zip = branchSearchRequest.getZip();
            if( zip == null )
            {
                sb.append( NativeBridge.getString( 17218 ) ).append( branchSearchRequest.getAddress() );
            }
            else
            {
                sb.append( NativeBridge.getString( 17219 ) ).append( zip );
            }
        }
        else
        {
            sb.append( NativeBridge.getString( 17220 ) ).append( location.getLatitude() );
            sb.append( NativeBridge.getString( 17221 ) ).append( location.getLongitude() );
        }
        return sb.toString();
    }


    @Override
    public Request<BranchSearchRequest, Void> createTaggedRequest( String servicePath, BranchSearchRequest searchRequest,
                                                                    Void serviceRequestParams )
    {
        // servicePath is ignored; the whole URL comes from buildSearchUrl.
        final String branchSearchUrl = buildSearchUrl( searchRequest );
        URI baseUri;
        try
        {
            baseUri = new URI( branchSearchUrl );
        }
        catch( URISyntaxException e )
        {
            // A URL that java.net.URI cannot parse, such as one containing a space, surfaces as an
            // unchecked RuntimeException wrapping the URISyntaxException.
            throw new RuntimeException( e );
        }

        // Calling super directly bypasses this class's createRequestForUri override, which is why
        // useStringResult is repeated on the next line. The client passed is null.
        HttpRequest<BranchSearchRequest, Void> request = super.createRequestForUri( null, baseUri, searchRequest, serviceRequestParams );
        request.useStringResult();
        return request;
    }


    @Override
    public Map<String, String> getHeaders()
    {
        return null;
    }


    @Override
    public String getBaseUrl()
    {
        return NativeBridge.getString( 17222 );
    }


    @Override
    public String serialize( BranchSearchRequest searchRequest )
    {
        // No body is serialized from the search request; all parameters are already in the URL
        // from buildSearchUrl.
        return Request.EMPTY_MESSAGE;
    }

}
