package com.android.DragDropList;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.telreno.R;

/**
 * A ListView whose rows, while drag is enabled, move by dragging their drag-handle view and are
 * removed by tapping their click-remove view (ids from the drag_handle_id and click_remove_id
 * layout attributes). The moves and removals go to the SimpleDragSortCursorAdapter's drop and
 * remove. With drag disabled it is a plain ListView.
 */
public class DragSortListView extends ListView {

    private final int mDragHandleId;
    private final int mClickRemoveId;
    private boolean mDragEnabled;

    private int mDragFrom = INVALID_POSITION;
    private int mDragTo = INVALID_POSITION;
    private int mRemoveAt = INVALID_POSITION;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView);
        mDragHandleId = a.getResourceId(R.styleable.DragSortListView_drag_handle_id, 0);
        mClickRemoveId = a.getResourceId(R.styleable.DragSortListView_click_remove_id, 0);
        mDragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
        a.recycle();
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);

        if (action == MotionEvent.ACTION_DOWN) {
            mDragFrom = mDragTo = mRemoveAt = INVALID_POSITION;
            if (mDragEnabled && getAdapter() instanceof SimpleDragSortCursorAdapter) {
                if (isOnView(position, mDragHandleId, x, y)) {
                    mDragFrom = mDragTo = position;
                } else if (isOnView(position, mClickRemoveId, x, y)) {
                    mRemoveAt = position;
                }
            }
        }
        // Touches that did not start on a handle or a remove view are the ListView's own.
        if (mDragFrom == INVALID_POSITION && mRemoveAt == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }

        if (mDragFrom != INVALID_POSITION && position != INVALID_POSITION
                && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
            mDragTo = position;
        }
        if (action == MotionEvent.ACTION_UP) {
            SimpleDragSortCursorAdapter adapter = (SimpleDragSortCursorAdapter) getAdapter();
            if (mDragFrom != INVALID_POSITION) {
                if (mDragTo != mDragFrom) {
                    adapter.drop(mDragFrom, mDragTo);
                }
            } else if (position == mRemoveAt) {
                adapter.remove(mRemoveAt);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragFrom = mDragTo = mRemoveAt = INVALID_POSITION;
        }
        return true;
    }

    /** Whether (x, y) lies on the shown view with the given id inside the row at position. */
    private boolean isOnView(int position, int viewId, int x, int y) {
        if (position == INVALID_POSITION || viewId == 0) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View target = row == null ? null : row.findViewById(viewId);
        if (target == null || !target.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(target, rect);
        return rect.contains(x, y);
    }
}
