/*
 * Shows the videos stored with status 2 in VideoDbHelper as a draft list and reloads it on every
 * onResume. A row tap resumes the draft by opening ShareVideoActivity with all the draft's fields
 * as extras. Each row's delete view carries its draft as its tag and is handled by the activity's
 * onClick. The modified flag decides whether finish reports RESULT_OK.
 */
package com.yixia.girl.ui.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.record.ShareVideoActivity;
import com.yixia.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.CachedVideo;
import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.VideoDbHelper;

public class DraftActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Becomes true once a delete click finds the draft's path in the database; finish then sets
     * RESULT_OK for the caller.
     */
    private boolean  modified = false;

    private ListView listView;
    private View noDataView;
    /**
     * Shared with DraftAdapter, which reads it directly, so any change must be followed by
     * notifyDataSetChanged.
     */
    private List<CachedVideo> drafts = new ArrayList<CachedVideo>();
    private DraftAdapter adapter = new DraftAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_listview_title);
        if (titleText != null) {
            titleText.setText(R.string.draft_box);
        }
        if (titleLeft != null) {
            titleLeft.setText(R.string.dialog_cancel);
            titleLeft.setOnClickListener(this);
        }
        findViewById(R.id.loading).setVisibility(View.GONE);
        noDataView = findViewById(R.id.nodata);
        ((TextView) noDataView).setText("草稿箱里还没有视频");
        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in ShareVideoActivity when the user comes
        // back.
        loadDrafts();
    }

    private void loadDrafts() {
        // Clearing and refilling keeps the same list instance that the adapter reads.
        drafts.clear();
        drafts.addAll(VideoDbHelper.queryVideosByStatus(2));
        noDataView.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void openDraft(CachedVideo draft) {
        // Falls back to the name with ".mp4" appended when the stored name is not an existing
        // file: "/v/abc" becomes "/v/abc.mp4". The fallback path itself is not checked.
        String path = FileUtils.exists(draft.videoName) ? draft.videoName : draft.videoName + ".mp4";
        Intent intent = new Intent(this, ShareVideoActivity.class);
        // Every draft field is passed as an extra; these extra names are what ShareVideoActivity
        // receives.
        intent.putExtra("fromDraft", true);
        intent.putExtra("path", path);
        intent.putExtra("capture", draft.capturePath);
        intent.putExtra("key", draft.key);
        intent.putExtra("duration", draft.duration);
        intent.putExtra("title", draft.title);
        intent.putExtra("topic", draft.topics);
        intent.putExtra("themeTopic", draft.themeTopic);
        intent.putExtra("themeName", draft.themeName);
        intent.putExtra("location", draft.location);
        intent.putExtra("locationText", draft.locationText);
        intent.putExtra("screenshot", draft.screenshot);
        intent.putExtra("isVoice", draft.isVoice);
        intent.putExtra("extra_media_import_image", draft.importImage);
        intent.putExtra("extra_media_import_video", draft.importVideo);
        intent.putExtra("importVideoSrcPath", draft.importVideoPath);
        startActivity(intent);
    }

    /**
     * Sets modified when the database reports a row for the draft's video path, then reloads the
     * list from the database.
     */
    private void deleteDraft(CachedVideo draft) {
        if (VideoDbHelper.existsByPath(draft.videoName)) {
            modified = true;
        }
        loadDrafts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter displays, so both stay in step after each
        // reload.
        openDraft(drafts.get(position));
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // One listener serves both the title back button and every row's delete view; the view id
        // tells them apart, and the draft comes from the tag set in getView.
        if (v.getId() == R.id.titleLeft) {
            finish();
        } else if (v.getId() == R.id.draft_delete) {
            deleteDraft((CachedVideo) v.getTag());
        }
    }

    @Override
    public void finish() {
        // finish is overridden so the result is set on every exit path, including the back key,
        // which calls finish by default.
        if (modified) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    class DraftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return drafts.size();
        }

        @Override
        public CachedVideo getItem(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids change after a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so getView sets the tag and listener again on every bind; a
            // reused delete view then points at the current draft.
            if (convertView == null) {
                convertView = LayoutInflater.from(DraftActivity.this).inflate(R.layout.list_item_draft, parent, false);
            }
            CachedVideo draft = getItem(position);
            SimpleDraweeView icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            if (StringUtils.isNotEmpty(draft.capturePath)) {
                // The thumbnail is loaded from the local capture file only when its path is
                // non-empty.
                icon.setImageURI(Uri.fromFile(new File(draft.capturePath)));
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(StringUtils.isNotEmpty(draft.title) ? draft.title : "未填写描述");
            View delete = convertView.findViewById(R.id.draft_delete);
            delete.setTag(draft);
            delete.setOnClickListener(DraftActivity.this);
            return convertView;
        }
    }
}
