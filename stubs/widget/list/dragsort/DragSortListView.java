/*
 * Stand-in for the drag-and-sort list view that the settings screen uses under this package name
 * (a renamed third-party widget that no registry serves). A long press on a draggable row starts a
 * drag, the row under the finger is reported while moving, and lifting the finger reports the move
 * from the start row to the row under the finger. Near the top or bottom edge the list scrolls.
 */
package widget.list.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /** Asked before a drag starts and told of the row under the finger while dragging. */
    public interface DragListener {
        boolean canDrag(int position);

        void onDragStarted(int from, int to);
    }

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void onItemMoved(int from, int to);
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
    public DragSortListView(Context context, AttributeSet attrs, int upScrollHeight, int downScrollHeight) {
        super(context, attrs);
        this.upScrollHeight = upScrollHeight;
        this.downScrollHeight = downScrollHeight;
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(position);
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
    public boolean isRowDraggable(int position) {
        return true;
    }

    private boolean startDrag(int position) {
        if (!isRowDraggable(position) || (dragListener != null && !dragListener.canDrag(position))) {
            return false;
        }
        dragFrom = position;
        dragTo = position;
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
                if (position != INVALID_POSITION && position != dragTo && isRowDraggable(position)) {
                    dragTo = position;
                    if (dragListener != null) {
                        dragListener.onDragStarted(dragFrom, dragTo);
                    }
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
                    dropListener.onItemMoved(from, to);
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
