/*
 * Response type whose only addition to BaseResponse is the text body. With a private constructor
 * and no setter, only code in this class or reflection can set responseData.
 */
package app.remote.response;

import app.task.request.BaseResponse;

public final class ServiceResponse extends BaseResponse
{
    private static final long serialVersionUID = 1L;

    private String responseData;

    private ServiceResponse()
    {

    }

    public String getResponseData()
    {
        return responseData;
    }
}
