/*
 * Shows a landing page with an image and a text, both taken from the landing-page content held by
 * the depot session. The fragment only supplies its delegate. The delegate's onCreate inflates the
 * layout, looks up the two views and fills them from DepotSession's current content.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.landingpage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.main.BankingApplication;
import app.depot.service.banner.LandingPageContent;
import app.depot.session.DepotSession;
import app.session.SessionManager;
import app.dialog.messages.ImageLoader;

import java.io.Serializable;

public class NGLandingPageFragment extends BaseFragment<Serializable, Void> {

	class LandingPageHost extends FragmentDelegate<Serializable, Void> {

		public LandingPageHost() {
			super(NGLandingPageFragment.this, BankingApplication.lifecycleCallbacks);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			inflateView(R.layout.ng_landing_page);

			ImageView img = (ImageView) findViewById(R.id.img_landing_page);
			TextView lbl = (TextView) findViewById(R.id.lbl_landing_page);

			// The content object is used without a null check, so the depot session must already
			// hold landing-page content when this screen is created.
			LandingPageContent content = DepotSession.getInstance().getDepotInfo();
			String imgUrl = content.getUrl();
			// The image is only requested when a URL exists. The session base URL is prefixed to
			// the resources-servlet path built from it, and the session's SSL pinning setting goes
			// to the loader.
			if (imgUrl != null) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.display(
						getActivity(),
						img,
						SessionManager.getInstance().getBaseUrl() + BankingUtils.getResourcesServletPath(imgUrl),
						SessionManager.getInstance().getSslPinning());
			}
			// The label text is set whether or not an image was requested.
			lbl.setText(content.getText());
		}

	}

	@Override
	public LandingPageHost createFragmentDelegate() {
		return new LandingPageHost();
	}
}
