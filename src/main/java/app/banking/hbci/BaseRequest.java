/*
 * Base for session requests that serialize their payload to JSON bytes once, with a shared Gson
 * instance. Subclasses send those bytes from createBody.
 */
package app.banking.hbci;

import app.http.caller.Request;
import app.strings.NativeBridge;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public abstract class BaseRequest<Q> extends Request<Q, Void>
{

	private static final Gson MAPPER;

	/**
	 * Filled on the first getPayloadBytes call and reused afterwards, so a payload changed later
	 * is not serialized again; it stays null while the payload is null.
	 */
	private byte[] cachedBytes;

	static
	{
		MAPPER = new Gson();
	}

	public BaseRequest( Q payload )
	{
		super( null, payload, null );
	}

	public byte[] getPayloadBytes()
	{
		if( cachedBytes == null && getPayload() != null )
		{
			try
			{
				cachedBytes = MAPPER.toJson( getPayload() ).getBytes( NativeBridge.getString( 19223 ) );
			}
			catch( UnsupportedEncodingException e )
			{
				throw new Error( e );
			}
		}
		return cachedBytes;
	}

}
