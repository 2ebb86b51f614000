/*
 * Shows a reorderable list of categories, each with a title and an image, and reports drag
 * reorders. Items are copied into an internal list. When binding, the first two positions get
 * fixed backgrounds and no touch listener, while later positions get an image and a touch listener
 * built from this adapter and the holder. Drags call onItemMoved, which swaps entries and records
 * the first source and the latest target. onItemClear then passes that span to the ItemMoveAdapter
 * and resets it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> implements ItemTouchActionListener {


    private Context context;
    final ItemMoveAdapter moveListener;
    private final List<CategoryItem> items = new ArrayList<>();
    //动画移动item的from和to
    private int dragFrom;
    private int dragTo;

    View.OnClickListener itemClickListener;

    private View.OnClickListener innerClickListener = new CategoryClickListener(this);

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The list passed in is copied, so later changes to it don't reach the adapter; null or empty
     * input leaves the adapter empty.
     */
    public CategoryAdapter(Context context, ItemMoveAdapter moveListener, List<CategoryItem> items) {
        this.context = context;
        this.moveListener = moveListener;
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    public CategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.homepage_category_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(holderView);
        // Every icon shares one click listener, which is given this adapter.
        holder.icon.setOnClickListener(innerClickListener);
        return holder;
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        // The position tag stays only when the item or its category is null; otherwise the
        // category name below replaces it.
        holder.icon.setTag(position);
        CategoryItem item = items.get(position);

        if(item != null && item.category != null) {
            holder.icon.setTag(item.category.name);
            holder.title.setText(items.get(position).category.name);

            // The first two positions get fixed backgrounds, and no image is set for them here.
            if(position == 0){
                holder.itemRoot.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.category_notmoved_bg0));
            } else if (position == 1){
                holder.itemRoot.setBackgroundResource(R.drawable.category_notmove_bg1);
            }else{
                holder.itemRoot.setBackgroundColor(context.getResources().getColor(R.color.white));
                // A non-empty icon string is loaded as a URI; otherwise the item's local drawable
                // resource is used.
                if(StringUtils.isNotEmpty(item.category.icon)){
                    holder.icon.setImageURI(Uri.parse(item.category.icon));
                }else{
                    holder.icon.setImageResource(item.iconRes);
                }
            }
        }
        // Only positions from 2 upward get a touch listener.
        if(position != 0 && position != 1)
            holder.icon.setOnTouchListener(new CategoryTouchListener(this, holder));
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public void onItemDismissed(int position) {
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Only the first source of a drag is kept: moves 5→4 then 4→3 leave dragFrom 5 and dragTo
        // 3.
        if (dragFrom == 0) {
            dragFrom = fromPosition;
        }
        dragTo = toPosition;
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemClear() {
        // Reports the whole drag as one range, then resets both ends to the zero "no move" state.
        moveListener.onItemRangeMoved(dragFrom, dragTo);
        dragFrom = dragTo = 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements SwipeableViewHolder {
        public final View itemRoot;
        public final View itemShadow;
        public final TextView title;
        public final SimpleDraweeView icon;
        public CategoryViewHolder(View view) {
            super(view);
            itemRoot = view.findViewById(R.id.item);
            itemShadow = view.findViewById(R.id.item1);
            title = (TextView) view.findViewById(R.id.title);
            icon = (SimpleDraweeView) view.findViewById(R.id.icon);
        }

        @Override
        public void onSwipeStarted() {
            // Marks the row as being moved for the length of the swipe.
            itemView.setBackgroundResource(R.drawable.category_moveing_bg);
        }

        @Override
        public void onSwipeCleared() {
            // Colour 0 is fully transparent, which removes the moving background.
            itemView.setBackgroundColor(0);
        }
    }
}
