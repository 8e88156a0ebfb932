/*
 * Presents the message, status and code of a PromonResponse as a StatusResult, where success means
 * code 0.
 */
package app.banking.hbci;

import app.net.model.PromonResponse;
import app.session2.StatusCode;
import app.task.request.StatusResult;

import com.google.gson.Gson;

public class ResponseWrapper<T> implements StatusResult
{

	private static final Gson MAPPER = new Gson();

	private PromonResponse response;

	public ResponseWrapper( PromonResponse resp, Class<T> responseClass )
	{
		super();
		// Every accessor reads through this field, so a null response makes them throw
		// NullPointerException.
		response = resp;
	}

	public PromonResponse getResponse()
	{
		return response;
	}

	public String getMessage()
	{
		return response.getMessage();
	}

	public StatusCode getStatus()
	{
		return response.getStatus();
	}

	public int getCode()
	{
		return response.getCode();
	}

	@Override
	public boolean isSuccessful()
	{
		return response.getCode() == 0;
	}

}
