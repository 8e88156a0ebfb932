/*
 * Immutable request body for loadMoreAlerts carrying vgNummer and kartenNummer plus a paging
 * window of pageSize entries starting at startIndex.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request;

public class AlertsPageRequest {

	private int startIndex;
	private int pageSize;
	private String kartenNummer;
	private String vgNummer;

	/**
	 * Parameter order differs from field order: vgNummer comes first, then kartenNummer, so
	 * swapping the two strings still compiles.
	 */
	public AlertsPageRequest(String vgNummer, String kartenNummer,
			int startIndex, int pageSize) {
		this.startIndex = startIndex;
		this.pageSize = pageSize;
		this.kartenNummer = kartenNummer;
		this.vgNummer = vgNummer;
	}

	public String getKartenNummer() {
		return kartenNummer;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public String getVgNummer() {
		return vgNummer;
	}

}
