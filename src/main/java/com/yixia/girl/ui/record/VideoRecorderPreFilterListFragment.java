/*
 * Shows a horizontal RecyclerView of MediaObject templates loaded by a ThemeListLoader, which
 * reports back through the ThemeListView callbacks the fragment implements. onViewCreated creates
 * the loader and starts a load. onTemplatesLoaded stores the list and refreshes the adapter, and
 * TemplateAdapter binds each item's name, icon, selection, used mark and download state. The
 * selection lives in selectedTemplate, and setSelectedTemplate rebinds every row so the highlight
 * moves. onStart and onStop report the fragment's state to NBSApplicationStateMonitor.
 */
package com.yixia.girl.ui.record;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.yixia.star.R;

import java.util.List;

import unnamed.FilterItemClickListener;
import unnamed.ImageLoader;
import unnamed.MediaObject;
import unnamed.PreFilterTouchListener;
import unnamed.StringUtils;
import unnamed.ThemeListLoader;
import unnamed.ThemeListView;

@NBSInstrumented
public class VideoRecorderPreFilterListFragment extends Fragment implements ThemeListView, TraceFieldInterface {

    /**
     * Replaced by a new loader each time onViewCreated runs.
     */
    public ThemeListLoader presenter;
    /**
     * When non-empty at onViewCreated, the load is keyed by this value.
     */
    private String pendingKey;
    private boolean loadFinished;
    /**
     * Null until onTemplatesLoaded; getItemCount returns 0 while it is null.
     */
    public List<MediaObject> templates;
    public RecyclerView recyclerView;
    public TemplateAdapter adapter;
    /**
     * Matched by id when rows are bound and by key in isSelected.
     */
    public MediaObject selectedTemplate;
    private RelativeLayout loadingLayout;

