/*
 * List adapter for the discover screen. It shows an optional recent row built from the stored
 * history, then one row per group in the supplied list, then a final check-all row. Each row lays
 * out three equal-width cells holding an icon and a name. Cell clicks and check-all clicks go to
 * the listeners set by the caller. Row views are rebuilt on every getView call; only the check-all
 * view is reused.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryColumnAdapter extends BaseAdapter {

    public interface OnColumnClickListener {
        void onColumnClick(int index, StatusResult.Item item);
    }

    public interface OnCheckAllClickListener {
        void onCheckAllClick();
    }

    /**
     * View type ids; getViewTypeCount returns 3 to cover them.
     */
    private static final int TYPE_RECENT = 0;
    private static final int TYPE_ROW = 1;
    private static final int TYPE_CHECK_ALL = 2;
    /**
     * Index handed to the click listener for every cell of the recent row, in place of a grid
     * position.
     */
    private static final int INDEX_RECENT = 10;

    private final Context context;
    private final float density;
    /**
     * Never null, because setRows replaces a null argument with an empty list, so getCount and
     * getView can use it directly.
     */
    private ArrayList<ArrayList<StatusResult.Item>> rows = new ArrayList<ArrayList<StatusResult.Item>>();
    private boolean hasRecent;
    private OnColumnClickListener onColumnClickListener;
    private OnCheckAllClickListener onCheckAllClickListener;

    public DiscoveryColumnAdapter(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnColumnClickListener(OnColumnClickListener listener) {
        onColumnClickListener = listener;
    }

    public void setOnCheckAllClickListener(OnCheckAllClickListener listener) {
        onCheckAllClickListener = listener;
    }

    public void setHasRecent(boolean hasRecent) {
        this.hasRecent = hasRecent;
        notifyDataSetChanged();
    }

    public void setRows(ArrayList<ArrayList<StatusResult.Item>> rows) {
        this.rows = rows != null ? rows : new ArrayList<ArrayList<StatusResult.Item>>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the recent row if enabled, the data rows, and one check-all row. With recent on
        // and 2 rows that gives 4 positions: 0 recent, 1 and 2 rows, 3 check-all. With no data,
        // the check-all row still appears.
        return (hasRecent ? 1 : 0) + rows.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts past the recent row; the recent and check-all positions fall outside the row
        // range and return null.
        int rowIndex = position - (hasRecent ? 1 : 0);
        return rowIndex >= 0 && rowIndex < rows.size() ? rows.get(rowIndex) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasRecent && position == 0) {
            return TYPE_RECENT;
        }
        // The last position is always check-all, and every position between is a data row.
        return position == getCount() - 1 ? TYPE_CHECK_ALL : TYPE_ROW;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_CHECK_ALL) {
            // Reuses the old view only when it is a TextView, which only the check-all type
            // produces here.
            TextView checkAll = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            checkAll.setText("查看全部栏目");
            checkAll.setGravity(Gravity.CENTER);
            checkAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkAll.setTextColor(0xFF666666);
            checkAll.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            // A new listener is attached on each bind and reads the field at click time, so a
            // listener set later still receives the click.
            checkAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (onCheckAllClickListener != null) {
                        onCheckAllClickListener.onCheckAllClick();
                    }
                }
            });
            return checkAll;
        }
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.VERTICAL);
        rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        List<StatusResult.Item> items;
        int firstIndex;
        if (type == TYPE_RECENT) {
            TextView title = new TextView(context);
            title.setText("最近浏览");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(0xFF999999);
            int padding = (int) (10 * density);
            title.setPadding(padding, padding, padding, 0);
            rowView.addView(title);
            // Re-reads the history cache each time the row is drawn and shows at most its first
            // three entries.
            items = DiscoverApi.getHistory();
            firstIndex = -1;
        } else {
            items = rows.get(position - (hasRecent ? 1 : 0));
            // Numbers cells as three per row: row index 2 gives indices 6, 7 and 8.
            firstIndex = (position - (hasRecent ? 1 : 0)) * 3;
        }
        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            // Missing items leave empty cells, so a short last row or history keeps the
            // three-column widths.
            StatusResult.Item item = items != null && i < items.size() ? items.get(i) : null;
            View cell = createCell(item, firstIndex < 0 ? INDEX_RECENT : firstIndex + i);
            // Zero width with weight 1 splits the row into equal thirds.
            cells.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        }
        rowView.addView(cells);
        return rowView;
    }

    private View createCell(final StatusResult.Item item, final int index) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (10 * density);
        cell.setPadding(0, padding, 0, padding);
        // An empty cell keeps only its padding and gets no click handler.
        if (item == null) {
            return cell;
        }
        SimpleDraweeView icon = new SimpleDraweeView(context);
        // A null or empty icon URL leaves the image without a source, but the 48 dp square is
        // still reserved.
        if (StringUtils.isNotEmpty(item.icon)) {
            icon.setImageURI(Uri.parse(item.icon));
        }
        int size = (int) (48 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(item.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(0xFF23232B);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        name.setPadding(0, padding / 2, 0, 0);
        cell.addView(name);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (onColumnClickListener != null) {
                    onColumnClickListener.onColumnClick(index, item);
                }
            }
        });
        return cell;
    }
}
