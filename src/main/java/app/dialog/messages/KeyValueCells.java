package app.dialog.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res2.ViewIds;
import app.core.LayoutRes;
import ui.actionbar.ActionBarTheme;

/**
 * XML-located definitions and helper methods for the standard key-value cell layouts.
 */
public abstract class KeyValueCells {
    /**
     * Key labels use the small size and values the normal size; in the small layouts key and value
     * share the same small size.
     */
    private static final ActionBarTheme.SizeProvider keyTextStyle = ActionBarTheme.TextSize.SMALL;
    private static final ActionBarTheme.SizeProvider valueTextStyle = ActionBarTheme.TextSize.NORMAL;
    private static final ActionBarTheme.SizeProvider smallKeyTextStyle = ActionBarTheme.TextSize.SMALL;
    private static final ActionBarTheme.SizeProvider smallValueTextStyle = smallKeyTextStyle;
    private static final ActionBarTheme.SizeProvider tinyTextStyle = ActionBarTheme.TextSize.TINY;
    private static final ActionBarTheme.SizeProvider normalTextStyle = ActionBarTheme.TextSize.NORMAL;

    /**
     * Inflates and binds the views of the XML key-value cell layout.
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateKeyValueCell(Context context, ViewGroup viewGroup, boolean attachToRoot, boolean smallStyle,
                                           TextView[] boundViews) {
        // When attachToRoot is true and viewGroup is not null, LayoutInflater returns viewGroup
        // itself, so the labels are looked up across the whole parent and the parent is returned.
        View cellView = LayoutInflater.from(context).inflate(
                smallStyle ? LayoutRes.vr_small_key_value_cell : LayoutRes.vr_key_value_cell,
                viewGroup, attachToRoot);
        // A non-null boundViews needs at least two slots: 0 receives the key label and 1 the value
        // label.
        bindKeyValue(context, cellView, smallStyle, boundViews);
        return cellView;
    }


    /**
     * Inflates and binds the views of the XML key-value-plus cell layout.
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateKeyValuePlusCell(Context context, ViewGroup viewGroup, boolean attachToRoot, TextView[] boundViews) {
        View cellView = LayoutInflater.from(context).inflate(LayoutRes.vr_key_value_cell_plus, viewGroup, attachToRoot);
        // Fills slots 0 and 1 like the key-value cell and slot 2 with the plus label, so
        // boundViews needs at least three slots.
        bindPlusValue(context, cellView, boundViews);
        return cellView;
    }

    /**
     * Inflates and binds the views of the XML six-values cell layout.
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateSixValuesCell(Context context, ViewGroup viewGroup, boolean attachToRoot, TextView[] boundViews) {
        View cellView = LayoutInflater.from(context).inflate(LayoutRes.vr_six_values_cell, viewGroup, attachToRoot);
        bindSixValues(context, cellView, boundViews);
        return cellView;
    }

    /**
     * A six-values cell showing one label and its value, the value in the theme's default text
     * colour: the row cell of the brokerage detail lists.
     */
    public static View inflateLabelValueCell(Context context, ViewGroup viewGroup, String label, String value) {
        TextView[] boundViews = new TextView[6];
        View cellView = inflateSixValuesCell(context, viewGroup, false, boundViews);
        boundViews[1].setTextColor(ContextCompat.getColor(context, ActionBarTheme.getCurrent().getDefaultTextColor()));
        boundViews[0].setText(label);
        boundViews[1].setText(value);
        ActionBarTheme.getCurrent().onStyleView(context, cellView, true, true, false);
        return cellView;
    }

    /**
     * Refills a recycled cell made by {@link #inflateLabelValueCell(Context, ViewGroup, String, String)}.
     */
    public static View bindLabelValueCell(View cellView, String label, String value) {
        TextView[] boundViews = findSixValueViews(cellView);
        boundViews[0].setText(label);
        boundViews[1].setText(value);
        return cellView;
    }

    /**
     * Same as {@link #inflateSixValuesCell(Context, ViewGroup, boolean, TextView[])} but uses
     * the layout with three images.
     */
    public static View inflateSixValuesThreeImagesCell(Context context, ViewGroup viewGroup, boolean attachToRoot, TextView[] boundViews) {
        View cellView = LayoutInflater.from(context).inflate(LayoutRes.vr_six_values_three_images_cell, viewGroup, attachToRoot);
        bindSixValues(context, cellView, boundViews);
        return cellView;
    }

