/*
 * Gives an AdapterView a text empty view and provides static helpers that re-bind one visible row.
 * attach reuses the view's existing empty view, or else inflates one, styles it bold with the
 * current theme, adds it hidden to the AdapterView's parent and registers it. Either way it then
 * sets the message and the height, and the returned helper controls only that text view.
 */
package app.dialog.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import app.res2.ViewIds;
import app.core.LayoutRes;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

public final class EmptyViewHelper {
   private TextView textView;

   private EmptyViewHelper(TextView textView) {
      this.textView = textView;
   }

   public static <T extends Adapter> EmptyViewHelper attach(Context context, AdapterView<T> parent, int textAreaHeight, String message) {
      ViewGroup layout = (ViewGroup)parent.getEmptyView();
      TextView emptyView = null;
      // The new view is added to the AdapterView's parent, which must therefore exist and be a
      // ViewGroup, or the cast fails.
      if(layout == null) {
         layout = (ViewGroup)LayoutInflater.from(context).inflate(LayoutRes.empty_adapter_view, (ViewGroup)null);
         emptyView = (TextView)layout.findViewById(ViewIds.lbl_empty_view);
         // Bold, applied on top of the current typeface.
         emptyView.setTypeface(emptyView.getTypeface(), Typeface.BOLD);
         ActionBarTheme theme = ActionBarTheme.getCurrent();
         theme.onStyleView(context, emptyView, true, false, false);
         ((ViewGroup)parent.getParent()).addView(layout);
         layout.setVisibility(View.GONE);
         parent.setEmptyView(layout);
      } else {
         emptyView = (TextView)layout.findViewById(ViewIds.lbl_empty_view);
      }

      emptyView.setText(message);
      EmptyViewHelper result = new EmptyViewHelper(emptyView);
      result.setHeight(textAreaHeight);
      return result;
   }

   public void setTextStyle(int style) {
      this.textView.setTypeface(Typeface.defaultFromStyle(style), style);
   }

   public void setVisibility(int visibility) {
      this.textView.setVisibility(visibility);
   }

   // re-binds the visible row that shows the given item
   public static <T extends Adapter> void refreshItem(AdapterView<T> listView, Object objectInAdapter) {
      // Does nothing while the window is not shown. Items are matched by identity, and i - first
      // turns an adapter position into a child index. With first=10 and a match at i=12, child 2
      // is passed to getView as the view to re-bind in place.
      if(listView.getRootView().isShown()) {
         T adapter = listView.getAdapter();
         int first = listView.getFirstVisiblePosition();
         int last = listView.getLastVisiblePosition();

         for(int i = first; i <= last; ++i) {
            if(objectInAdapter == adapter.getItem(i)) {
               View listItem = listView.getChildAt(i - first);
               adapter.getView(i, listItem, listView);
               break;
            }
         }
      }

   }

   public static <T extends Adapter> void refreshItemOnUiThread(Activity parent, final AdapterView<T> listView, final Object objectInAdapter) {
      parent.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            EmptyViewHelper.refreshItem(listView, objectInAdapter);
         }
      });
   }

   public void setHeight(int height) {
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and go straight into the layout params. Any
      // other value is taken as dp, so 48 becomes 96 px at density 2.
      if(height != -1 && height != -2) {
         this.textView.setHeight((int)DisplayUtils.dpToPx(this.textView.getContext(), height));
      } else {
         this.textView.getLayoutParams().height = height;
      }

   }
}
