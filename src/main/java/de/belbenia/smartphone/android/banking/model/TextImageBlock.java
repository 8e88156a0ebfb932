/*
 * Serializable content block with a headline, subheadline, text, image path and a list of LinkItem
 * entries. The image request is built lazily from the session's base URL plus the resources
 * servlet path, then cached. LinkItem is a key and value pair and an OverviewItem that hands
 * itself to a LinkSelectListener. It also carries a flag marking the last element.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

import app.session.SessionManager;
import app.dialog.messages.ImageLoader.ImageRequest;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.LinkSelectListener;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.OverviewItem;

public class TextImageBlock implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<LinkItem> link;

	private String headline;

	private String subheadline;

	private String text;

	private String imagepath;

	private ImageRequest bitmapModel;

	/**
	 * Konstruktor
	 */
	public TextImageBlock() {
		super();
	}

	public ImageRequest getBitmapModel() {
		if (bitmapModel == null && imagepath != null) {
			// Unlike Teaser, the URL starts from getBaseUrl rather than getServerHost; the request
			// is created once, cached, and stays null while imagepath is null.
			bitmapModel = new ImageRequest(headline, SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(imagepath));
		}
		return bitmapModel;
	}

	/**
	 * @return headline
	 */
	public String getHeadline() {
		return headline;
	}

	/**
	 * @return link
	 */
	public List<LinkItem> getLink() {
		return link;
	}

	/**
	 * @return subheadline
	 */
	public String getSubheadline() {
		return subheadline;
	}

	/**
	 * @return text
	 */
	public String getText() {
		return text;
	}

	public static class LinkItem implements Serializable, KeyValue, OverviewItem {

		private static final long serialVersionUID = 1L;

		private boolean lastElement;

		private String linkurl;

		private String id;

		private String fileExtension;

		private String linktype;

		private String linktitle;

		private String key;

		private String value;

		public LinkItem() {
		}

		/**
		 * Only this setter changes the flag; nothing in this class derives it from the item's
		 * position in a list.
		 */
		public void setLastElement(boolean lastElement) {
			this.lastElement = lastElement;
		}

		public void acceptVisitor(LinkSelectListener visitor) {
			// Double dispatch: the listener's onLinkSelected receives this item, so the handling
			// of a selection lives in the listener.
			visitor.onLinkSelected(this);
		}

		/**
		 * @return fileExtension
		 */
		public String getFileExtension() {
			return fileExtension;
		}

		/**
		 * @return id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @return linktitle
		 */
		public String getLinktitle() {
			return linktitle;
		}

		/**
		 * @return linktype
		 */
		public String getLinktype() {
			return linktype;
		}

		/**
		 * @return linkurl
		 */
		public String getLinkurl() {
			return linkurl;
		}

		@Override
		public String getKey() {
			return this.key;
		}

		@Override
		public String getValue() {
			return this.value;
		}

		/**
		 * @return lastElement
		 */
		public boolean isLastElement() {
			return lastElement;
		}

		/**
		 * Key and value have setters, unlike the other link fields, which are only read.
		 */
		public void setKey(String key) {
			this.key = key;

		}

		public void setValue(String value) {
			this.value = value;

		}

	}
}
