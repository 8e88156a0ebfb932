package app.response;

import java.io.Serializable;

public class MiniChartResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private MiniChartBody responseObject;

	/**
	 * URL gerenderter Charts
	 * @return URL gerenderter Charts
	 */
	public String getMiniChartUrl() {
		// Requires responseObject; a response without it throws NullPointerException instead of
		// returning null.
		return responseObject.miniChartUrl;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	private static class MiniChartBody implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * miniChartUrl
		 */
		private String miniChartUrl;
	}
}
