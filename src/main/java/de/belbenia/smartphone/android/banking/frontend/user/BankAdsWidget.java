/*
 * Builds a dashboard item with a single grid cell whose view is a horizontal row of image views,
 * one per non-null ad. Each image is resolved against the base URL and loaded only when both a URL
 * and an image loader exist. The two static helpers are package-visible, so
 * BankAdvertisementWidget builds its single ad view with the same code.
 */
package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.dialog.messages.ImageLoader;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.model.Advertisement;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardFragment;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardItem;
import de.belbenia.smartphone.android.common.frontend.dashboard.DashboardWidgetHolder;
import de.belbenia.smartphone.android.common.frontend.dashboard.GridCell;

/**
 * Dashboard tile of the logon screen that shows the bank's ads side by side. Each ad shows its
 * small image, loaded relative to the base URL, and opens its link when tapped.
 */
public class BankAdsWidget extends DashboardItem {

    private final Advertisement[] ads;
    private final String baseUrl;

    public BankAdsWidget(Advertisement[] ads, String baseUrl) {
        super(0);
        // The array is stored as given and may be null; AdsCell checks for that when the view is
        // built.
        this.ads = ads;
        this.baseUrl = baseUrl;
    }

    /**
     * Absolute image addresses stay as they are; others are appended to the base URL.
     */
    static String resolveImageUrl(String baseUrl, String image) {
        // The base is joined without adding a separator: base "x/" with image "a.png" gives
        // "x/a.png". An image containing "://" is returned unchanged, and a null image stays null,
        // so nothing is loaded.
        if (image == null || baseUrl == null || image.contains("://")) {
            return image;
        }
        return baseUrl + image;
    }

    /**
     * One image view for the ad: tapping it shows the ad's target in the host screen.
     */
    static ImageView createAdView(final DashboardWidgetHolder holder, final Advertisement ad, String baseUrl) {
        Context context = holder.getContext();
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        String url = resolveImageUrl(baseUrl, ad.getImageSmall());
        ImageLoader loader = ImageLoader.getInstance();
        // Without a URL or loader the view stays blank but still reacts to taps.
        if (url != null && loader != null) {
            loader.display(holder.getActivity(), image, url, SessionManager.getInstance().getSslPinning());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host fragment is looked up at tap time, not when the view is built.
                ScreenDelegate<?, ?> host = holder.getHostFragment();
                // resolveEnums runs on every tap and always before showAd.
                ad.resolveEnums();
                ad.showAd(host);
            }
        });
        return image;
    }

    private final class AdsCell extends GridCell {

        @Override
        public View createView() {
            DashboardWidgetHolder holder = getBoundView();
            LinearLayout row = new LinearLayout(holder.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // A null array gives an empty row; null entries are skipped and leave no gap.
            if (ads != null) {
                for (Advertisement ad : ads) {
                    if (ad != null) {
                        // Width 0 with weight 1 shares the row evenly, so three ads each get a
                        // third.
                        row.addView(createAdView(holder, ad, baseUrl),
                                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                    }
                }
            }
            return row;
        }
    }

    @Override
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        return new DashboardWidgetHolder(navigator, this, null, false, false);
    }

    @Override
    public GridCell[] createWidgets(Context context, int width, int height) {
        // One cell is returned whatever width and height are passed.
        return new GridCell[]{new AdsCell()};
    }
}
