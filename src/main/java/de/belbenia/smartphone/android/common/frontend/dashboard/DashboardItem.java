/*
 * Models one dashboard tile: its texts, icon, enabled and visible flags, and either a fixed span
 * or an array of size variants with one selected. Setters push each change to the bound
 * DashboardWidgetHolder when there is one. Size changes go through notifyChanged, which asks the
 * holder to rebuild unless an update is running. ensureView creates the holder whenever
 * needsRebuild is set, and runs inflation and onBuild only once. After markDestroyed, ensureView
 * and getBoundView return null. Subclasses must supply the holder and the grid cells, because
 * createView and createWidgets throw here.
 */
package de.belbenia.smartphone.android.common.frontend.dashboard;

import android.content.Context;
import android.content.Intent;

import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.strings.NativeBridge;

public class DashboardItem implements WidgetFactory {
    @com.google.gson.annotations.SerializedName("zza")
    private String subtitle;
    @com.google.gson.annotations.SerializedName("b")
    private String title;
    @com.google.gson.annotations.SerializedName("c")
    private int spanX;
    @com.google.gson.annotations.SerializedName("d")
    private int spanY;
    @com.google.gson.annotations.SerializedName("e")
    private boolean enabled;
    @com.google.gson.annotations.SerializedName("f")
    private boolean visible;
    @com.google.gson.annotations.SerializedName("zzb")
    private String label;
    @com.google.gson.annotations.SerializedName("g")
    private DashboardSlot[] variants;
    /**
     * Null when the item has no variants; the span getters then use spanX and spanY, and both
     * offsets are 0.
     */
    @com.google.gson.annotations.SerializedName("h")
    private DashboardSlot currentVariant;
    /**
     * Index into variants; nextVariant and setSpan keep it in step with currentVariant.
     */
    @com.google.gson.annotations.SerializedName("i")
    private int currentIndex;
    @com.google.gson.annotations.SerializedName("j")
    private DashboardWidgetHolder boundView;
    /**
     * Starts true so the first ensureView builds a holder; nextVariant and setSpan set it again
     * when a new holder is allowed.
     */
    @com.google.gson.annotations.SerializedName("k")
    private boolean needsRebuild = true;
    @com.google.gson.annotations.SerializedName("l")
    private boolean initialized;
    /**
     * When set, both span getters return 0 unless a bound holder is in edit mode.
     */
    @com.google.gson.annotations.SerializedName("m")
    private boolean deferred;
    /**
     * True only while ensureView runs the first inflation and onBuild; it keeps nextVariant and
     * setSpan from setting needsRebuild, and notifyChanged from calling rebuild.
     */
    @com.google.gson.annotations.SerializedName("n")
    private boolean updating;
    @com.google.gson.annotations.SerializedName("o")
    private boolean destroyed;
    @com.google.gson.annotations.SerializedName("a")
    private int position;
    @com.google.gson.annotations.SerializedName("zzc")
    private int iconRes;

    /**
     * The default refuses, so a span change on a bound item without variants never sets
     * needsRebuild and only reaches notifyChanged.
     */
    public boolean canChangeSpan(int oldX, int oldY, int newX, int newY) {
        return false;
    }

    /**
     * The default allows, so nextVariant and setSpan set needsRebuild whenever a holder is bound
     * and no update is running.
     */
    public boolean canSwitchVariant(DashboardSlot variant1, DashboardSlot variant2) {
        return true;
    }

    /**
     * copy() calls this and throws if the result is this same object; a null result makes copy()
     * return null.
     */
    public DashboardItem createItem(int newPosition) {
        return new DashboardItem(newPosition);
    }

    /**
     * ensureView falls back to this when the current variant returns no holder, so an item without
     * such a variant needs an override.
     */
    public DashboardWidgetHolder createView(DashboardFragment<?, ?>.DashboardContent navigator) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GridCell[] createWidgets(Context context, int orientation, int screenSize) {
        throw new UnsupportedOperationException();
    }

