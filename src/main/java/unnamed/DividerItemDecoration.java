/*
 * RecyclerView decoration that paints one drawable as a strip under each attached child and as a
 * bar along its right edge, and reserves that much room for every item. The constructor caches the
 * drawable's intrinsic height and width. onDraw paints the horizontal strips through drawVertical
 * and the vertical bars through drawHorizontal. getItemOffsets insets each item's right and bottom
 * by the same intrinsic sizes, so the painting lands in space the layout left empty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;

    public DividerItemDecoration(Context context, int drawableId) {
        // A drawable without an intrinsic size reports -1 here, which would carry into the bounds
        // and offsets below.
        this.divider = DrawableUtils.getDrawable(context, drawableId);
        this.dividerHeight = divider.getIntrinsicHeight();
        this.dividerWidth = divider.getIntrinsicWidth();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawVertical(c, parent);
            drawHorizontal(c, parent);
    }

    /**
     * Gives the column count for grid and staggered grid managers and -1 for any other manager,
     * such as a linear one.
     */
    private int getSpanCount(RecyclerView parent) {
        // 计算列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount =((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();

        }
        return spanCount;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip spans the child plus its side margins plus one divider width, so it also
            // fills the corner under the right-hand bar. For example, a child from 0 to 100 with a
            // 4px divider gives a strip from 0 to 104.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The bar runs the child's full height including its vertical margins and is
            // dividerWidth wide, starting just past the right margin.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();

        // Right and bottom insets equal the drawable's size, matching exactly where drawVertical
        // and drawHorizontal paint.
        outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

}
