/*
 * Stand-in for the drag-and-drop list view that the account editor uses under this package name
 * (a renamed third-party widget that no registry serves). A long press on a draggable row that the
 * drag listener accepts starts a drag; while the finger moves the listener hears the old and new
 * row, and lifting the finger hands the start and end row to the drop listener. Near the top or
 * bottom edge the list scrolls.
 */
package widget.touch.dnd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DraggableListView extends ListView {

    /** Decides which rows may be dragged and hears where a dragged row is. */
    public interface DragListener {
        boolean isAccountItem(int position);

        void onDragPositionChanged(int oldPosition, int newPosition);
    }

    /** Gets the start and end row of a finished drag. */
    public interface DropListener {
        void moveAccount(int from, int to);
    }

    private final int upScrollHeight;
    private final int downScrollHeight;
    private DragListener dragListener;
    private DropListener dropListener;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;

    /**
     * @param upScrollHeight   height of the band at the top that scrolls up while dragging
     * @param downScrollHeight height of the band at the bottom that scrolls down while dragging
     */
    public DraggableListView(Context context, AttributeSet attrs, int upScrollHeight, int downScrollHeight) {
        super(context, attrs);
        this.upScrollHeight = upScrollHeight;
        this.downScrollHeight = downScrollHeight;
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isDraggable(position) || (dragListener != null && !dragListener.isAccountItem(position))) {
                    return false;
                }
                dragFrom = position;
                dragTo = position;
                return true;
            }
        });
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    /** Subclasses decide which rows may be dragged at all; every row may by default. */
    public boolean isDraggable(int position) {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), y);
                if (position != INVALID_POSITION && position != dragTo) {
                    if (dragListener != null) {
                        dragListener.onDragPositionChanged(dragTo, position);
                    }
                    dragTo = position;
                }
                if (y < upScrollHeight) {
                    smoothScrollBy(-upScrollHeight / 2, 50);
                } else if (y > getHeight() - downScrollHeight) {
                    smoothScrollBy(downScrollHeight / 2, 50);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                int to = dragTo;
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                if (dropListener != null) {
                    dropListener.moveAccount(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                dragTo = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }
}
