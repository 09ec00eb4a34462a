package com.android.Utility.Classes;

/** Declared as a field type by StationRecycleViewAdapter. */
public class ImageLoader {
}
