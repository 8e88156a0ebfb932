/*
 * Implements ServerConnector by turning each call into a ServiceRequest and running it
 * synchronously through the shared Caller from ServiceRequestProvider. It returns the response
 * text. A ServiceException and a response that is not successful both give null, so callers cannot
 * tell the two apart.
 */
package app.pfm.model;

import app.dialog.task.TaskExecutor;
import app.http.caller.Caller;
import app.http.caller.ServiceException;
import app.remote.request.ServiceRequestProvider;
import app.remote.request.model.ServiceRequest;
import app.remote.response.ServiceResponse;

import f.g.a.a.callbacks.ServerConnector;

public class HttpRequestClient implements ServerConnector
{
    @Override
    public String send(String path, String method, String params) {
        // The Caller is fetched on each call because getInstance may drop the cached one, in which
        // case getRequestor builds a new one.
        Caller<ServiceRequest, ServiceResponse, Void> caller = ServiceRequestProvider.getInstance().getRequestor();
        // send passes params with no body; sendBody below passes a body with no params.
        ServiceRequest serviceRequest = new ServiceRequest(method, path, null, params);
        TaskExecutor.TaskRequest<ServiceRequest, ServiceResponse, Void> callerRequest = new TaskExecutor.ServiceRequest<ServiceRequest, ServiceResponse, Void>(caller);
        callerRequest.setInput(serviceRequest);
        try {
            // The response, or a ServiceException, comes back on this thread rather than through a
            // callback; the first and third arguments are passed as null.
            ServiceResponse response = TaskExecutor.executeBlocking(null, callerRequest, null);
            // A response that is not successful falls through to the final return null; on success
            // getResponseData may itself be null.
            if (response.isSuccessful())
            {
                return response.getResponseData();
            }
        }
        catch (ServiceException e)
        {
            return null;
        }
        return null;
    }

    @Override
    public String sendBody(String path, String method, String body) {
        Caller<ServiceRequest, ServiceResponse, Void> caller = ServiceRequestProvider.getInstance().getRequestor();
        // The string becomes the request body and params stays null, the reverse of send.
        ServiceRequest serviceRequest = new ServiceRequest(method, path, body, null);
        TaskExecutor.TaskRequest<ServiceRequest, ServiceResponse, Void> callerRequest = new TaskExecutor.ServiceRequest<ServiceRequest, ServiceResponse, Void>(caller);
        callerRequest.setInput(serviceRequest);
        try {
            ServiceResponse response = TaskExecutor.executeBlocking(null, callerRequest, null);
            // As in send, a failed status and a ServiceException both end in null.
            if (response.isSuccessful())
            {
                return response.getResponseData();
            }
        }
        catch (ServiceException e)
        {
            return null;
        }
        return null;
    }
}
