/*
 * Describes one advertisement and sends a tap on it to the right screen. resolveEnums turns the
 * raw linkType and pageType strings into the transient enum fields, and it must run before showAd.
 * Because those fields are transient, it must also run again after deserialization; otherwise
 * showAd only shows the info dialog. showAd delegates to the AdLinkType constant, whose INTERNAL
 * case delegates further to AdPageType. The EXTERNAL case opens a WebViewFragment set up by
 * AdWebViewConfig. The image and link getters fall back across several URL fields.
 */
package de.belbenia.smartphone.android.banking.model;

import android.content.Context;
import android.webkit.WebSettings;

import app.main.BankingApplication;
import app.overview.navigation.MeineBankNavigator;
import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail.ProduktinfoAction;
import de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail.ProduktinfoFragment;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.ArticleActivity;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserEventLoader;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.LinkedFeature;
import de.belbenia.smartphone.android.banking.frontend.meinebank.overview.TeaserListLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.WebViewFragment;
import de.sparda.banking.privat.R;
import de.belbenia.smartphone.android.banking.model.Teaser.TeaserItem.PageLink;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Advertisement implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Page targets used only for INTERNAL links; each constant's showAd opens the matching screen
   * with the ad's pageType and linkUrl.
   */
  private enum AdPageType {
    CATEGORY("categorie") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        MeineBankNavigator.getInstance(activity.getContext()).requestMeineBankWithProgress(activity, new TeaserListLoader(activity, null, false), ad.pageType, ad.linkUrl);
      }
    },
    ARTICLE("article") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        activity.startActivityWithExtra(ArticleActivity.class, new ArticleActivity.ArticleArgs(ad));
      }
    },
    EVENT("event") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        MeineBankNavigator.getInstance(activity.getContext()).requestMeineBankWithProgress(activity, new TeaserEventLoader(activity, null), ad.pageType, ad.linkUrl);
      }
    };

    /**
     * Filled in the static block, which runs after all constants exist; fromString gives null for
     * an unknown or null key.
     */
    private static final Map<String, AdPageType> allValues = new HashMap<String, AdPageType>();

    static {
      for (AdPageType value : values()) {
        allValues.put(value.stringValue, value);
      }
    }

    public static AdPageType fromString(String value) {
      return allValues.get(value);
    }

    private String stringValue;

    private AdPageType(String stringValue) {
      this.stringValue = stringValue;
    }

    public abstract void showAd(ScreenDelegate<?, ?> activity, Advertisement ad);
  }

  /**
   * Link kinds keyed by the ad's linkType string; the lookup works the same way as in AdPageType.
   */
  private enum AdLinkType {
    PRODUCT("product") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        activity.showFragmentWithArgs(ProduktinfoFragment.class, 0, new ProduktinfoAction(ad), null, -1);
      }
    },
    INTERNAL("internal") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        // pageTypeValue is set only when resolveEnums saw INTERNAL; if the page type string
        // matched no constant, the tap does nothing at all.
        if (ad.pageTypeValue != null) {
          ad.pageTypeValue.showAd(activity, ad);
        }
      }
    },
    EXTERNAL("external") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        String url = ad.getLinkUrl();
        // publicAd is true whenever werbungUrl is set, even when linkUrl took precedence as the
        // URL shown.
        activity.showFragmentWithArgs(WebViewFragment.class, 0, new AdWebViewConfig(url, ad.werbungUrl != null), null, -1);
      }
    },
    MYBANK("mybank") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        MeineBankNavigator.getInstance(activity.getContext()).openPage(activity, "", new PageLink(ad.getPageTypeString(), ad.getLinkUrl()));
      }
    },
    GVO("gvo") {
      @Override
      public void showAd(ScreenDelegate<?, ?> activity, Advertisement ad) {
        // An id with no matching feature falls back to the same info dialog as an unresolved ad.
        LinkedFeature feature = LinkedFeature.find(ad.id);
        if (feature != null) {
          feature.open(activity, false);
        } else {
          activity.showInfoDialog(activity.getString(R.string.info_werbung), null);
        }
      }
    };

    private static final Map<String, AdLinkType> allValues = new HashMap<String, AdLinkType>();

    static {
      for (AdLinkType value : values()) {
        allValues.put(value.stringValue, value);
      }
    }

    public static AdLinkType fromString(String value) {
      return allValues.get(value);
    }

    private String stringValue;

    private AdLinkType(String stringValue) {
      this.stringValue = stringValue;
    }

    public abstract void showAd(ScreenDelegate<?, ?> activity, Advertisement ad);
  }

  private String imageUrl;
  private String imageLarge;
  private String imageSmall;
  private String linkUrl;
  private String id;
  private String url;
  private String werbungUrl;
  private String linkType;
  private String pageType;

  /**
   * Not serialized; both are null after deserialization until resolveEnums is called again.
   */
  private transient AdLinkType linkTypeValue;
  private transient AdPageType pageTypeValue;

  public String getId() {
    return id;
  }

  public String getImageLarge() {
    // Falls back to the generic imageUrl when no large image is given; imageSmall below does the
    // same.
    return imageLarge == null ? imageUrl : imageLarge;
  }

  public String getImageSmall() {
    return imageSmall == null ? imageUrl : imageSmall;
  }

  public AdLinkType getLinkTypeValue() {
    return linkTypeValue;
  }

  public String getLinkUrl() {
    // Precedence is linkUrl, then werbungUrl, then url; for example, with linkUrl null, werbungUrl
    // "a" and url "b" it returns "a".
    return linkUrl == null ? werbungUrl == null ? url : werbungUrl : linkUrl;
  }

  public String getPageTypeString() {
    return pageType;
  }

  public AdPageType getPageTypeValue() {
    return pageTypeValue;
  }

  /**
   * Example: linkType "product" gives PRODUCT and leaves pageTypeValue untouched. An unknown
   * linkType becomes EXTERNAL only if url or werbungUrl is set; linkUrl alone does not count, so
   * the value stays null. pageTypeValue is never cleared here, so a second call with a different
   * linkType keeps the old page type.
   */
  public void resolveEnums() {
    linkTypeValue = AdLinkType.fromString(linkType);
    if (linkTypeValue == null) {
      if (url != null || werbungUrl != null) {
        linkTypeValue = AdLinkType.EXTERNAL;
      }
    } else if (linkTypeValue == AdLinkType.INTERNAL) {
      pageTypeValue = AdPageType.fromString(pageType);
    }
  }

  public void showAd(ScreenDelegate<?, ?> activity) {
    // An unresolved link type, because resolveEnums was not run or nothing matched, shows a
    // generic info dialog instead of failing.
    if (linkTypeValue == null) {
      activity.showInfoDialog(activity.getString(R.string.info_werbung), null);
    } else {
      linkTypeValue.showAd(activity, this);
    }
  }

  /**
   * WebView setup for external ads: it enables overview mode, a wide viewport, zoom with the
   * built-in controls, and JavaScript.
   */
  private static final class AdWebViewConfig implements WebViewFragment.WebViewConfig {

    private static final long serialVersionUID = 1L;
    private String url;
    private boolean publicAd;

    @Override
    public void configureWebView(WebSettings settings) {
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      settings.setSupportZoom(true);
      settings.setBuiltInZoomControls(true);
      settings.setJavaScriptEnabled(true);
    }

    @Override
    public ActivityRedirector getApplicationStateChecker() {
      // Public ads get no state checker; all others use the application's lifecycle callbacks as
      // the redirector.
      return publicAd ? null : BankingApplication.lifecycleCallbacks;
    }

    @Override
    public List<String> postLoadJavascript() {
      // No scripts are injected after the page loads.
      return null;
    }

    @Override
    public String getTitle(Context context) {
      return context.getString(R.string.werbung);
    }

    @Override
    public String getUrl(Context c) {
      return url;
    }

    private AdWebViewConfig(String url, boolean publicAd) {
      this.url = url;
      this.publicAd = publicAd;
    }
  }
}
