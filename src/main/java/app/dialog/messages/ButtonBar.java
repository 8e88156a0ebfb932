/*
 * Wraps a two-button panel found by id and forwards its clicks to a ButtonBarListener, with
 * setters for text, enabling, icon visibility and visibility. Every create overload ends in the
 * ViewFinder variant, which looks up the panel, applies non-zero text ids and attaches the click
 * handlers. The deprecated overloads use the activity as the finder, or cancel and done as the
 * texts. The clickable flags only decide whether a click hides the soft keyboard first; the
 * listener is called either way.
 */
package app.dialog.messages;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import app.res2.ViewIds;
import app.core.StringResources;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.ViewFinder;

public final class ButtonBar {
   private Button rightButton;
   private Button leftButton;
   /**
    * Read on each click rather than captured at creation, so a later change applies to the next
    * click.
    */
   private boolean leftClickable = true;
   private boolean rightClickable = true;
   private View panel;

   private ButtonBar(View panel) {
      this.panel = panel;
      this.leftButton = (Button)panel.findViewById(ViewIds.btn_left);
      this.rightButton = (Button)panel.findViewById(ViewIds.btn_right);
   }

   public void setLeftEnabled(boolean isEnabled) {
      this.leftButton.setEnabled(isEnabled);
   }

   public void setRightEnabled(boolean isEnabled) {
      this.rightButton.setEnabled(isEnabled);
   }

   public void setButtonsEnabled(boolean isEnabled) {
      this.leftButton.setEnabled(isEnabled);
      this.rightButton.setEnabled(isEnabled);
   }

   public void setLeftIconVisible(boolean visible) {
      setIconVisible(this.leftButton, visible);
   }

   public void setRightIconVisible(boolean visible) {
      setIconVisible(this.rightButton, visible);
   }

   /**
    * Shows or hides the button's compound drawables; hidden ones keep their place and come back
    * when shown again.
    */
   private static void setIconVisible(Button button, boolean visible) {
      // Returns four slots (left, top, right, bottom), and empty slots are null. mutate() stops
      // the alpha change from reaching other views that share the drawable's state.
      for (android.graphics.drawable.Drawable icon : button.getCompoundDrawables()) {
         if (icon != null)
            icon.mutate().setAlpha(visible ? 255 : 0);
      }
   }

   public void setLeftClickable(boolean clickable) {
      this.leftClickable = clickable;
   }

   public void setRightClickable(boolean clickable) {
      this.rightClickable = clickable;
   }

   @Deprecated
   public static ButtonBar create(final Activity activity, int leftBtnTextId, int rightBtnTextId, ButtonBar.ButtonBarListener listener) {
      return create(activity, new ViewFinder() {
         @Override
         public View findViewById(int resId) {
            return activity.findViewById(resId);
         }
      }, leftBtnTextId, rightBtnTextId, listener);
   }

   @Deprecated
   public static ButtonBar create(Activity activity, ButtonBar.ButtonBarListener listener) {
      return create(activity, StringResources.button_cancel, StringResources.button_details_done, listener);
   }

   public static ButtonBar create(Activity activity, ViewFinder finder, ButtonBar.ButtonBarListener listener) {
      return create(activity, finder, StringResources.button_cancel, StringResources.button_details_done, listener);
   }

   public static ButtonBar create(Activity activity, ViewFinder finder, int leftBtnTextId, int rightBtnTextId, ButtonBar.ButtonBarListener listener) {
      ButtonBar buttonBar = new ButtonBar(finder.findViewById(ViewIds.pnl_buttons));
      // A zero id keeps the text from the layout, so a caller can override just one button.
      if(leftBtnTextId != 0) {
         buttonBar.leftButton.setText(leftBtnTextId);
      }

      if(rightBtnTextId != 0) {
         buttonBar.rightButton.setText(rightBtnTextId);
      }

      attachListeners(activity, buttonBar, listener);
      return buttonBar;
   }

   private static void attachListeners(final Activity activity, final ButtonBar bar, final ButtonBar.ButtonBarListener listener) {
      bar.leftButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            if(ButtonBar.isLeftClickable(bar)) {
               ActivityWindowUtils.hideKeyboard(activity, view);
            }

            // The listener is captured from create and is called unchecked, so a null listener
            // throws on the first click.
            listener.onLeftClick();
         }
      });
      bar.rightButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(final View view) {
            if(ButtonBar.isRightClickable(bar)) {
               ActivityWindowUtils.hideKeyboard(activity, view);
            }

            listener.onRightClick();
         }
      });
   }

   public void setPanelVisible(boolean visible) {
      // 0 and 8 are View.VISIBLE and View.GONE, so a hidden panel gives up its space.
      this.panel.setVisibility(visible?0:8);
   }

   public void setLeftButtonVisible(boolean visible) {
      // 4 is View.INVISIBLE, so unlike the panel, a hidden left button keeps its space in the
      // layout.
      this.leftButton.setVisibility(visible?0:4);
   }

   public void setLeftText(int textId) {
      this.leftButton.setText(textId);
   }

   public void setRightText(int textId) {
      this.rightButton.setText(textId);
   }

   public void setLeftText(String text) {
      this.leftButton.setText(text);
   }

   public void setRightText(String text) {
      this.rightButton.setText(text);
   }

   /**
    * Replacing the click listener on a returned button drops both the keyboard handling and the
    * ButtonBarListener call set up in create.
    */
   public View getLeftButton() {
      return this.leftButton;
   }

   public View getRightButton() {
      return this.rightButton;
   }

   private static boolean isRightClickable(ButtonBar bar) {
      return bar.rightClickable;
   }

   private static boolean isLeftClickable(ButtonBar bar) {
      return bar.leftClickable;
   }

   /**
    * Gets clicks from both buttons, on the UI thread.
    */
   public interface ButtonBarListener {
      void onLeftClick();

      void onRightClick();
   }
}
