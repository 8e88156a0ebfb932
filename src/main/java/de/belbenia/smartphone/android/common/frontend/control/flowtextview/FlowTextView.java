package de.belbenia.smartphone.android.common.frontend.control.flowtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that draws its text around its visible child views (e.g. an image aligned
 * left, right or top). Each line takes the width that no child covers at the line's height.
 * Link spans (URLSpan) become touch regions, handled by a FlowTouchListener.
 */
public class FlowTextView extends RelativeLayout implements RegionProvider {

  private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
  private final List<TouchRegion> regions = new ArrayList<TouchRegion>();
  private final FlowTouchListener touchListener = new FlowTouchListener(this);
  private CharSequence text = "";

  public FlowTextView(Context context) {
    this(context, null);
  }

  public FlowTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    paint.setColor(Color.BLACK);
    paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
    setOnTouchListener(touchListener);
  }

  public void setText(CharSequence text) {
    this.text = text == null ? "" : text;
    requestLayout();
    invalidate();
  }

  public CharSequence getText() {
    return text;
  }

  /** @param size text size in pixels */
  public void setTextSize(int size) {
    paint.setTextSize(size);
    requestLayout();
    invalidate();
  }

  public void setTextClickListener(TextClickListener listener) {
    touchListener.setListener(listener);
  }

  @Override
  public List<TouchRegion> getRegions() {
    return regions;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int wanted = layoutText(null, getMeasuredWidth());
    if (wanted > getMeasuredHeight() && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
      setMeasuredDimension(getMeasuredWidth(), wanted);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    layoutText(canvas, getWidth());
  }

  /**
   * Breaks the text into lines that leave out the children's rectangles, drawing them when a
   * canvas is given. Returns the height used, padding included.
   */
  private int layoutText(Canvas canvas, int width) {
    if (canvas != null) {
      regions.clear();
    }
    if (width <= getPaddingLeft() + getPaddingRight()) {
      // Not laid out yet: nothing can be placed.
      return getPaddingTop() + getPaddingBottom();
    }
    String plain = text.toString();
    Paint.FontMetrics metrics = paint.getFontMetrics();
    float lineHeight = metrics.descent - metrics.ascent + metrics.leading;
    float y = getPaddingTop();
    int pos = 0;
    int length = plain.length();
    while (pos < length) {
      if (plain.charAt(pos) == '\n') {
        if (pos == 0 || plain.charAt(pos - 1) == '\n') {
          // An empty line still takes its height.
          y += lineHeight;
        }
        pos++;
        continue;
      }
      float left = getPaddingLeft();
      float right = width - getPaddingRight();
      boolean covered = false;
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child.getVisibility() == GONE || y + lineHeight <= child.getTop() || y >= child.getBottom()) {
          continue;
        }
        covered = true;
        // A child takes the side of the line it is nearer to.
        if (child.getLeft() - left > right - child.getRight()) {
          right = Math.min(right, child.getLeft());
        } else {
          left = Math.max(left, child.getRight());
        }
      }
      if (covered && right - left < paint.measureText("W")) {
        // No room next to the children at this height: move below them.
        y += lineHeight;
        continue;
      }
      int end = plain.indexOf('\n', pos);
      if (end < 0) {
        end = length;
      }
      int count = paint.breakText(plain, pos, end, true, right - left, null);
      if (pos + count < end) {
        // Break after the last space that fits, if there is one.
        int space = plain.lastIndexOf(' ', pos + count);
        if (space > pos) {
          count = space - pos + 1;
        }
      }
      count = Math.max(count, 1);
      if (canvas != null) {
        canvas.drawText(plain, pos, pos + count, left, y - metrics.ascent, paint);
        addLinkRegions(pos, pos + count, plain, left, y, lineHeight);
      }
      pos += count;
      y += lineHeight;
    }
    return (int) Math.ceil(y + getPaddingBottom());
  }

  private void addLinkRegions(int start, int end, String plain, float left, float y, float lineHeight) {
    if (!(text instanceof Spanned)) {
      return;
    }
    Spanned spanned = (Spanned) text;
    for (URLSpan span : spanned.getSpans(start, end, URLSpan.class)) {
      int from = Math.max(start, spanned.getSpanStart(span));
      int to = Math.min(end, spanned.getSpanEnd(span));
      float x = left + paint.measureText(plain, start, from);
      float w = paint.measureText(plain, from, to);
      regions.add(new TouchRegion(x, y, w, lineHeight, span.getURL()));
    }
  }
}
