/*
 * Fragment listing recommended users, built on the paged list base. Its loadData fetches category
 * groups for the current token and flattens them into one list, ignoring the page arguments, and
 * refresh runs it as soon as the view exists. getView binds each user's avatar, nickname, category
 * label and channel title, attaching click listeners that carry that user. A separate path,
 * loadRecommend, cancels any running RecommendTask, shows a cancelable progress dialog and
 * replaces the whole list with users of the given categories. The static accessors let listener
 * classes reach the task and start loadRecommend.
 */
package com.yixia.girl.ui.friend;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageUrlUtils;
import unnamed.PagedResponse;
import unnamed.RecommendCancelListener;
import unnamed.RecommendCategoryClickListener;
import unnamed.RecommendRefreshClickListener;
import unnamed.RecommendUserClickListener;
import unnamed.RecommendVideoClickListener;
import unnamed.StringUtils;
import unnamed.UserRelationApi;
import unnamed.ViewFinder;
import unnamed.User;

public class FragmentInterstRecommend extends FragmentPagePull<User> {
    /**
     * The most recently started category query; loadRecommend cancels it if it is still running
     * before starting another.
     */
    private RecommendTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (emptyView != null) {
            // Tapping the empty view is handled by a listener that holds this fragment.
            emptyView.setOnClickListener(new RecommendRefreshClickListener(this));
        }
        refresh();
    }

    @Override
    protected List<User> loadData(int page, int pageSize) throws Exception {
        List<User> users = new ArrayList<User>();
        PagedResponse<ArrayList<User>> response = UserRelationApi.getUserCategories(VideoApplication.getToken());
        // A null response or item list yields an empty list, which the base class shows as the
        // empty state.
        if (response != null && response.items != null) {
            for (ArrayList<User> category : response.items) {
                users.addAll(category);
            }
        }
        return users;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_fragment_friend_common, null);
        }
        SimpleDraweeView icon = (SimpleDraweeView) ViewFinder.findCachedView(convertView, R.id.icon);
        TextView nickname = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_nickname);
        TextView category = (TextView) ViewFinder.findCachedView(convertView, R.id.recommend_group);
        TextView summary = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_summary);
        TextView status = (TextView) ViewFinder.findCachedView(convertView, R.id.status);
        // Hidden before the null check so a recycled row never keeps a visible status.
        status.setVisibility(View.GONE);
        if (user == null) {
            return convertView;
        }
        // Uses the bundled head_72 drawable when the user has no icon URL.
        if (StringUtils.isNotEmpty(user.icon)) {
            icon.setImageURI(Uri.parse(user.icon));
        } else {
            icon.setImageURI(ImageUrlUtils.getResourceUri(R.drawable.head_72));
        }
        // A new listener is made on every bind so a recycled row acts on the user it now shows.
        icon.setOnClickListener(new RecommendUserClickListener(this, user));
        nickname.setText(StringUtils.isNotEmpty(user.nick) ? user.nick : "");
        // Both branches set visibility, so recycled rows never keep the label or summary of an
        // earlier user.
        if (StringUtils.isNotEmpty(user.categoryName)) {
            category.setVisibility(View.VISIBLE);
            category.setText(user.categoryName);
            category.setOnClickListener(new RecommendCategoryClickListener(this, user));
        } else {
            category.setVisibility(View.GONE);
        }
        if (user.channel != null) {
            summary.setVisibility(View.VISIBLE);
            summary.setText(StringUtils.isNotEmpty(user.channel.title) ? user.channel.title : "");
            summary.setOnClickListener(new RecommendVideoClickListener(this, user));
        } else {
            summary.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void loadRecommend(String categoryIds, String size) {
        // Only an unfinished task is cancelled; a finished one is simply replaced.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
        // The inherited showProgress may return null, in which case no cancel listener is
        // attached.
        ProgressDialog dialog = showProgress("", getString(R.string.loading));
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new RecommendCancelListener(this));
        }
        task = new RecommendTask(categoryIds, size);
        task.execute();
    }

    public static RecommendTask getTask(FragmentInterstRecommend recommend) {
        return recommend.task;
    }

    /**
     * Static entry point so listener classes can start a category load on this fragment.
     */
    public static void loadRecommend(FragmentInterstRecommend recommend, String categoryIds, String size) {
        recommend.loadRecommend(categoryIds, size);
    }

    public class RecommendTask extends AsyncTask<Void, Void, List<User>> {
        private final String categoryIds;
        private final String size;

        RecommendTask(String categoryIds, String size) {
            this.categoryIds = categoryIds;
            this.size = size;
        }

        @Override
        protected List<User> doInBackground(Void... params) {
            // Runs on a worker thread; categoryIds and size are passed to the API as given.
            return UserRelationApi.getCategoryUsers(VideoApplication.getToken(), categoryIds, size);
        }

        @Override
        protected void onPostExecute(List<User> users) {
            super.onPostExecute(users);
            dismissProgress();
            // A detached fragment or null result leaves the list unchanged and only closes the
            // progress dialog.
            if (!isAdded() || users == null) {
                return;
            }
            // Replaces the rows wholesale instead of appending, and leaves the base class's paging
            // state untouched.
            dataList.clear();
            dataList.addAll(users);
            notifyDataSetChanged();
        }

        /**
         * Also closes the progress dialog when the task is cancelled, since onPostExecute does not
         * run then.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            cancel(true);
            dismissProgress();
        }
    }
}
