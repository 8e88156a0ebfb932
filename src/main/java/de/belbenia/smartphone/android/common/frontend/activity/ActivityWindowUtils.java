package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.strings.NativeBridge;

/**
 * A utility class for windows.
 */
public abstract class ActivityWindowUtils {

  /**
   * Hides any visible virtual keyboard.
   */
  public static void hideKeyboard(Activity activity,
                                  View inputArea) {
    InputMethodManager imm =
      (InputMethodManager) activity.getSystemService(
          NativeBridge.get(8299));
    // If inputArea is not attached, its window token is null and no keyboard is hidden.
    imm.hideSoftInputFromWindow(inputArea.getWindowToken(), 0);
  }

  /**
   * Shows a virtual keyboard in the window of the activity.
   */
  public static void showKeyboard(Activity activity,
                                  View inputArea) {
    InputMethodManager imgr =
      (InputMethodManager) activity.getSystemService(
          NativeBridge.get(8300));
    // The keyboard is only shown for a view that can take input focus in the current window.
    imgr.showSoftInput(inputArea, 0);
  }

  /**
   * Changes {@link WindowManager.LayoutParams#FLAG_KEEP_SCREEN_ON} of the
   * activity's window.
   */
  public static void keepScreenOn(Activity activity) {
    Window window = activity.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Sets the soft input state of the activity's window to
   * {@link WindowManager.LayoutParams#SOFT_INPUT_STATE_VISIBLE},
   * keeping its adjust mode.
   */
  public static void setAdjustResize(final Activity activity) {
    final Window window = activity.getWindow();
    final int mode = window.getAttributes().softInputMode;
    // Only a mode without the visible-state bit is changed. For example, ADJUST_RESIZE with
    // STATE_HIDDEN is 0x12; the new mode is 0x10 | 0x04 = 0x14. The adjust bits are kept and all
    // other bits are dropped.
    if ((mode & WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) == 0) {
      window.setSoftInputMode((mode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
  }

  /**
   * Sets {@link WindowManager.LayoutParams#FLAG_KEEP_SCREEN_ON} on the
   * activity's window.
   */
  public static void applyKeepScreenOn(Activity activity) {
    Window window = activity.getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * handles the back and menu key events for the given delegate.
   *
   * @param key     the key event
   * @param window  the window
   * @param handler the handler
   * @param token   the target object for key tracking
   * @return the handled flag.
   */
  public static boolean handleKeyEvent(KeyEvent key, Window window,
                                       ActivityDelegate<?, ?> handler,
                                       Object token) {
    final int code = key.getKeyCode();
    if (code == KeyEvent.KEYCODE_BACK) {
      // Only the first key-down starts tracking and is consumed; repeated downs fall through to
      // false.
      if (key.getAction() == KeyEvent.ACTION_DOWN &&
        key.getRepeatCount() == 0) {
        window.getDecorView().getKeyDispatcherState()
          .startTracking(key, token);
        return true;
      }
      else if (key.getAction() == KeyEvent.ACTION_UP) {
        window.getDecorView().getKeyDispatcherState()
          .handleUpEvent(key);
        // Only a tracked, uncanceled release triggers the handler; a null or false answer leaves
        // the event unconsumed.
        if (key.isTracking() && !key.isCanceled()) {

          return Boolean.TRUE.equals(handler.handleClearTimers());
        }
      }
    }
    else if (key.getKeyCode() == KeyEvent.KEYCODE_MENU) {
      // Key-down passes false, so toggleOverflow returns null and the event is not consumed; only
      // key-up toggles the popup.
      return Boolean.TRUE.equals(
          handler.toggleOverflow(key.getAction() == KeyEvent.ACTION_UP));
    }
    return false;
  }
}
