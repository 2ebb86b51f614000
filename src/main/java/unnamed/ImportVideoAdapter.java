/*
 * RecyclerView adapter for a row of ShareInfo thumbnails with one selected position. Each bound
 * holder gets a ThumbnailClickListener that notifies the listener, stores the new index and moves
 * the highlight; the adapter keeps each background view it binds so clearSelection can unhighlight
 * them all. Binding the selected position fires that click, so the listener hears the current
 * selection whenever its row is bound.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

public class ImportVideoAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before the row at selectedIndex is bound, because binding that row performs a
     * click that calls it.
     */
    protected ItemSelectListener listener;
    /**
     * Starts at 0, so the first item is selected and reported once it is bound.
     */
    int selectedIndex;
    private List<ShareInfo> items;
    /**
     * Grows with each distinct holder background seen in bindItem and is not trimmed in this
     * class; contains keeps out duplicates.
     */
    private ArrayList<SimpleDraweeView> thumbnails;

    public interface ItemSelectListener {
        void onItemSelected(ShareInfo shareInfo);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView background;
        public SimpleDraweeView thumbnail;

        public ItemHolder(View itemView) {
            super(itemView);
            this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.filling_img);
            this.background = (SimpleDraweeView) itemView.findViewById(R.id.filling_img_bg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ItemHolder) viewHolder, i);
    }

    public ImportVideoAdapter(List<ShareInfo> list) {
        this.items = list;
        this.thumbnails = new ArrayList();
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(View.inflate(parent.getContext(), R.layout.import_video_layout_filling_item, null));
    }

    public void bindItem(ItemHolder holder, int position) {
        // The holder is stored as the thumbnail's tag.
        holder.thumbnail.setTag(holder);
        if (!this.thumbnails.contains(holder.background)) {
            this.thumbnails.add(holder.background);
        }
        ShareInfo item = (ShareInfo) this.items.get(position);
        // Only a nonempty URL starting with "http" is parsed directly; null items, empty URLs and
        // other strings go through ImageUrlUtils.getImageUri, with null passed for a null item.
        if (item == null || !StringUtils.isNotEmpty(item.url) || !item.url.startsWith("http")) {
            holder.thumbnail.setImageURI(ImageUrlUtils.getImageUri(item == null ? null : item.url));
        } else {
            holder.thumbnail.setImageURI(Uri.parse(item.url));
        }
        // A new listener per bind captures this position and holder, so a recycled view reports
        // the item it now shows.
        holder.thumbnail.setOnClickListener(new ThumbnailClickListener(this, item, position, holder));
        if (position == this.selectedIndex) {
            holder.background.setSelected(true);
            // performClick runs the listener at once, which clears every tracked background and
            // highlights this one again.
            holder.thumbnail.performClick();
        } else {
            holder.background.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Unhighlights all tracked backgrounds, including those of holders now off screen.
     */
    public void clearSelection() {
        for (int i = 0; i < this.thumbnails.size(); i++) {
            ((SimpleDraweeView) this.thumbnails.get(i)).setSelected(false);
        }
    }
}
