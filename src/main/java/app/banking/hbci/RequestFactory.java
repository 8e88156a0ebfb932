/*
 * Builds session requests of one of three kinds, fixed at construction, and reads their replies
 * back as ResponseWrapper objects. Every request-creating entry point except createUriRequest
 * leads into createRequest, which switches on the RequestType. ACTIVATE builds an ActivateRequest,
 * and the two secure transaction types build a SecureTransactionRequest with encryption off or on.
 * readResponse only unpacks the ResponseWrapper that the request's createBody already placed in
 * its RequestResult.
 */
package app.banking.hbci;

import app.banking.request.ActivationRequest;
import app.http.caller.AsyncCaller;
import app.http.caller.Request;

import java.net.URI;

public class RequestFactory<Q, P> extends AsyncCaller<Q, ResponseWrapper<P>, Void>
{

    private RequestType requestType;

    private String      endpointPath;

    private Class<P>    responseClass;


    public RequestFactory( final RequestType requestType, String endpointPath, Class<P> responseClazz )
    {
        this.requestType = requestType;
        this.endpointPath = endpointPath;
        this.responseClass = responseClazz;
    }


    /**
     * Leaves endpointPath and responseClass null, which is enough for ACTIVATE; a secure
     * transaction type built this way passes a null path and response class on.
     */
    public RequestFactory( final RequestType requestType )
    {
        this.requestType = requestType;
        endpointPath = null;
    }


    /**
     * The key and requestParams are ignored; only the payload shapes the request.
     */
    public BaseRequest<Q> createTaggedRequest( String key, final Q payload, Void requestParams )
    {
        return createRequest( payload );
    }


    public BaseRequest<Q> createRequest( final Q payload, Void requestParams )
    {
        return createRequest( payload );
    }


    public BaseRequest<Q> createRequest( final Q payload )
    {
        BaseRequest<Q> req = null;
        // An ACTIVATE factory needs an ActivationRequest payload, or the cast throws
        // ClassCastException. A null requestType makes the switch throw NullPointerException.
        switch( requestType )
        {
            case ACTIVATE:
                req = (BaseRequest<Q>)new ActivateRequest( (ActivationRequest)payload );
                break;
            case SECURE_TRANSACTION:
                req = (BaseRequest<Q>)new SecureTransactionRequest<P, Q>( endpointPath, payload, responseClass,
                        false );
                break;
            case SECURE_TRANSACTION_ENCRYPTED:
                req = (BaseRequest<Q>)new SecureTransactionRequest<P, Q>( endpointPath, payload, responseClass,
                        true );
                break;
        }
        return req;
    }


    /**
     * body must be the RequestResult built by one of these requests; any other Body fails the
     * cast.
     */
    public ResponseWrapper<P> readResponse( Request<Q, Void> request, Request.Body body )
    {
        return body == null ? null : ((RequestResult<P>)body).getResult();
    }


    /**
     * path, dataPath and serviceParams play no part; the request comes from the payload alone.
     */
    public BaseRequest<Q> createNamedRequest( String path, String dataPath, Q payload, Void serviceParams )
    {
        return createRequest( payload );
    }


    public BaseRequest<Q> createUriRequest( URI absUrl, Q payload, Void serviceParams )
    {

        // These requests cannot target an absolute URI; callers must use one of the other create
        // methods.
        throw new UnsupportedOperationException();
    }

    public static enum RequestType
    {
        ACTIVATE,
        SECURE_TRANSACTION,
        SECURE_TRANSACTION_ENCRYPTED
    }



}
