/*
 * Groups news items under one category name. getNewsList returns the held array itself, so changes
 * to its elements are seen here.
 */
package app.market.model;

import java.io.Serializable;

public class NewsCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private String newsCategory;
	private NewsItem[] newsList;

	public String getNewsCategory() {
		return this.newsCategory;
	}

	public NewsItem[] getNewsList() {
		return this.newsList;
	}
}
