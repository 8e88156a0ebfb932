package app.banking.order;

import app.task.request.BaseResponse;

/**
 * Reply of ServiceProvider.createFetchRequest. No caller reads more than the status that BaseResponse carries.
 */
public class FetchResult extends BaseResponse {
    private static final long serialVersionUID = 1L;
}