    /**
     * Inflates and binds the views of the XML key-value cell layout (set into a stub).
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateKeyValueCellStub(Context context, ViewStub stubView, boolean smallStyle, TextView[] boundViews) {
        // A null stub yields null instead of throwing, so callers must check the result.
        if (stubView == null)
            return null;

        stubView.setLayoutResource(smallStyle ? LayoutRes.vr_small_key_value_cell : LayoutRes.vr_key_value_cell);
        // A ViewStub replaces itself in its parent when inflated, so each stub can be inflated
        // only once. The returned view is the inflated layout, not the stub.
        View cellView = stubView.inflate();
        bindKeyValue(context, cellView, smallStyle, boundViews);
        return cellView;
    }

    /**
     * Inflates and binds the views of the XML key-value-two-images cell layout.
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateKeyValueTwoImagesCell(Context context, ViewGroup viewGroup, boolean attachToRoot, boolean smallStyle, TextView[] boundViews) {
        View cellView = LayoutInflater.from(context).inflate(
                smallStyle ? LayoutRes.vr_small_key_value_two_images_cell : LayoutRes.vr_key_value_two_images_cell, viewGroup, attachToRoot);
        // Only the key and value labels are bound; the two images keep whatever state the layout
        // declares.
        bindKeyValue(context, cellView, smallStyle, boundViews);
        return cellView;
    }

    /**
     * The four corner labels get the tiny size; the two middle labels become normal-size marquees.
     */
    private static void bindSixValues(Context context, View cellView, TextView[] boundViews) {
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        TextView upperLeftTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_upper_left);
        theme.styleText(context, upperLeftTextView, tinyTextStyle);

