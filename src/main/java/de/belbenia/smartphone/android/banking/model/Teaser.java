/*
 * Serializable teaser list whose TeaserItem entries carry a headline, a subheadline, a page link,
 * an image path and the latest article insert date. Each item builds its image request lazily from
 * the session's server host plus the resources servlet path. It parses the date string once into
 * milliseconds, and caches both results. PageLink pairs a page type with a path.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import app.session.SessionManager;
import app.log.FormatUtils;
import app.dialog.messages.ImageLoader.ImageRequest;

public class Teaser implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TeaserItem> teaser;

	/**
	 * @return the teaser
	 */
	public List<TeaserItem> getTeaser() {
		return teaser;
	}

	public static class TeaserItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private PageLink page;

		private String headline;

		private String subheadline;

		private String latestInsertDateArtikel;

		private long latestInsertDateArtikelAsLong;

		private String imagepath;

		private ImageRequest bitmapModel;

		/**
		 * Konstruktor
		 */
		public TeaserItem() {
			super();
		}

		/**
		 * @return the image
		 */
		public ImageRequest getBitmapModel() {
			// Built on the first call and cached; it stays null while imagepath is null. The
			// request is labelled with the headline and points at the server host followed by the
			// servlet path for the image.
			if (bitmapModel == null && imagepath != null) {
				bitmapModel = new ImageRequest(headline, SessionManager.getInstance().getServerHost()
						+ BankingUtils.getResourcesServletPath(imagepath));
			}
			return bitmapModel;
		}

		/**
		 * @return the headline
		 */
		public String getHeadline() {
			return headline;
		}

		/**
		 * Gibt das neueste Einfügedatum der Artikel zurück.
		 * 
		 * @return Einfügedatum als Millisekunden seit 01.01.1970. 0, wenn das
		 *         Datum nicht bekannt ist.
		 */
		public long getLatestInsertDateArtikel() {
			// Parses only while no value is cached; a parse failure yields 0, which stands for
			// unknown. Example: a string parsed to 1000 ms is stored, so later calls return 1000
			// without parsing.
			if (latestInsertDateArtikelAsLong == 0 && latestInsertDateArtikel != null) {
				try {
					latestInsertDateArtikelAsLong = FormatUtils.parseDateTime(latestInsertDateArtikel).getTime();
				} catch (ParseException e) {
					latestInsertDateArtikelAsLong = 0;
				}
			}
			// The string is dropped after the first call whether parsing worked or not, so a
			// failed parse is not retried and later calls keep returning 0.
			latestInsertDateArtikel = null;
			return latestInsertDateArtikelAsLong;
		}

		/**
		 * @return the page
		 */
		public PageLink getPage() {
			return page;
		}

		/**
		 * @return the subheadline
		 */
		public String getSubheadline() {
			return subheadline;
		}

		/**
		 * Overwrites the cached milliseconds directly; the getter would parse again after a 0 only
		 * if the string were still present.
		 */
		public void setLatestInsertDateArtikel(long latestInsertDateArtikel) {
			this.latestInsertDateArtikelAsLong = latestInsertDateArtikel;
		}

		public static class PageLink implements Serializable {

			private static final long serialVersionUID = 1L;

			private String path;

			private String pagetype;

			/**
			 * Konstruktor
			 */
			public PageLink() {
				super();
			}

			/**
			 * Konstruktor
			 * 
			 * @param pagetype
			 * @param path
			 */
			public PageLink(String pagetype, String path) {
				super();
				this.path = path;
				this.pagetype = pagetype;
			}

			/**
			 * @return the pagetype
			 */
			public String getPagetype() {
				return pagetype;
			}

			/**
			 * @return the path
			 */
			public String getPath() {
				return path;
			}

		}

	}
}
