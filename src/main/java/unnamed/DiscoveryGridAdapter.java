/*
 * Feeds a grid with one cell per StatusResult.Item, each showing an icon, a name and a badge for
 * live entries. getView builds or recycles a cell and keeps its child views in a ViewHolder stored
 * as the view's tag. It also gives the icon a DiscoveryItemClickListener, which passes the item to
 * the listener set through setItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.star.R;

import java.util.ArrayList;

public class DiscoveryGridAdapter extends BaseAdapter{


    private Context context;
    /**
     * The caller's list reference is kept, not copied, so getCount and getView read whatever that
     * list holds when they run.
     */
    private ArrayList<StatusResult.Item> items;
    private LayoutInflater inflater;
    public interface OnItemClickListener {
        void onItemClick(StatusResult.Item item);
    }

    /**
     * Package-private so DiscoveryItemClickListener can reach it; it must be set before any icon
     * is clicked, because the click path calls it directly.
     */
    OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DiscoveryGridAdapter(Context context, ArrayList<StatusResult.Item> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled cell, so one is inflated and gets its
        // holder as tag; later reuse then skips the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.checked_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.discovery_icon);
            viewHolder.tipIcon = (SimpleDraweeView) convertView.findViewById(R.id.discovery_tips);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.discovery_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StatusResult.Item item = items.get(position);
        viewHolder.icon.setBackgroundResource(R.drawable.discovery_icon_default);
        viewHolder.icon.setImageURI(ImageUrlUtils.toUri(item.icon));
        viewHolder.icon.setOnClickListener(new DiscoveryItemClickListener(this, item));
        // Both branches set the badge because a recycled cell keeps the visibility of the item it
        // showed before; item.type must not be null.
        if(item.type.equals("live")){
            viewHolder.tipIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tipIcon.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(item.name);
        return convertView;
    }

    public class ViewHolder {
        public SimpleDraweeView icon;
        public SimpleDraweeView tipIcon;
        public TextView nameView;
    }

}