    public void onAttach() {
    }

    public void onBind(DashboardFragment<?, ?>.DashboardContent navigator) {
    }

    public void onBindAnimated(DashboardFragment<?, ?>.DashboardContent dashboardFragment, boolean animated) {
    }

    public void onBuild() {
    }

    public void onDestroy() {
    }

    public boolean handleActivityResult(RequestCode requestCode, ResultCode resultCode, Intent data) {
        return false;
    }

    public boolean isRestorable() {
        return false;
    }

    public DashboardItem() {
    }

    public DashboardItem(int position) {
        this.position = position;
    }

    /**
     * Copies only the spans from source; a null source leaves them at 0.
     */
    public DashboardItem(int position, DashboardItem source) {
        this.position = position;
        if (source != null) {
            this.spanX = source.spanX;
            this.spanY = source.spanY;
        }
    }

    /**
     * variants must be non-null and non-empty, since the element at currentIndex is read. An index
     * from source that is out of range resets to 0: source index 3 with 2 variants gives 0.
     */
    public DashboardItem(int position, DashboardItem source, DashboardSlot[] variants) {
        this.position = position;
        if (source != null) {
            this.currentIndex = source.currentIndex;
            if (this.currentIndex >= variants.length) {
                this.currentIndex = 0;
            }
        }
        this.variants = variants;
        this.currentVariant = variants[this.currentIndex];
    }

    public final boolean isDestroyed() {
        return this.destroyed;
    }

