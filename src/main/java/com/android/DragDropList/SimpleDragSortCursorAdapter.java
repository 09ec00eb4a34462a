package com.android.DragDropList;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import java.util.ArrayList;

/**
 * Cursor adapter over one row layout whose rows can be reordered and removed without touching the
 * cursor: list positions are mapped to cursor positions, and removed cursor rows are left out.
 * Subclasses bind the rows in bindView.
 */
public abstract class SimpleDragSortCursorAdapter extends ResourceCursorAdapter {

    /** List position to cursor position; a position without an entry maps to itself. */
    protected SparseIntArray mListMapping = new SparseIntArray();

    /** Cursor positions that are no longer shown. */
    protected ArrayList<Integer> mRemovedCursorPositions = new ArrayList<>();

    public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, int flags) {
        super(context, layout, c, flags);
    }

    @Override
    public int getCount() {
        return super.getCount() - mRemovedCursorPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(mListMapping.get(position, position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(mListMapping.get(position, position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(mListMapping.get(position, position), convertView, parent);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        resetMapping();
        super.changeCursor(cursor);
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        resetMapping();
        return super.swapCursor(newCursor);
    }

    private void resetMapping() {
        mListMapping.clear();
        mRemovedCursorPositions.clear();
    }

    /**
     * Drops the entries that say nothing: those mapping a position to itself and those past the
     * end of the list.
     */
    public void cleanMapping() {
        int count = getCount();
        for (int i = mListMapping.size() - 1; i >= 0; i--) {
            int position = mListMapping.keyAt(i);
            if (position >= count || position == mListMapping.valueAt(i)) {
                mListMapping.removeAt(i);
            }
        }
    }

    /** Moves the row at list position from to list position to. */
    public void drop(int from, int to) {
        if (from == to) {
            return;
        }
        int cursorFrom = mListMapping.get(from, from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            mListMapping.put(i, mListMapping.get(i + step, i + step));
        }
        mListMapping.put(to, cursorFrom);
        cleanMapping();
        notifyDataSetChanged();
    }

    /** Leaves the row at list position which out of the list. */
    public void remove(int which) {
        int cursorPosition = mListMapping.get(which, which);
        if (!mRemovedCursorPositions.contains(cursorPosition)) {
            mRemovedCursorPositions.add(cursorPosition);
        }
        int count = getCount();
        for (int i = which; i < count; i++) {
            mListMapping.put(i, mListMapping.get(i + 1, i + 1));
        }
        mListMapping.delete(count);
        cleanMapping();
        notifyDataSetChanged();
    }
}
