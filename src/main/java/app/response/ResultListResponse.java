/*
 * Response wrapping an array of watched securities in a private body class; getResultList
 * delegates to the body's private accessor, which the enclosing class may call under Java's
 * nested-class access rules.
 */
package app.response;

import app.market.model.WatchedSecurity;

import java.io.Serializable;

public class ResultListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private ResultListBody responseObject;

	/**
	 *
	 * @return array of WatchedSecurity elements
	 */
	public WatchedSecurity[] getResultList() {
		return responseObject.getResultList();
	}

	/**
	 * Übergeordnetes Element
	 */
	private static class ResultListBody implements Serializable {
		private static final long serialVersionUID = 1L;

		private WatchedSecurity[] resultlist;

		private WatchedSecurity[] getResultList() {
			return resultlist;
		}
	}
}
