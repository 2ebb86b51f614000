/*
 * Item click listener bound to a drag grid. It keeps the grid but its onItemClick takes no action.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.yixia.girl.ui.view.draggridview.DragGridView;

public class DragGridItemClickListener
    implements AdapterView.OnItemClickListener {

  final DragGridView grid;

  public DragGridItemClickListener(DragGridView gridview) {
    grid = gridview;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
  }

}
