/*
 * Serializable overview page content made of four lists: text-with-image items, link boxes, links
 * and contact items. ContactItem and TextWithImage are OverviewItem entries. LinkBox is a
 * TeaserGroup that exposes its links as OverviewItem children and an integer group index parsed
 * from its string index. Only TextWithImage has a setter, for its bitmap, which can be assigned
 * after construction; every other field is only read through getters.
 */
package de.belbenia.smartphone.android.banking.model;

import android.graphics.Bitmap;

import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.OverviewItem;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Overview implements Serializable {

	private static final long serialVersionUID = 668660194098740885L;

	private List<TextWithImage> textWithImage;

	private List<LinkBox> linkbox;

	private List<TextImageBlock.LinkItem> link;

	private List<ContactItem> contact;

	/**
	 * Konstruktor
	 */
	public Overview() {
		super();

	}

	/**
	 * 
	 * @return contact
	 */
	public List<ContactItem> getContact() {
		return contact;
	}

	/**
	 * 
	 * @return link
	 */
	public List<TextImageBlock.LinkItem> getLink() {
		return link;
	}

	/**
	 * 
	 * @return linkbox
	 */
	public List<LinkBox> getLinkbox() {
		return linkbox;
	}

	/**
	 * 
	 * @return the textWithImage
	 */
	public List<TextWithImage> getTextWithImage() {
		return textWithImage;
	}

	public static class ContactItem implements OverviewItem, Serializable {

		private static final long serialVersionUID = 2436092876417692335L;

		private String index;

		private DemographicData condition;

		/**
		 * Konstruktor
		 */
		public ContactItem() {
			super();
		}

		/**
		 * @return the condition
		 */
		public DemographicData getCondition() {
			return condition;
		}

		/**
		 * @return index
		 */
		public String getIndex() {
			return index;
		}
	}

	public static class LinkBox implements TeaserGroup, Serializable {

		private static final long serialVersionUID = -8801397641844978478L;

		private String layout;

		private String index;

		/**
		 * Links of this box, returned directly by getLink and as a copy by getChildren.
		 */
		private List<TextImageBlock.LinkItem> link;

		/**
		 * Konstruktor
		 */
		public LinkBox() {
			super();
		}

		/**
		 * @return the children
		 */
		@Override
		public List<OverviewItem> getChildren() {
			// Copies the link list into a new ArrayList of OverviewItem, which works because
			// LinkItem is an OverviewItem; callers may change the result without touching link. A
			// null link list makes the ArrayList constructor throw NullPointerException.
			return new ArrayList<OverviewItem>(link);
		}

		/**
		 * @see de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserGroup#getGroupIndex()
		 */
		@Override
		public Integer getGroupIndex() {
			// A null index maps to group 0; otherwise the string is parsed, so "3" gives 3 and a
			// non-numeric value throws NumberFormatException.
			return index == null ? 0 : Integer.valueOf(index);
		}

		/**
		 * @return index
		 */
		public String getIndex() {
			return index;
		}

		/**
		 * @return the layout
		 */
		public String getLayout() {
			return layout;
		}

		/**
		 * @return link
		 */
		public List<TextImageBlock.LinkItem> getLink() {
			return link;
		}

	}

	public static class TextWithImage implements OverviewItem, Serializable {

		private static final long serialVersionUID = -7205256219654825619L;

		private String index;

		private String layout;

		private String imagePosition;

		private String headline;

		private String subheadline;

		private String text;

		private String imagepath;

		private Bitmap bitmap;

		/**
		 * Konstruktor
		 */
		public TextWithImage() {
			super();
		}

		/**
		 * @return the bitmap
		 */
		public Bitmap getBitmap() {
			return bitmap;
		}

		/**
		 * @return the headline
		 */
		public String getHeadline() {
			return headline;
		}

		/**
		 * @return imagePosition
		 */
		public String getImagePosition() {
			return imagePosition;
		}

		/**
		 * @return the imagepath
		 */
		public String getImagepath() {
			return imagepath;
		}

		/**
		 * @return index
		 */
		public String getIndex() {
			return index;
		}

		/**
		 * @return layout
		 */
		public String getLayout() {
			return layout;
		}

		/**
		 * @return subheadline
		 */
		public String getSubheadline() {
			return subheadline;
		}

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}

		/**
		 * @param bitmap
		 */
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}

}
