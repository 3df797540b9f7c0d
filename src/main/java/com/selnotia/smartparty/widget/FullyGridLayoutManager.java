package com.selnotia.smartparty.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for photo grids placed inside a scrolling form. With auto-measure on, a
 * RecyclerView of wrap_content height measures all its rows, so the whole grid shows.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}
