package app.banking.order;

import app.task.request.BaseResponse;

/**
 * Reply of ServiceProvider.createSearchRequest. No caller reads more than the status that BaseResponse carries.
 */
public class SearchResponse extends BaseResponse {
    private static final long serialVersionUID = 1L;
}
