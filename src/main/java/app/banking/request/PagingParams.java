/*
 * Holds one page size, fixed at construction; AccountFilterRequest creates it with 0.
 */
package app.banking.request;

public class PagingParams {
    private int pageSize;

    public PagingParams(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }
}
