/*
 * Response whose news categories are nested in a body object; getNewsKategorie returns that body's
 * resultlist array directly.
 */
package app.response;

import app.market.model.NewsCategory;

import java.io.Serializable;

public class NewsCategoryResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private NewsCategoryBody responseObject;

	/**
	 * News Kategorien
	 * @return News Kategorien
	 */
	public NewsCategory[] getNewsKategorie() {
		// Requires responseObject to be non-null, otherwise NullPointerException; the array itself
		// may be null or empty.
		return responseObject.resultlist;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	private static class NewsCategoryBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * News Kategorien
		 */
		private NewsCategory[] resultlist;
	}
}
