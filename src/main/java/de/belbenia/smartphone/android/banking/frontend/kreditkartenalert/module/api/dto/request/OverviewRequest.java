/*
 * Request body for getAlertOverview carrying only a pageSize fixed at construction.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request;

public class OverviewRequest {

	private int pageSize;

	public OverviewRequest(int pageSize) {
		super();
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

}