    /**
     * Cached so a re-created view reuses the same inflated hierarchy, adapter and layout manager.
     */
    private View rootView;
    public MeasuringLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recorder_prefilter, null);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            layoutManager = new MeasuringLayoutManager(this.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            adapter = new TemplateAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setOnTouchListener(new PreFilterTouchListener(this));
            loadingLayout = (RelativeLayout) rootView.findViewById(R.id.recommend_list_pd_lay);

        }

        // A cached view may still be attached to a container from an earlier pass; Android throws
        // when a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a reused rootView still triggers a fresh load.
        presenter = new ThemeListLoader(getActivity(), this);
        if (StringUtils.isNotEmpty(pendingKey)) {
            presenter.load(pendingKey);
        } else {
            presenter.load();
        }

    }

    /**
     * A LinearLayoutManager whose onMeasure sizes the list from its items: each one is measured,
     * and in horizontal mode the list height comes from the first item unless the height spec is
     * EXACTLY.
     */
    class MeasuringLayoutManager extends LinearLayoutManager {

        public MeasuringLayoutManager(Context context) {
            super(context);
        }

        /**
         * Reused for every item: index 0 holds measured width plus left and right margins, index 1
         * measured height plus top and bottom margins.
         */
        private int[] sizeBuffer = new int[2];

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            int widthSize = View.MeasureSpec.getSize(widthSpec);
            int heightSize = View.MeasureSpec.getSize(heightSpec);

            int width = 0;
            int height = 0;

            // Horizontal example: three items 80 wide and 100 high sum to width 240 and give
            // height 100, which stays unless heightMode is EXACTLY.
            for (int i = 0; i < getItemCount(); i++) {
                try {
                    measureChild(recycler, i, widthSpec,
                            View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), sizeBuffer);
                } catch (IndexOutOfBoundsException e) {
                    // A failed measurement is logged and the loop carries on with whatever
                    // sizeBuffer still holds from the previous item.
                    e.printStackTrace();
                }
                if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    width += sizeBuffer[0];
                    height = (i == 0) ? sizeBuffer[1] : height;
                } else {
                    height += sizeBuffer[1];
                    width = (i == 0) ? sizeBuffer[0] : width;
                }
            }

            // Only EXACTLY replaces the computed height with the spec size; AT_MOST and
            // UNSPECIFIED keep it.
            switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST:

            case View.MeasureSpec.UNSPECIFIED:
            }

            setMeasuredDimension(widthSpec, height);
        }

        private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
                int[] dimensions) {
            // The recycler returns a bound view for the position, reusing a cached one or creating
            // it through the adapter.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Combines the given height spec, less the manager's vertical padding, with the
                // item's own layout height.
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(widthSpec, childHeightSpec);

                dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Handed back to the recycler after measuring so the pass keeps no views.
                recycler.recycleView(view);
            }

        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            super.onLayoutChildren(recycler, state);
        }
    }

    public class TemplateAdapter extends RecyclerView.Adapter {
        /**
         * Exposes the enclosing fragment to code that only holds the adapter.
         */
        public final VideoRecorderPreFilterListFragment fragment = VideoRecorderPreFilterListFragment.this;

        TemplateAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem((TemplateViewHolder) viewHolder, i);
        }

        public TemplateViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without a parent, so the item root's XML layout attributes are not turned
            // into layout params here.
            View contentView = View.inflate(viewGroup.getContext(), R.layout.fragment_prefilter_item, null);
            return new TemplateViewHolder(contentView);
        }

        public void bindItem(TemplateViewHolder viewHolder, int position) {

            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.imageView.setTag(position);

            String tempName;
            if (!templates.get(position).name.equals("")) {
                tempName = templates.get(position).name;
            } else {
                tempName = templates.get(position).name;
            }
            // Names longer than 6 characters are cut to their first 5 plus an ellipsis, e.g. an
            // 8-character name shows 5 characters and "…", while a 6-character name is shown
            // whole.
            if (tempName.length() > 6) {
                tempName = tempName.substring(0, 5);
                StringBuffer adjustText = new StringBuffer();
                adjustText.append(tempName).append("…");
                viewHolder.nameText.setText(adjustText.toString());
            } else {
                viewHolder.nameText.setText(tempName);
            }

            final MediaObject template = templates.get(position);
            // Writes the row's current position back into the shared MediaObject.
            template.position = position;

            // The used mark is shown when unused is false.
            if (!template.unused) {
                viewHolder.usedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.usedIcon.setVisibility(View.GONE);
            }
            // http and https icons load as network URIs, any other value as a file path, and a
            // null icon falls back to a built-in drawable.
            if (template.icon != null) {
                if (template.icon.startsWith("http://") || template.icon.startsWith("https://")) {
                    viewHolder.imageView.setImageURI(ImageLoader.toUri(template.icon));
                } else {
                    viewHolder.imageView.setImageURI(ImageLoader.toFileUri(template.icon));
                }
            } else {
                viewHolder.imageView.setImageResource(R.drawable.theme_image_cycle);
            }

            // Highlighted only when selectedTemplate has a non-empty id equal to this item's id;
            // all other rows get the default color.
            if (selectedTemplate != null && StringUtils.isNotEmpty(selectedTemplate.id)
                    && selectedTemplate.id.equals(template.id)) {
                viewHolder.checkedIcon.setVisibility(View.VISIBLE);
                viewHolder.nameText.setTextColor(VideoRecorderPreFilterListFragment.this.getResources().getColor(R.color.yellow));
            } else {
                viewHolder.checkedIcon.setVisibility(View.GONE);
                viewHolder.nameText.setTextColor(VideoRecorderPreFilterListFragment.this.getResources().getColor(R.color.second_text_color));
            }
            updateStatusViews(viewHolder, template);
            // A new listener per bind, carrying this adapter, the item and its holder.
            viewHolder.itemLayout.setOnClickListener(new FilterItemClickListener(this, template, viewHolder));
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        /**
         * Looks up an item's child views once per inflated row so binding does no searches.
         */
        public class TemplateViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout downloadLayout;
            public ProgressBar progressBar;
            RelativeLayout itemLayout;
            SimpleDraweeView imageView;
            TextView nameText;
            ImageView checkedIcon;
            ImageView usedIcon;

            public TemplateViewHolder(View itemView) {
                super(itemView);
                this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_item_img_lay);
                this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.img_template);
                this.nameText = (TextView) itemView.findViewById(R.id.template_name_txt);
                this.checkedIcon = (ImageView) itemView.findViewById(R.id.img_emplate_checked);
                this.downloadLayout = (RelativeLayout) itemView.findViewById(R.id.icon_need_download);
                this.progressBar = (ProgressBar) itemView.findViewById(android.R.id.progress);
                this.usedIcon = (ImageView) itemView.findViewById(R.id.used);

            }
        }

        /**
         * First matching state wins: downloading shows only the progress bar, needing download
         * shows only the download badge, and downloaded or any other state shows neither.
         */
        private void updateStatusViews(TemplateViewHolder viewHolder, MediaObject item) {
            if (item.isDownloading()) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
            } else if (item.isDownloaded()) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else if (item.needsDownload()) {
                viewHolder.downloadLayout.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
            } else {
                viewHolder.downloadLayout.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClicked(Object item) {
        // Items arrive as Object and are cast to MediaObject, so any other type throws
        // ClassCastException.
        MediaObject selectedItem = (MediaObject) item;
        onTemplateClicked(selectedItem);
    }

    @Override
    public void setSelectedItem(Object item) {
        MediaObject selectedItem = (MediaObject) item;
        setSelectedTemplate(selectedItem);
    }

    @Override
    public boolean isItemSelected(Object item) {
        MediaObject selectedItem = (MediaObject) item;
        return isSelected(selectedItem);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void showLoading() {
        // loadingLayout is assigned in onCreateView, so both loading methods need the view to
        // exist.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // False once the fragment is detached, or its activity is null or finishing; true
        // otherwise.
        if (this.getActivity() == null || this.getActivity().isFinishing() || !isAdded()) {
            return false;
        }
        return true;
    }

    public boolean isSelected(MediaObject item) {
        // False when nothing is selected, the selected key is empty or the item is null.
        if (this.selectedTemplate != null && !StringUtils.isEmpty(this.selectedTemplate.key) && item != null) {
            return this.selectedTemplate.key.equals(item.key);
        }
        return false;
    }

    public void setSelectedTemplate(MediaObject entity) {
        this.selectedTemplate = entity;
        // Rebinds every row so both the old and new selection redraw.
        adapter.notifyDataSetChanged();
    }

    public void onTemplateClicked(MediaObject template) {

    }

    @Override
    public void onTemplatesLoaded(List templates) {
        // A null list is stored but triggers no refresh.
        this.templates = templates;
        if (this.templates != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported under the fragment's simple class name, paired with the stop report in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

}
