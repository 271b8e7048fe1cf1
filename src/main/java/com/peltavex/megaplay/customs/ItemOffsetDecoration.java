/*
 * RecyclerView decoration that pads every item by the same pixel amount on all four sides, read
 * from a dimension resource.
 */
package com.peltavex.megaplay.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;


    private ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With an offset of 8 px, two neighbouring items end up 16 px apart, since each
        // contributes its own 8.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }
}
