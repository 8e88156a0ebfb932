/*
 * Sends its JSON payload to a path through the current PromonSession service, encrypted or not,
 * and may send it again depending on the returned status. OK, redirect and server-error statuses
 * end the loop at once. The reply from the last attempt, whatever its status, is wrapped in a
 * RequestResult.
 */
package app.banking.hbci;

import android.text.format.DateUtils;

import app.http.caller.ServiceException;
import app.net.model.PromonResponse;
import app.session2.PromonSession;
import app.session2.StatusCode;

public class SecureTransactionRequest<P, T> extends BaseRequest<T>
{
	private final Class<P>	responseType;
	private final boolean	encrypted;
	private final String		path;

	public SecureTransactionRequest( String path, T payload, Class<P> responseType, boolean encrypted )
	{
		super( payload );
		this.path = path;
		this.responseType = responseType;
		this.encrypted  = encrypted;
	}

	@Override
	public Body createBody() throws ServiceException
	{
		// Pre-decremented on each retryable reply, so the sixth such reply brings it to 0.
		int watchdog = 6;
		// The deadline is one minute from the start and is checked only after a reply arrives, so
		// a slow send can run past it.
		long stop = System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS;
		PromonResponse resp;
		// retry only while the status is one of the retryable codes, at most 6 times within a minute
		while( true )
		{
			// getPayloadBytes is cached, so every retry sends the same bytes.
			resp = PromonSession.getCurrent().getService().sendRequest( path, getPayloadBytes(), encrypted );
			// Attempts follow each other with no pause between them.
			StatusCode status = resp.getStatus();
			if( status.matchesAnyCode( StatusCode.OK ) )
			{
				break;
			}
			else if( status.matchesAnyCode( StatusCode.REDIRECT ) )
			{
				break;
			}
			else if( status.isServerError() )
			{
				break;
			}
			else
				if( --watchdog == 0 || System.currentTimeMillis() > stop || !status // 
						.matchesAnyCode( StatusCode.APP_UPDATE, StatusCode.NOT_FOUND )// 
				)
			{
				break;
			}
		}
		// The last response is returned even when the attempts ran out, so callers must check
		// isSuccessful on the wrapper.
		return new RequestResult<P>( resp, responseType );
	}
}
