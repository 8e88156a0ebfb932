/*
 * Task that builds its request through a RequestFactory and reports the ResponseWrapper to the
 * given callback; the constructor makes the task non-cancelable.
 */
package app.banking.hbci;

import app.dialog.task.TaskExecutor;
import app.http.caller.ServiceCallback;
import app.http.caller.Request;

public class RequestLoader<Q, P> extends TaskExecutor.TaskRequest<Q, ResponseWrapper<P>, Void>
{

	public RequestLoader( RequestFactory<Q, P> invoker, ServiceCallback<Q, ResponseWrapper<P>, Void> display, String requestKey,
	        boolean skipHidden, boolean disableTan )
	{
		super( invoker, display, requestKey, skipHidden, disableTan );
		disableCancelable();

	}

	@Override
	public Request<Q, Void> buildRequest()
	{
		Q input = getInput();
		// getService must return a RequestFactory, or the cast fails. Each call builds a new
		// request from the current input.
		return ((RequestFactory<Q, P>)getService()).createRequest( input );
	}

	@Override
	public void cancel()
	{
		super.cancel();
	}

}
