/*
 * Abstract base for action bar themes that also keeps a static registry of every theme built and
 * the one that is active. Each constructor call files the new theme by id in an insertion-ordered
 * map. forIndex and getAll read a list copy of that map, which is rebuilt lazily after a new
 * registration. activate makes a theme the one getCurrent returns, and SectionAdapter asks that
 * theme to style its headers. The instance methods give defaults a subclass can override: dip text
 * sizes, display options, menu show-as-action flags, title and icon sizing, and a tap-to-toggle
 * marquee.
 */
package ui.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import app.core.IdRes;

import app.ui.dialog.RatingDialogController;

import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ActionBarTheme {
    /**
     * Each number is a size in dip, and styleText applies it with COMPLEX_UNIT_DIP. On a
     * density-2.0 screen NORMAL renders at 32 px and ignores the user's font scale setting.
     */
    public enum TextSize implements SizeProvider {
        TINY(12),
        SMALL(14),
        NORMAL(16),
        LARGE(18),
        HUGE(22);

        private int size;

        TextSize(int size) {
            this.size = size;
        }

        @Override
        public float getSize() {
            return this.size;
        }
    }

    /**
     * Lets styleText accept a TextSize constant or any other object that reports a size in dip.
     */
    public interface SizeProvider {
        float getSize();
    }

    /**
     * The TextSize values under the names some callers use.
     */
    public static final class FontSize {
        public static final TextSize NORMAL = TextSize.NORMAL;
        public static final TextSize LARGE = TextSize.LARGE;

        private FontSize() {
        }
    }

    public static final class Size {
        public static final TextSize SMALL = TextSize.SMALL;
        public static final TextSize NORMAL = TextSize.NORMAL;

        private Size() {
        }
    }

    public static final class TextStyle {
        public static final TextSize NORMAL = TextSize.NORMAL;

        private TextStyle() {
        }
    }

    /**
     * Null until some theme's activate runs; getCurrent and getInstance then return that theme.
     */
    private static ActionBarTheme current;

    private static final ActionBarTheme[] EMPTY = new ActionBarTheme[0];

    /**
     * Picks a theme by its position in registration order. If index is negative or out of range,
     * or nothing is registered, it retries once with defaultIndex, passing -1 so the retry cannot
     * recurse again. It returns null when that also misses or when defaultIndex equals index. With
     * three themes, forIndex(5, 0) returns the first theme and forIndex(5, 7) returns null.
     */
    public static ActionBarTheme forIndex(int index, int defaultIndex) {
        if((index >= 0) && (registry != null)) {
            if(registryList == null) {
                registryList = new ArrayList<>(registry.values());
            }

            if(registryList.size() > index) {
                return registryList.get(index);
            }

            return ((defaultIndex >= 0) && (defaultIndex != index)) ? forIndex(defaultIndex, -1) : null;
        }

        return ((defaultIndex >= 0) && (defaultIndex != index)) ? forIndex(defaultIndex, -1) : null;
    }

    public static ActionBarTheme[] getAll() {
        ActionBarTheme[] result = EMPTY;

        if(registry != null) {
            if(registryList == null) {
                registryList = new ArrayList<>(registry.values());
            }

            result = registryList.toArray(result);
        }

        return result;
    }

    public static ActionBarTheme getCurrent() {
        return current;
    }

    public static ActionBarTheme getInstance() {
        return getCurrent();
    }

    private boolean enabled;

    private int id;
    private int order;

    private int titleRes;

    /**
     * Keyed by id. Registering a second theme with the same id replaces the earlier entry but
     * keeps the original position in the iteration order.
     */
    private static volatile Map<Integer, ActionBarTheme> registry;
    private static volatile List<ActionBarTheme> registryList;

    public ActionBarTheme(int id, int titleRes, boolean enabled, int order) {
        this(id, titleRes, enabled);

        this.order = order;
    }

    /**
     * Registers the theme as a side effect, so constructing a theme is enough for forIndex and
     * getAll to find it; order stays 0 with this constructor.
     */
    public ActionBarTheme(int id, int titleRes, boolean enabled) {
        this.id = id;

        this.titleRes = titleRes;

        this.enabled = enabled;

        // The first registration creates the map. Later ones drop the cached list instead, because
        // a list built before this point would miss the new theme.
        if(registry == null)
            registry = new LinkedHashMap<>();
        else
            registryList = null;

        registry.put(id, this);
    }

    private static void setCurrent(ActionBarTheme theme) {
        current = theme;
    }

    public void activate() {
        setCurrent(this);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isTabletFor(Context context, Class<?> aClass) {
        return DisplayUtils.isTablet(context);
    }

    public boolean isTabletLayout(Context context) {
        return DisplayUtils.isTablet(context);
    }

    public int getId() {
        return this.id;
    }

    public int getOrder() {
        return this.order;
    }

    public String getTitle(Context context) {
        return context.getString(this.titleRes);
    }

    public String getLabel(Context context) {
        return NativeBridge.getString(16703);
    }

    /**
     * Key 320 is answered by RatingDialogController's themeForNight, which gets this theme's
     * enabled flag; every other key yields 0.
     */
    public int resolveResource(int key) {
        if(key == 320) {
            return RatingDialogController.getInstance().themeForNight(this.enabled);
        }

        return 0;
    }

    public int resolveDrawable(int key) {
        return resolveResource(key);
    }

    public int idFor(int n) {
        return id;
    }

    public int getTextColor(int id) {
        return getDefaultTextColor();
    }

    /**
     * Colour resources are resolved by key like the other theme resources (4001: the counter
     * bubble).
     */
    public int getColorResource(int id) {
        return resolveResource(id);
    }

    public int getDefaultTextColor() {
        return android.R.color.secondary_text_dark;
    }

    public String getHint(Context context) {
        return NativeBridge.getString(16704);
    }

    /**
     * Passes each top-level item, with one shared getShowAsAction value, to MenuItemCompat.setShowAsAction. Items inside
     * submenus are not visited.
     */
    public void applyMenuActions(Menu menu, Class<? extends Activity> activity) {
        int n = menu.size();
        int showAsAction = this.getShowAsAction(activity);

        if(n > 0) {
            for(int i = 0; i < n; i++) {
                MenuItem mi = menu.getItem(i);

                MenuItemCompat.setShowAsAction(mi, showAsAction);
            }
        }
    }

    public int getShowAsAction(Class<? extends Activity> aClass) {
        return MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT;
    }

    public void onStyleView(Context context, View view, boolean isSelected, boolean reference, boolean selected) {
    }

    public void applyToTitle(
            Activity activity,
            Drawable background,
            boolean showHome,
            boolean useLogo,
            boolean homeAsUp,
            boolean showTitle,
            boolean showCustom) {
        // setDisplayOptions with one argument replaces every display flag, so any flag passed as
        // false is cleared. With only showHome and homeAsUp set, the result is DISPLAY_SHOW_HOME |
        // DISPLAY_HOME_AS_UP and the title is hidden.
        int options = showHome ? ActionBar.DISPLAY_SHOW_HOME : 0;

        options |= useLogo ? ActionBar.DISPLAY_USE_LOGO : 0;
        options |= homeAsUp ? ActionBar.DISPLAY_HOME_AS_UP : 0;
        options |= showTitle ? ActionBar.DISPLAY_SHOW_TITLE : 0;
        options |= showCustom ? ActionBar.DISPLAY_SHOW_CUSTOM : 0;

        // AppCompatActivity instances use the support action bar; all others use the framework
        // ActionBar. When the bar is null, nothing changes.
        if(activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity)activity).getSupportActionBar();

            if(bar != null) {
                if(background != null) {
                    bar.setBackgroundDrawable(background);
                }

                bar.setDisplayOptions(options);
            }
        }
        else {
            ActionBar bar = activity.getActionBar();

            if(bar != null) {
                if(background != null) {
                    bar.setBackgroundDrawable(background);
                }

                bar.setDisplayOptions(options);
            }
        }
    }

    public View applyToTitle(Activity activity, Drawable reference) {
        // Looks up the framework title TextView; an activity without one gets null and no styling.
        TextView titleView = (TextView)activity.findViewById(android.R.id.title);

        if(titleView != null) {
            View parent = (View)titleView.getParent();

            styleTitle(activity, titleView);

            return findMatchingIcon(activity, parent, reference);
        }

        return null;
    }

    public boolean onMenuItemClicked(Activity activity, MenuItem item) {
        return false;
    }

    public View findMatchingIcon(Context context, View titleWrapper, Drawable reference) {
        // LayoutParams heights are in pixels, so the title wrapper is fixed at 49 px whatever the
        // screen density.
        int desiredHeight = 49;

        ViewGroup.LayoutParams layoutParams = titleWrapper.getLayoutParams();
        layoutParams.height = desiredHeight;

        if(reference != null) {
            ViewParent parent = titleWrapper.getParent();

            if(parent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup)parent;

                layoutParams = parentView.getLayoutParams();

                // A parent height fixed between 1 and 99 px is switched to WRAP_CONTENT.
                // MATCH_PARENT and WRAP_CONTENT are negative, so they are left alone.
                if((layoutParams.height > 0) && (layoutParams.height <= 99)) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                int childCount = parentView.getChildCount();

                for(int i = 0; i < childCount; i++) {
                    View childView = parentView.getChildAt(i);

                    if(childView instanceof ImageView) {
                        ImageView iv = (ImageView)childView;
                        Drawable d = iv.getDrawable();

                        // Matches by identity, so only an ImageView holding the very same Drawable
                        // instance is found, not an equal copy.
                        if(d == reference) {
                            styleIcon(context, iv);

                            return childView;
                        }
                    }
                }
            }
        }

        return null;
    }

    public void styleIcon(Context context, ImageView iv) {
        // Sizes the icon to 32 dp square, which is 64 px at density 2.0.
        int iconSize = (int)DisplayUtils.dpToPx(context, 32.0f);

        ViewGroup.LayoutParams imageLayoutParams = iv.getLayoutParams();

        imageLayoutParams.width = iconSize;
        imageLayoutParams.height = iconSize;
    }

    public void styleTitle(Context context, TextView titleView) {
        styleText(context, titleView, TextSize.HUGE);

        titleView.setGravity(Gravity.CENTER_HORIZONTAL);

        int padding = (int)DisplayUtils.dpToPx(context, 4.0f);

        titleView.setPadding(padding, 0, padding, 0);
    }

    public void styleText(Context context, TextView lbl, SizeProvider sizeProvider) {
        if(sizeProvider != null) {
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeProvider.getSize());
        }
    }

    public void applyTextSize(Context context, TextView lbl, SizeProvider sizeProvider) {
        styleText(context, lbl, sizeProvider);
    }

    public void styleMarquee(Context context, final TextView lbl, SizeProvider sizeProvider, View view) {
        styleText(context, lbl, sizeProvider);

        // The touch toggle is added only when the label already uses marquee ellipsizing; other
        // labels just get the size.
        if(lbl.getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
            lbl.setHorizontallyScrolling(true);

            if(view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every touch event clears the selection first, and only ACTION_DOWN sets
                        // it again from the stored toggle; a TextView scrolls its marquee only
                        // while it is selected.
                        lbl.setSelected(false);

                        if(event.getAction() == MotionEvent.ACTION_DOWN) {
                            // The toggle lives in a view tag, so it persists across touches and
                            // resetMarquee can clear it.
                            MarqueeState state = (MarqueeState)lbl.getTag(IdRes.tag_marquee_info);

                            if(state == null) {
                                state = new MarqueeState();

                                lbl.setTag(IdRes.tag_marquee_info, state);
                            }

                            lbl.setSelected(state.toggle());
                        }

                        // Returning false leaves the touch unconsumed, so the view's own touch and
                        // click handling still run.
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Clears the stored toggle and deselects the label, so the next touch-down starts the marquee
     * again. A label that was never touched has no tag and is left unchanged.
     */
    public void resetMarquee(TextView lbl) {
        MarqueeState state = (MarqueeState)lbl.getTag(IdRes.tag_marquee_info);

        if(state != null) {
            state.reset();

            lbl.setSelected(false);
        }
    }

    public void onStyleList(Context context, ListView listView) {
    }
}
