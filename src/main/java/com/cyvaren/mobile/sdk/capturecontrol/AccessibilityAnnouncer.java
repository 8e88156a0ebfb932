/*
 * Speaks text through a view's accessibility announcement, but only while accessibility and touch
 * exploration are both on. Empty text and text equal to the previous announcement are skipped.
 */
package com.cyvaren.mobile.sdk.capturecontrol;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.capture.Announcer;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import org.apache.commons.lang3.StringUtils;

@ChannelScope
public class AccessibilityAnnouncer implements Announcer {
  private AccessibilityManager accessibilityManager;
  /**
   * Set whenever shouldAnnounce passes, even if the view is null. A later call with the same text
   * is therefore skipped even when it brings a real view.
   */
  private String lastAnnouncement;

  public AccessibilityAnnouncer(Context context) {
    this.accessibilityManager =
      (AccessibilityManager) context.getSystemService(NativeBridge.getString(21227));
  }

  private boolean shouldAnnounce(String announcement) {
    return isAccessibilityActive()
      && !StringUtils.isEmpty(announcement)
      && !announcement.equals(lastAnnouncement);
  }

  /**
   * Enabled alone is not enough; touch exploration must also be on for anything to be announced.
   */
  private boolean isAccessibilityActive() {
    return this.accessibilityManager.isEnabled()
      && this.accessibilityManager.isTouchExplorationEnabled();
  }

  @Override
  public void announce(View view, String announcement) {
    if (shouldAnnounce(announcement)) {
      lastAnnouncement = announcement;
    } else {
      return;
    }

    if (view != null) {
      view.announceForAccessibility(lastAnnouncement);
    }
  }
}
