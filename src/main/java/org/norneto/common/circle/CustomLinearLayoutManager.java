/*
 * Measures a linear RecyclerView so it can wrap all of its items. onMeasure measures every item
 * through measureItem, which stores the item's size plus margins in childSize. Along the
 * orientation it sums every item; across it, it uses the first item's size. A parent spec in
 * EXACTLY mode keeps the parent's size instead.
 */
package org.norneto.common.circle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.norneto.common.util.LogUtil;

/**
 * 重新度量自己的大小
 */

public class CustomLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = CustomLinearLayoutManager.class.getSimpleName();
    /**
     * Holds the last measured width and height; if an item cannot be measured, the previous values
     * stay and are counted again.
     */
    private int[] childSize = new int[2];

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 测量单个子项的尺寸
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthMeasureSpec, int heightMeasureSpec, int[] measuredDimension, RecyclerView.State state) {
        try {
            // An empty layout state leaves childSize untouched.
            if (state.getItemCount() == 0)
                return;

            View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Padding is taken out of the given spec before the child's own layout size
                // applies, and margins are added after measuring.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);

                child.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                measuredDimension[1] = (child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin);
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            // Any failure is logged at info priority with an empty message, and the item keeps the
            // prior childSize.
            LogUtil.infoWithError(TAG,"", e);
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

        for (int i = 0; i < getItemCount(); i++) {
            // 每个item的widthSpec 和 heightSpec
            int widthSpecForItem = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int heightSpecForItem = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            // For a vertical list of three items 40, 50 and 60 pixels tall including margins,
            // blockHeight ends at 150 and blockWidth is the first item's width.
            measureItem(recycler, i, widthSpecForItem, heightSpecForItem, childSize, state);
            // 0 表示横向
            if (getOrientation() == 0) {
                // 如果是横向布局
                blockWidth += childSize[0];
                // Only get the height of the first item
                if (i == 0) {
                    blockHeight = childSize[1];
                }
            } else {
                // 如果是纵向布局
                blockHeight += childSize[1];
                // Only get the width of the first item
                if (i == 0) {
                    blockWidth = childSize[0];
                }
            }
        }
        // Final sizes reuse the mode variables: EXACTLY keeps the parent's size, while AT_MOST and
        // UNSPECIFIED take the summed block size, even when it exceeds an AT_MOST limit.
        widthMode = (widthMode == View.MeasureSpec.EXACTLY ? sizeWidth : blockWidth);
        heightMode = (heightMode == View.MeasureSpec.EXACTLY ? sizeHeight : blockHeight);
        setMeasuredDimension(widthMode, heightMode);
    }

}