        TextView upperRightTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_upper_right);
        theme.styleText(context, upperRightTextView, tinyTextStyle);

        TextView lowerLeftTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_lower_left);
        theme.styleText(context, lowerLeftTextView, tinyTextStyle);

        TextView lowerRightTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_lower_right);
        theme.styleText(context, lowerRightTextView, tinyTextStyle);

        TextView middleLeftTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_middle_left);
        theme.styleMarquee(context, middleLeftTextView, normalTextStyle, cellView);

        TextView middleRightTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_middle_right);
        theme.styleMarquee(context, middleRightTextView, normalTextStyle, cellView);

        // Slots are ordered by column, top to bottom: 0–2 are the left column (upper, middle,
        // lower) and 3–5 the right column. boundViews therefore needs six slots, and
        // findSixValueViews uses the same order.
        if (boundViews != null) {
            boundViews[0] = upperLeftTextView;
            boundViews[3] = upperRightTextView;
            boundViews[2] = lowerLeftTextView;
            boundViews[5] = lowerRightTextView;
            boundViews[1] = middleLeftTextView;
            boundViews[4] = middleRightTextView;
        }
    }

    /**
     * Row 1 selects the key-row image; every other value, negative ones included, selects the
     * value-row image. The layout must contain that image, or the call on a null view throws
     * NullPointerException.
     */
    public static void hideRowImage(View sixValuesCellView, int rowNumber) {
        ImageView imageView;
        if (rowNumber != 1)
            imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_value_row);
        else
            imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_key_row);

        imageView.setVisibility(View.GONE);
    }

    /**
     * Inflates and binds the views of the XML key-value-plus cell layout (set into a stub).
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflatePlusCellStub(Context context, ViewStub stubView, TextView[] boundViews) {
        if (stubView == null)
            return null;

        stubView.setLayoutResource(LayoutRes.vr_key_value_cell_plus);
        View cellView = stubView.inflate();
        bindPlusValue(context, cellView, boundViews);
        return cellView;
    }

    private static void bindPlusValue(Context context, View cellView, TextView[] boundViews) {
        // Passing false means the plus cell always uses the regular key and value sizes. This
        // fills slots 0 and 1 before the plus label takes slot 2.
        bindKeyValue(context, cellView, false, boundViews);

        TextView plusTextView = (TextView) cellView.findViewById(ViewIds.lbl_plus);
        ActionBarTheme.getCurrent().styleText(context, plusTextView, ActionBarTheme.TextSize.NORMAL);

        if (boundViews != null) {
            boundViews[2] = plusTextView;
        }
    }


    /**
     * Returns the text views configured inside the provided cell view previously built using
     * {@link #inflateKeyValueCell(Context, ViewGroup, boolean, boolean, TextView[])} or
     * {@link #inflateKeyValueCellStub(Context, ViewStub, boolean, TextView[])}.
     * <p>
     * If <code>plus</code> is true, includes the extra plus label (only applicable to
     * {@link #inflateKeyValuePlusCell(Context, ViewGroup, boolean, TextView[])}).
     * <p>
     * Sets all applicable views to the current theme.
     */
    public static TextView[] findKeyValueViews(View cellView, boolean plus) {
        // Always six slots, so every find method returns the same length. Slot 2 stays null unless
        // plus is true, and slots 3–5 are always null here.
        TextView[] boundViews = new TextView[6];
        boundViews[0] = (TextView) cellView.findViewById(ViewIds.lbl_key);
        boundViews[1] = (TextView) cellView.findViewById(ViewIds.lbl_value);
        if (plus)
            boundViews[2] = (TextView) cellView.findViewById(ViewIds.lbl_plus);

        // Only the marquee of each found label is reset with the current theme; text sizes stay as
        // set at inflation.
        styleViews(boundViews);
        return boundViews;
    }

    /**
     * Returns the text views configured inside the provided cell view previously built using
     * {@link #inflateSixValuesCell(Context, ViewGroup, boolean, TextView[])} or
     * {@link #inflateSixValuesThreeImagesCell(Context, ViewGroup, boolean, TextView[])}.
     * <p>
     * Sets all applicable views to the current theme.
     */
    public static TextView[] findSixValueViews(View cellView) {
        TextView[] boundViews = new TextView[6];
        boundViews[0] = (TextView) cellView.findViewById(ViewIds.lbl_value_upper_left);
        boundViews[3] = (TextView) cellView.findViewById(ViewIds.lbl_value_upper_right);
        boundViews[2] = (TextView) cellView.findViewById(ViewIds.lbl_value_lower_left);
        boundViews[5] = (TextView) cellView.findViewById(ViewIds.lbl_value_lower_right);
        boundViews[1] = (TextView) cellView.findViewById(ViewIds.lbl_value_middle_left);
        boundViews[4] = (TextView) cellView.findViewById(ViewIds.lbl_value_middle_right);

        styleViews(boundViews);
        return boundViews;
    }

    /**
     * The key is styled as plain text and the value as a marquee tied to cellView; smallStyle
     * switches both to the small size.
     */
    private static void bindKeyValue(Context context, View cellView, boolean smallStyle, TextView[] boundViews) {
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        TextView keyTextView = (TextView) cellView.findViewById(ViewIds.lbl_key);
        theme.styleText(context, keyTextView, smallStyle ? smallKeyTextStyle : keyTextStyle);

        TextView valueTextView = (TextView) cellView.findViewById(ViewIds.lbl_value);
        theme.styleMarquee(context, valueTextView, smallStyle ? smallValueTextStyle : valueTextStyle, cellView);

        if (boundViews != null) {
            boundViews[0] = keyTextView;
            boundViews[1] = valueTextView;
        }
    }

    /**
     * Same row selection as hideRowImage. The image is made visible and returned so the caller can
     * set its content.
     */
    public static ImageView showRowImage(View sixValuesCellView, int rowNumber) {
        ImageView imageView;
        if (rowNumber != 1)
            imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_value_row);
        else
            imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_key_row);

        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    /**
     * Inflates and binds the views of the XML "key-value-double-cell" cell layout.
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateDoubleKeyValueCell(Context context, ViewGroup viewGroup, boolean attachToRoot, boolean leftAlign, boolean valueLeft, TextView[] boundViews) {
        // leftAlign takes precedence; valueLeft is consulted only when leftAlign is false.
        final int resId = leftAlign ?
                LayoutRes.vr_double_key_value_cell_left : valueLeft ?
                LayoutRes.vr_double_key_value_cell_left_value : LayoutRes.vr_double_key_value_cell;
        View cellView = LayoutInflater.from(context).inflate(resId, viewGroup, attachToRoot);
        bindDoubleKeyValue(context, cellView, boundViews);
        return cellView;
    }

    /**
     * Rows count from the bottom: 0 is the lower image, 1 the middle and 2 the upper. Any other
     * number falls back to the lower image.
     */
    public static ImageView showSixRowImage(View sixValuesCellView, int rowNumber) {
        ImageView imageView;
        switch (rowNumber) {
            case 0:
                imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_lower_row);
                break;

            case 1:
                imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_middle_row);
                break;

            case 2:
                imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_upper_row);
                break;

            default:
                imageView = (ImageView) sixValuesCellView.findViewById(ViewIds.img_lower_row);
        }

        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    /**
     * Inflates and binds the views of the XML "key-value-double-cell" cell layout with two images.
     * <p>
     * Binds the views to the current {@link ActionBarTheme}.
     * <p>
     * Optionally stores the inflated views in the elements of the passed view array.
     */
    public static View inflateDoubleKeyValueTwoImagesCell(Context context, ViewGroup viewGroup, boolean attachToRoot, TextView[] boundViews) {
        View cellView = LayoutInflater.from(context).inflate(LayoutRes.vr_double_key_value_two_images_cell, viewGroup, attachToRoot);
        bindDoubleKeyValue(context, cellView, boundViews);
        return cellView;
    }

    private static void bindDoubleKeyValue(Context context, View cellView, TextView[] boundViews) {
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        TextView keyLeftTextView = (TextView) cellView.findViewById(ViewIds.lbl_key_left);
        theme.styleText(context, keyLeftTextView, keyTextStyle);

        TextView keyRightTextView = (TextView) cellView.findViewById(ViewIds.lbl_key_right);
        theme.styleText(context, keyRightTextView, keyTextStyle);

        TextView valueLeftTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_left);
        theme.styleMarquee(context, valueLeftTextView, valueTextStyle, cellView);

        TextView valueRightTextView = (TextView) cellView.findViewById(ViewIds.lbl_value_right);
        theme.styleMarquee(context, valueRightTextView, valueTextStyle, cellView);

        // boundViews needs four slots: 0 left key, 1 left value, 2 right key, 3 right value.
        // findDoubleKeyValueViews uses the same order.
        if (boundViews != null) {
            boundViews[0] = keyLeftTextView;
            boundViews[2] = keyRightTextView;
            boundViews[1] = valueLeftTextView;
            boundViews[3] = valueRightTextView;
        }
    }

    /**
     * Returns the text views configured inside the provided cell view previously built using
     * {@link #inflateDoubleKeyValueCell(Context, ViewGroup, boolean, boolean, boolean, TextView[])}.
     * <p>
     * Sets all applicable views to the current theme.
     */
    public static TextView[] findDoubleKeyValueViews(View cellView) {
        // Six slots keep the length consistent with the other find methods; slots 4 and 5 stay
        // null.
        TextView[] boundViews = new TextView[6];
        boundViews[0] = (TextView) cellView.findViewById(ViewIds.lbl_key_left);
        boundViews[2] = (TextView) cellView.findViewById(ViewIds.lbl_key_right);
        boundViews[1] = (TextView) cellView.findViewById(ViewIds.lbl_value_left);
        boundViews[3] = (TextView) cellView.findViewById(ViewIds.lbl_value_right);

        styleViews(boundViews);
        return boundViews;
    }

    /**
     * Uses the same key-row and value-row ids as showRowImage, with row 1 selecting the key-row
     * image.
     */
    public static ImageView showDoubleRowImage(View doubleKeyValueCellView, int rowNumber) {
        ImageView imageView;
        if (rowNumber != 1)
            imageView = (ImageView) doubleKeyValueCellView.findViewById(ViewIds.img_value_row);
        else
            imageView = (ImageView) doubleKeyValueCellView.findViewById(ViewIds.img_key_row);

        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    private static void styleViews(TextView[] boundViews) {
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        // Null slots are skipped, since the find methods leave unused slots empty.
        for (TextView boundView : boundViews) {
            if (boundView != null)
                theme.resetMarquee(boundView);
        }
    }
}
