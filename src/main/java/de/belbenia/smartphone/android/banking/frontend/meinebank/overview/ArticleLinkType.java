package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import android.content.Intent;
import android.net.Uri;

import de.belbenia.smartphone.android.banking.model.TextImageBlock.LinkItem;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import de.sparda.banking.privat.R;

/**
 * Opens an article link by its link type, as Advertisement does for ads: a "gvo" link opens the
 * app feature whose function id is the link's id, an "external" link opens its URL.
 */
public enum ArticleLinkType {
	GVO("gvo") {
		@Override
		public void open(ScreenDelegate<?, ?> host, LinkItem item) {
			// An id with no matching feature gets the same info dialog as an unknown link type.
			LinkedFeature feature = LinkedFeature.find(item.getId());
			if (feature != null) {
				feature.open(host, false);
			} else {
				host.showInfoDialog(host.getString(R.string.info_werbung), null);
			}
		}
	},
	EXTERNAL("external") {
		@Override
		public void open(ScreenDelegate<?, ?> host, LinkItem item) {
			host.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkurl())));
		}
	};

	private final String type;

	ArticleLinkType(String type) {
		this.type = type;
	}

	/** @return the entry for the link type, or null for an unknown type */
	public static ArticleLinkType forType(String type) {
		for (ArticleLinkType linkType : values()) {
			if (linkType.type.equals(type)) {
				return linkType;
			}
		}
		return null;
	}

	public abstract void open(ScreenDelegate<?, ?> host, LinkItem item);
}
