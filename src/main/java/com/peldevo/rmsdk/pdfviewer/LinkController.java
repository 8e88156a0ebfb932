package com.peldevo.rmsdk.pdfviewer;

import com.peldevo.rmsdk.pdfviewer.jni.RMLinkInfo;

/**
 * Routes a tapped link. The callback is static, so the screen that set it last receives the
 * external links of every reader.
 */
public final class LinkController {

	public interface OnLinkClickCallback {
		void onExternalLinkClick(String link);
	}

	private static OnLinkClickCallback onLinkClickCallback;

	private LinkController() {
	}

	public static void setOnLinkClickCallback(OnLinkClickCallback callback) {
		onLinkClickCallback = callback;
	}

	/**
	 * Hands a URI link to the callback. Internal links and a missing callback return false, so the
	 * page view can handle the tap itself.
	 */
	static boolean onLinkClick(RMLinkInfo link) {
		OnLinkClickCallback callback = onLinkClickCallback;

		if (link.getType() == RMLinkInfo.RMLinkInfoTypes.URI && callback != null) {
			callback.onExternalLinkClick(link.getData());
			return true;
		}
		return false;
	}
}
