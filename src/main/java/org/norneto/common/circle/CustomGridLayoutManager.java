/*
 * Measures a RecyclerView grid so its size can wrap its content. onMeasure measures the items one
 * by one through measureItem, which writes each item's size plus margins into the shared childSize
 * array. Along the scrolling axis it adds the size of the first item of every row or column;
 * across it, it takes the first item's size. The result replaces a dimension only when the
 * parent's spec for it is not EXACTLY.
 */
package org.norneto.common.circle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自定义高度的GridLayoutManager
 */

public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer reused across items: index 0 is width, 1 is height. When measureItem returns
     * early or fails, it keeps the previous item's values, which onMeasure then counts again.
     */
    private int[] childSize = new int[2];

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 测量单个子项的尺寸
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthMeasureSpec, int heightMeasureSpec, int[] measuredDimension, RecyclerView.State state) {
        // Nothing is measured when the layout state has no items, and positions past the adapter's
        // count are skipped; both leave measuredDimension unchanged.
        if (state.getItemCount() == 0)
            return;

        if(position >= getItemCount()){
            return;
        }

        try {
            View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Child specs subtract this manager's padding from the given spec and honour the
                // child's layout width and height; margins are added after measuring, so
                // measuredDimension holds the space the item takes.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);

                child.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                measuredDimension[1] = (child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin);
                // The view was taken from the recycler only to be measured, so it goes back to the
                // pool for reuse.
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);
        int blockWidth = 0;
        int blockHeight = 0;

        final int itemCount = getItemCount();
        final int columnCount = getSpanCount();

        for (int i = 0; i < itemCount; i++) {
            // 每个item的widthSpec 和 heightSpec
            int widthSpecForItem = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int heightSpecForItem = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureItem(recycler, i, widthSpecForItem, heightSpecForItem, childSize, state);
            // 0 表示横向
            if (getOrientation() == 0) {
                // 如果是横向布局
                if (i % columnCount == 0) {
                    // 每一列加宽
                    blockWidth += childSize[0];
                }
                // Only get the height of the first item
                if (i == 0) {
                    blockHeight = childSize[1];
                }
            } else {
                // 如果是纵向布局
                if (i % columnCount == 0) {
                    // 每一行都加高
                    blockHeight += childSize[1];
                }
                // Only get the width of the first item
                if (i == 0) {
                    blockWidth = childSize[0];
                }
            }
        }
        // widthMode and heightMode are reused to hold the final sizes: the parent's size when its
        // mode is EXACTLY, otherwise the summed block size.
        widthMode = (widthMode == View.MeasureSpec.EXACTLY ? sizeWidth : blockWidth);
        heightMode = (heightMode == View.MeasureSpec.EXACTLY ? sizeHeight : blockHeight);
        setMeasuredDimension(widthMode, heightMode);
    }

}
