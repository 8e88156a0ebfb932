/*
 * Holds the HTTP method, path, and either a body or a params string for one request. It has no
 * setters. HttpRequestClient sets only one of body and params and leaves the other null.
 */
package app.remote.request.model;

public class ServiceRequest
{

    private String requestMethod;

    private String path;

    private String xmlBody;

    private String params;

    public ServiceRequest(String method, String pathIn, String xml, String params)
    {
        requestMethod = method;
        path = pathIn;
        xmlBody = xml;
        this.params = params;
    }

    public String getParams()
    {
        return params;
    }

    public String getPath()
    {
        return path;
    }

    public String getRequestMethod()
    {
        return requestMethod;
    }

    public String getXmlBody()
    {
        return xmlBody;
    }
}
