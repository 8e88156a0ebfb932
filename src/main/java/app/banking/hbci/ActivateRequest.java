/*
 * Activation request: createBody sends the payload's JSON bytes to updateKey on the current
 * PromonSession service and wraps the reply in a RequestResult with Void as the response class.
 */
package app.banking.hbci;

import app.banking.request.ActivationRequest;
import app.http.caller.ServiceException;
import app.net.model.PromonResponse;
import app.session2.PromonSession;

public class ActivateRequest extends BaseRequest<ActivationRequest>
{

	public ActivateRequest( ActivationRequest payload )
	{
		super( payload );
	}

	@Override
	public Body createBody() throws ServiceException
	{
		PromonResponse resp = PromonSession.getCurrent().getService().updateKey( getPayloadBytes() );
		return new RequestResult<>( resp, Void.class );
	}

}
