/*
 * Starts a drag when a grid item is long-pressed. It records the pressed position on the grid,
 * measures the item and the grid's row count, and snapshots the item into a bitmap. It hands that
 * bitmap to the grid's startDrag and then hides the original cell, so only the floating copy
 * shows. The touch event given at construction supplies the press coordinates, so it must be the
 * event of the current press.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yixia.girl.ui.view.draggridview.DragGridView;
import com.yixia.star.R;

public class DragGridLongClickListener implements AdapterView.OnItemLongClickListener {
    final DragGridView gridView;
    final MotionEvent touchEvent;

    public DragGridLongClickListener(DragGridView gridView, MotionEvent touchEvent) {
        this.gridView = gridView;
        this.touchEvent = touchEvent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // These are relative to the grid; the raw coordinates further down give the position on
        // screen.
        final int x = (int) touchEvent.getX();
        final int y = (int) touchEvent.getY();


        DragGridView.setHiddenPosition(gridView, position);
        gridView.dragPosition = position;


        // Positions 0 and 1 are never dragged.
        if (DragGridView.getHiddenPosition(gridView) <= 1) {
            return false;
        }

        // The child index is the adapter position minus the first visible position, because the
        // grid only holds views for visible rows.
        ViewGroup viewGroup = (ViewGroup) gridView.getChildAt(gridView.dragPosition - gridView.getFirstVisiblePosition());
        TextView title = (TextView) viewGroup.findViewById(R.id.title);
        title.setSelected(true);
        title.setEnabled(false);


        DragGridView.setItemHeight(gridView, viewGroup.getHeight());
        DragGridView.setItemWidth(gridView, viewGroup.getWidth());

        DragGridView.setItemCount(gridView, gridView.getCount());
        int quotient = DragGridView.getItemCount(gridView) / gridView.getNumColumns();
        // Rounds up. With 7 items in 3 columns the quotient is 2 and the remainder is 1, so there
        // are 3 rows.
        DragGridView.setRowCount(gridView, DragGridView.getItemCount(gridView) % gridView.getNumColumns() > 0 ? quotient + 1 : quotient);

        if (gridView.dragPosition != AdapterView.INVALID_POSITION) {
            DragGridView.setLeftOffset(gridView, gridView.downX - viewGroup.getLeft());
            DragGridView.setTopOffset(gridView, gridView.downY - viewGroup.getTop());

            // The gap between screen and view coordinates, which is where the grid sits on screen.
            gridView.dragOffsetX = (int) (touchEvent.getRawX() - x);
            gridView.dragOffsetY = (int) (touchEvent.getRawY() - y);

            DragGridView.setDragView(gridView, viewGroup);

            // Clearing and then enabling the drawing cache makes getDrawingCache render the item
            // afresh with the drag colour. createBitmap copies the result, so the snapshot
            // outlives the cache.
            viewGroup.destroyDrawingCache();
            viewGroup.setDrawingCacheEnabled(true);
            viewGroup.setBackgroundColor(DragGridView.getDragColor(gridView));
            Bitmap bm = Bitmap.createBitmap(viewGroup.getDrawingCache());

            DragGridView.getVibrator(gridView).vibrate(50L);
            gridView.startDrag(bm, (int) touchEvent.getRawX(), (int) touchEvent.getRawY());
            viewGroup.setVisibility(View.INVISIBLE);
            DragGridView.setDragging(gridView, false);
            // Stops parent views from taking over the touch stream during the drag.
            gridView.requestDisallowInterceptTouchEvent(true);

            return true;
        }
        return false;
    }
}
