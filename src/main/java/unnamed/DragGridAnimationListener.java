/*
 * Watches a drag grid's item-shift animations. It marks the grid busy when one starts, and when
 * the animation matching the grid's last recorded tag ends, it commits the move to the adapter.
 */
package unnamed;

import android.view.animation.Animation;

import com.yixia.girl.ui.view.draggridview.DragGridView;

public class DragGridAnimationListener
    implements Animation.AnimationListener {

  final DragGridView grid;

  public DragGridAnimationListener(DragGridView dragGridView) {
    grid = dragGridView;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    DragGridView.setAnimationRunning(grid, true);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Only the animation whose toString equals the last tag (ignoring case) commits the swap, so
    // the adapter changes once per drop. The adapter must be a BaseListAdapter.
    if (animation.toString().equalsIgnoreCase(DragGridView.getLastAnimationTag(grid))) {
      ((BaseListAdapter) grid.getAdapter()).swapItems(DragGridView.getDragPosition(grid), DragGridView.getDropPosition(grid));
      // The drop position becomes the new drag position, so the next shift starts from there.
      DragGridView.setDragPosition(grid, DragGridView.getDropPosition(grid));
      grid.currentPosition = DragGridView.getDropPosition(grid);
      DragGridView.setAnimationRunning(grid, false);
    }
  }

}
