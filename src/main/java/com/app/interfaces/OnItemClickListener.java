/*
 * Callback that receives the clicked view and its position.
 */
package com.app.interfaces;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
