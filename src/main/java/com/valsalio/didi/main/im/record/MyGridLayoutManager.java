/*
 * Sizes a grid RecyclerView to fit its content. onMeasure has every item measured without limits
 * through measureScrapChild, adds up widths and heights span by span, and then applies the
 * parent's measure modes. The shared measuredSize array carries each item's size from
 * measureScrapChild back into the loop.
 */
package com.valsalio.didi.main.im.record;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridLayoutManager extends GridLayoutManager
{

    /**
     * Holds the width and then the height of the last measured item, margins and decoration insets
     * included. The same array is reused for every item.
     */
    private int[] measuredSize = new int[2];

    public MyGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec)
    {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int spanCount = getSpanCount();

        int childHeight = 0, childWidth = 0;
        int lineHeight = 0, lineWidth = 0;

        // In vertical orientation, widths add up within a row and the tallest item sets the row
        // height; rows then keep the widest row width and stack their heights. Horizontal
        // orientation swaps the roles. For example, span 3, vertical, four items of 100x50: row
        // one is 300x50 and row two is 100x50, giving lineWidth 300 and lineHeight 100.
        for (int i = 0; i < state.getItemCount(); i++)
        {
            // If measuring throws, measuredSize still holds the previous item's size, and that
            // size is counted for this item.
            try
            {
                measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), measuredSize);
            } catch (Exception e)
            {
            }

            // The first item of each span group starts a fresh row total.
            if (i % spanCount == 0)
            {

                childWidth = measuredSize[0];
                childHeight = measuredSize[1];
            } else
            {

                if (getOrientation() == VERTICAL)
                {
                    childWidth += measuredSize[0];
                    childHeight = Math.max(childHeight, measuredSize[1]);
                } else
                {
                    childWidth = Math.max(childWidth, measuredSize[0]);
                    childHeight += measuredSize[1];
                }
            }

            // A row is closed at its last span or at the last item, so a partly filled final row
            // is still counted.
            if ((i % spanCount == (spanCount - 1)) || (i == (getItemCount() - 1)))
            {
                if (getOrientation() == VERTICAL)
                {
                    lineWidth = Math.max(lineWidth, childWidth);

                    lineHeight += childHeight;
                } else
                {

                    lineWidth += childWidth;
                    lineHeight = Math.max(lineHeight, childHeight);
                }
            }
        }

        // EXACTLY takes the parent's size, AT_MOST caps the content size at it, and UNSPECIFIED
        // uses the content size. Height follows the same rule.
        switch (widthMode)
        {
            case View.MeasureSpec.EXACTLY:
            {
                width = widthSize;
                break;
            }
            case View.MeasureSpec.AT_MOST:
            {
                width = Math.min(widthSize, lineWidth);
                break;
            }
            case View.MeasureSpec.UNSPECIFIED:
            {
                width = lineWidth;
                break;
            }
        }

        switch (heightMode)
        {
            case View.MeasureSpec.EXACTLY:
            {
                height = heightSize;
                break;
            }
            case View.MeasureSpec.AT_MOST:
            {
                height = Math.min(heightSize, lineHeight);
                break;
            }
            case View.MeasureSpec.UNSPECIFIED:
            {
                height = lineHeight;
                break;
            }
        }
        setMeasuredDimension(width, height);

    }

    /**
     * Gets the view for the position from the recycler and measures it against the given specs
     * less this manager's padding and the view's layout params. It then adds margins and item
     * decoration insets, and returns the view to the recycler so it can be reused.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension)
    {

        View view = recycler.getViewForPosition(position);
        if (view != null)
        {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft()
                    + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop()
                    + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);

            int w = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            int h = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            measuredDimension[0] = w;
            measuredDimension[1] = h;

            Rect decorInsets = new Rect();
            calculateItemDecorationsForChild(view, decorInsets);
            measuredDimension[0] += decorInsets.left;
            measuredDimension[0] += decorInsets.right;
            measuredDimension[1] += decorInsets.top;
            measuredDimension[1] += decorInsets.bottom;
            recycler.recycleView(view);
        }
    }
}
