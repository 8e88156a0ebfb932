/*
 * Adds no members to BaseResponse and serves as a separate response type.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class DocumentsReadResponse extends BaseResponse {
}
