/*
 * Video detail screen showing one video as a list header above its paged comments, with a comment
 * box at the bottom. The channel and scid come from the fragment arguments and are bound into the
 * header through VideoController and FeedViewBinder. For page 1, loadData also refetches
 * channel.json and rebinds the header on the UI thread, then fetches that page of comment.json for
 * the base class to merge. Tapping a comment, or opening the screen from a message, pre-fills the
 * input and records a reply target. SendCommentTask posts the text and, on success, puts the new
 * comment at the top and raises the comment count.
 */
package com.yixia.girl.ui.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseApi;
import unnamed.FeedViewBinder;
import unnamed.PoChannel;
import unnamed.StringUtils;
import unnamed.ToastHelper;
import unnamed.VideoBottomHolder;
import unnamed.VideoController;
import unnamed.VideoItemHolder;

public class FragmentVideoDetail extends FragmentPagePull<JSONObject> {

    /**
     * Starts from the arguments and is replaced by the freshly fetched channel on every page-1
     * load.
     */
    private PoChannel channel;
    private String scid;
    private boolean isShowInput;
    private VideoController controller;
    private VideoBottomHolder bottomHolder;
    private EditText commentInput;
    /**
     * Keeps bindChannel from attaching the controller's listeners twice; later binds restore them
     * instead.
     */
    private boolean listenersBound;
    /**
     * Comment id being replied to; set by replyTo, sent as scmtid and cleared after a successful
     * post.
     */
    private String replyCommentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            channel = (PoChannel) args.getSerializable("channel");
            scid = args.getString("scid");
            isShowInput = args.getBoolean("isShowInput", false);
        }
        // Uses the channel's id when no scid argument was given.
        if (StringUtils.isEmpty(scid) && channel != null) {
            scid = channel.channelId;
        }

        View header = View.inflate(getActivity(), R.layout.video_item_play, null);
        bottomHolder = new VideoBottomHolder(header);
        controller = new VideoController(getActivity(), header, "detail", 10004);
        // Added after the base class set the adapter; the base click handler subtracts this
        // header, so comment positions start at 0.
        listView.addHeaderView(header);
        // Shows the passed-in channel at once; it does nothing if no channel argument was given.
        bindChannel();

        commentInput = (EditText) view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, and empty or whitespace-only input is rejected with a toast
                // without posting.
                String content = commentInput.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastHelper.showShortToastText("评论内容不能为空");
                    return;
                }
                new SendCommentTask(content).execute();
            }
        });
        // When opened from a message, both extras pre-fill the input and set the reply target.
        String fromMessageMsg = getActivity().getIntent().getStringExtra("fromMessageMsg");
        if (StringUtils.isNotEmpty(fromMessageMsg)) {
            replyTo(getActivity().getIntent().getStringExtra("scmtid"), fromMessageMsg);
        }
        if (isShowInput) {
            showInput();
        }
        // Loads page 1, which also refreshes the header's channel data.
        refresh();
    }

    private void showInput() {
        commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void replyTo(String scmtid, String prefix) {
        replyCommentId = scmtid;
        commentInput.setText(prefix);
        // Puts the caret after the prefix so typing continues from there.
        commentInput.setSelection(prefix.length());
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject comment = getItem(position);
        if (comment == null) {
            return;
        }
        JSONObject fromUser = comment.optJSONObject("fromUser");
        // The prompt string is formatted with the author's nick, or an empty string when fromUser
        // is missing.
        replyTo(comment.optString("scmtid"), getString(R.string.message_comment_defaulttext,
                fromUser != null ? fromUser.optString("nick") : ""));
        showInput();
    }

    private void bindChannel() {
        if (channel == null || getActivity() == null) {
            return;
        }
        VideoItemHolder views = controller.getViews();
        // The first bind attaches the listeners for header position 0; later binds after a page-1
        // reload restore them with the new channel.
        if (!listenersBound) {
            controller.bindListeners(0, channel, bottomHolder);
            listenersBound = true;
        } else {
            controller.restoreListeners(views, 0, channel, bottomHolder);
        }
        views.topLine.setVisibility(View.GONE);
        views.videoRetry.setVisibility(View.INVISIBLE);
        views.overlayHelper.forwardParentView.setVisibility(View.GONE);
        views.mediaHelper.topLayout.setVisibility(View.VISIBLE);
        FeedViewBinder.bindUserCard(getActivity(), views.mediaHelper, channel, false);
        FeedViewBinder.bindVideoInfo(getActivity(), views, channel);
        FeedViewBinder.bindCommentCount(getActivity(), bottomHolder.commentCount, channel.commentCount);
        FeedViewBinder.bindLikeState(getActivity(), bottomHolder.goodCount, bottomHolder.goodCountIcon, channel);
        bottomHolder.commentCount.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<JSONObject> loadData(int page, int pageSize) throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("scid", scid);
        params.put("token", VideoApplication.getToken());
        // The channel refresh runs only for page 1; a non-200 status or missing result skips it
        // and comments still load.
        if (page == 1) {
            String result = BaseApi.get(BaseApi.getBaseUrl() + "channel.json", params);
            JSONObject root = NBSJSONObjectInstrumentation.init(result);
            if (root.optInt("status") == 200 && root.optJSONObject("result") != null) {
                final PoChannel loaded = new PoChannel(root.optJSONObject("result"));
                // loadData runs on a worker thread, so the channel update and rebinding are posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        channel = loaded;
                        bindChannel();
                    }
                });
            }
        }
        // Page and size are added only after the channel request, so channel.json is called
        // without them.
        params.put("page", page);
        params.put("per", pageSize);
        String result = BaseApi.get(BaseApi.getBaseUrl() + "comment.json", params);
        JSONObject root = NBSJSONObjectInstrumentation.init(result);
        // A non-200 status throws with the server message, which the base class shows when no rows
        // exist and which stops the end of data being marked.
        if (root.optInt("status") != 200) {
            throw new Exception(root.optString("msg"));
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = root.optJSONArray("result");
        // A missing result array gives an empty page, which the base class treats as the last page
        // because 0 < pageSize.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The stock two-line row shows the author's nick on the first line and the comment
            // text on the second.
            convertView = View.inflate(getActivity(), android.R.layout.simple_list_item_2, null);
        }
        JSONObject comment = getItem(position);
        JSONObject fromUser = comment.optJSONObject("fromUser");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(fromUser != null ? fromUser.optString("nick") : "");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(comment.optString("content"));
        return convertView;
    }

    private class SendCommentTask extends AsyncTask<Void, Void, JSONObject> {

        private final String content;

        SendCommentTask(String content) {
            this.content = content;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("scid", scid);
                map.put("content", content);
                // scmtid is sent only when replying to a comment.
                if (StringUtils.isNotEmpty(replyCommentId)) {
                    map.put("scmtid", replyCommentId);
                }
                map.put("token", VideoApplication.getToken());
                String result = BaseApi.post(BaseApi.getBaseUrl() + "comment.json", map);
                // An empty response returns null, which onPostExecute reports with the generic
                // operation_error toast.
                if (!StringUtils.isEmpty(result)) {
                    return NBSJSONObjectInstrumentation.init(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject root) {
            if (root == null) {
                ToastHelper.showShortToast(R.string.operation_error);
                return;
            }
            // Server errors are reported before the attachment check, so the toast appears even if
            // the fragment has left.
            if (root.optInt("status") != 200 || root.optJSONObject("result") == null) {
                ToastHelper.showShortToastText(root.optString("msg"));
                return;
            }
            if (!isAttached()) {
                return;
            }
            // Inserts the new comment at the top without reloading; the base class's paging state
            // is left unchanged.
            dataList.add(0, root.optJSONObject("result"));
            notifyDataSetChanged();
            showList();
            commentInput.setText("");
            replyCommentId = null;
            if (channel != null) {
                // Bumps the local count and rebinds the header label instead of refetching the
                // channel.
                channel.commentCount++;
                FeedViewBinder.bindCommentCount(getActivity(), bottomHolder.commentCount, channel.commentCount);
            }
        }
    }
}
