/*
 * Request body with no stream, only a ResponseWrapper built from an already received
 * PromonResponse, which RequestFactory.readResponse returns.
 */
package app.banking.hbci;

import app.http.caller.Request;
import app.net.model.PromonResponse;

import java.io.InputStream;

public class RequestResult<P> extends Request.Body
{

	private ResponseWrapper<P> result;

	public RequestResult( PromonResponse resp, Class<P> responseClass )
	{
		super( (InputStream)null );
        result = new ResponseWrapper<>( resp, responseClass );
	}

	public ResponseWrapper<P> getResult()
	{
		return result;
	}

}
