package com.app.categoryTab;

/** Declared as a field type by StationListFragment. */
public class RecyclerViewPositionHelper {
}