    public boolean isLastVariant() {
        return this.variants != null && this.currentIndex == this.variants.length - 1;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * With no variants the spans are copied; otherwise only currentIndex is copied and the spans
     * are left to the variants.
     */
    public final DashboardItem copy() {
        DashboardItem item = createItem(this.position);
        if (item == null) {
            return null;
        }
        if (item == this) {
            throw new IllegalArgumentException(NativeBridge.getString(11547));
        }
        if (this.variants == null) {
            item.spanX = this.spanX;
            item.spanY = this.spanY;
        } else {
            item.currentIndex = this.currentIndex;
        }
        return item;
    }

    public final void markDestroyed() {
        this.destroyed = true;
    }

    /**
     * Requires a bound holder, since boundView is used without a null check.
     */
    public void reload() {
        this.boundView.openSettings();
    }

    public boolean cycleVariant() {
        return nextVariant();
    }

    /**
     * Wraps around: with 3 variants and index 2, (2 + 1) % 3 gives 0. With 0 or 1 variants nothing
     * changes and false is returned. currentVariant is updated after the canSwitchVariant check,
     * so the check sees the old and the new variant.
     */
    public boolean nextVariant() {
        DashboardSlot[] variants = this.variants;
        if (variants != null) {
            int length = variants.length;
            if (length > 1) {
                this.currentIndex = (this.currentIndex + 1) % length;
                DashboardSlot variant = variants[this.currentIndex];
                if (this.boundView != null && !this.updating && canSwitchVariant(this.currentVariant, variant)) {
                    this.needsRebuild = true;
                }
                this.currentVariant = variant;
                notifyChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * rebuild is skipped while updating, so changes made during onBuild reach the holder only
     * through the build that is already running.
     */
    private void notifyChanged() {
        if (!this.updating && this.boundView != null) {
            this.boundView.rebuild();
        }
    }

    /**
     * Refreshes all three text parts with true, and only when the value changes. The other text
     * setters refresh a single part with false.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (this.boundView != null) {
                this.boundView.updateTitle(true);
                this.boundView.updateSecondaryTitle(true);
                this.boundView.updateSubtitle(true);
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
        if (this.boundView != null) {
            this.boundView.updateSubtitle(false);
        }
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        if (this.boundView != null) {
            this.boundView.updateSecondaryTitle(false);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (this.boundView != null) {
            this.boundView.updateTitle(false);
        }
    }

    /**
     * Reloads the holder only when the value actually changes.
     */
    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            if (this.boundView != null) {
                this.boundView.reload();
            }
        }
    }

    /**
     * Returns the selected variant when there is one, or else the item itself, so callers get one
     * WidgetFactory either way.
     */
    public WidgetFactory resolveVariant() {
        return this.currentVariant == null ? this : this.currentVariant;
    }

    /**
     * The variant's span comes from its createView(), which returns the variant's column span.
     */
    public int getSpanX() {
        if (!this.deferred || (this.boundView != null && this.boundView.isEditMode())) {
            return this.currentVariant == null ? this.spanX : this.currentVariant.createView();
        } else {
            return 0;
        }
    }

    public int getPosition() {
        return this.position;
    }

    public int getOffsetX() {
        return this.currentVariant == null ? 0 : this.currentVariant.getOffsetX();
    }

    public int getOffsetY() {
        return this.currentVariant == null ? 0 : this.currentVariant.getOffsetY();
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Same rule as getSpanX; the variant's row span comes from its onAttach().
     */
    public int getSpanY() {
        if (!this.deferred || (this.boundView != null && this.boundView.isEditMode())) {
            return this.currentVariant == null ? this.spanY : this.currentVariant.onAttach();
        } else {
            return 0;
        }
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns null once the item is destroyed, even though the field still holds the holder.
     */
    public DashboardWidgetHolder getBoundView() {
        return this.destroyed ? null : this.boundView;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        if (this.boundView != null) {
            this.boundView.updateSecondaryTitle(false);
        }
    }

    /**
     * Without variants, this returns true only if the size differs. With variants, it picks the
     * first other variant of exactly the requested size. For example, with 1x1, 2x1 and 2x2 and
     * the current 1x1, setSpan(2, 2) selects index 2. It returns false when no variant matches,
     * including when only the current variant has that size.
     */
    public boolean setSpan(int newX, int newY) {
        int i;
        if (this.variants == null) {
            if (this.spanX != newX || this.spanY != newY) {
                if (!(this.boundView == null || this.updating || !canChangeSpan(this.spanX, this.spanY, newX, newY))) {
                    this.needsRebuild = true;
                }
                this.spanX = newX;
                this.spanY = newY;
                notifyChanged();
                return true;
            }
        } else {
            int i2 = 0;
            int length = this.variants.length;
            i = 0;
            while (i < length) {
                DashboardSlot variant = this.variants[i];
                if (variant != this.currentVariant && variant.createView() == newX && variant.onAttach() == newY) {
                    if (!(this.boundView == null || this.updating || !canSwitchVariant(this.currentVariant, variant))) {
                        this.needsRebuild = true;
                    }
                    this.currentVariant = variant;
                    this.currentIndex = i2;
                    notifyChanged();
                    return true;
                }
                i++;
                i2++;
            }
        }
        return false;
    }

    /**
     * Returns the existing holder unchanged unless needsRebuild is set. The current variant's
     * holder is preferred, and the item's own createView is the fallback.
     */
    public DashboardWidgetHolder ensureView(DashboardFragment<?, ?>.DashboardContent navigator) {
        if (this.destroyed) {
            return null;
        }
        if (this.needsRebuild) {
            DashboardWidgetHolder view = this.currentVariant != null ? this.currentVariant.createView(navigator) : null;
            if (view == null) {
                view = createView(navigator);
            }
            // Carries the edit mode of the replaced holder over to the new one.
            if (this.boundView != null) {
                view.setEditMode(this.boundView.isEditMode());
            }
            this.boundView = view;
            this.needsRebuild = false;
            // Inflation and onBuild run only on the first build. updating is set meanwhile, so
            // setters called from onBuild do not trigger rebuild. If onBuild destroys the item,
            // null is returned.
            if (!this.initialized) {
                this.updating = true;
                view.inflateView();
                onBuild();
                if (this.destroyed) {
                    return null;
                }
                this.initialized = true;
                this.updating = false;
            }
        }
        return this.boundView;
    }
}
