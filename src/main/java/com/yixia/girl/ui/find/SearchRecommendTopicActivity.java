/*
 * Shows a searchable list of topics and lets the user add one to the recommendations of the topic
 * given by the "stpId" argument. With an empty keyword, loadData fetches all topics and
 * onDataLoaded shows them in the hot-topics view instead of the list. Typing sets keyword, clears
 * the list and reloads through a topic search. Tapping a result runs AddTopicTask, which calls
 * TopicApi.modifyTopic; on a 0 response it returns a TopicInfo to the calling activity under
 * "topic" with RESULT_OK. The fields topicName, stpId and topicStpId are shared between the click
 * handler, the task and the returned result.
 */
package com.yixia.girl.ui.find;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.girl.ui.view.SearchingView;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseAsyncTask;
import unnamed.CustomToast;
import unnamed.Logger;
import unnamed.PagedResponse;
import unnamed.SearchTopicClickListener;
import unnamed.SearchTopicTagClickListener;
import unnamed.StringUtils;
import unnamed.TopicApi;
import unnamed.TopicInfo;
import unnamed.ToastHelper;
import unnamed.ViewFinder;

/**
 * 搜索话题
 */
public class SearchRecommendTopicActivity extends SingleFragmentActivity {
	@Override
	public Fragment createFragment() {
		return new FragmentTopic();
	}

	public static final class FragmentTopic extends FragmentPagePull<TopicInfo> implements TextWatcher {
		/**
		 * 热门话题
		 */
		protected SearchingView hotTopicsView;
		private String stpId;
		private String topicName;
		private String topicStpId;
		private EditText searchInput;
		/**
		 * Starts empty so the first load fetches all topics instead of searching.
		 */
		private String keyword = "";
		/**
		 * Holds the last response from loadData; onDataLoaded reads its items to fill the
		 * hot-topics view.
		 */
		private PagedResponse<TopicInfo> searchResult;
		private ProgressDialog progressDialog = null;

		/**
		 * These static accessors expose private members to code outside the fragment.
		 */
		public static String setTopicName(FragmentTopic fragment, String topicName) {
			fragment.topicName = topicName;
			return topicName;
		}

		public static void finish(FragmentTopic fragment) {
			fragment.closeHost();
		}

		/**
		 * Clearing the box fires afterTextChanged, which resets keyword and reloads all topics.
		 */
		public static void refreshList(FragmentTopic fragment) {
			fragment.searchInput.setText("");
		}

		public static String getStpId(FragmentTopic fragment) {
			return fragment.stpId;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.fragment_topic_recommend_search, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			if (null != emptyView) {
				emptyView.setText(R.string.record_publish_topic_no_empty);
			}
			// The id of the topic being edited; it is sent again as the first argument of every
			// add request.
			stpId = getArguments().getString("stpId");
			// 搜索
			searchInput = (EditText) view.findViewById(android.R.id.edit);
			searchInput.addTextChangedListener(this);
			// 热门话题
			hotTopicsView = (SearchingView) view.findViewById(R.id.hot_topics);
			// The first load runs with an empty keyword, so it fills the hot-topics view.
			refresh();

			// 取消
			TextView cancelBtn = (TextView) view.findViewById(R.id.cancel);
			cancelBtn.setOnClickListener(new SearchTopicClickListener(this));

			// AddTopicTask shows this dialog, so an add can only start after the view has been
			// created.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getActivity().getResources().getText(R.string.add_recommend_topic));
		}
		
		
		/**
		 * A single listener instance is shared by every hot-topic tag.
		 */
		private View.OnClickListener hotTopicClickListener = new SearchTopicTagClickListener(this);
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.list_item_fragment_searchtopic_recommend, null);
			}

			TopicInfo topic = getItem(position);
			TextView tv_topic = ViewFinder.findCachedView(convertView, R.id.tv_topic);
			// The display name is wrapped in '#' on both sides, so "cats" is shown as "#cats#".
			tv_topic.setText("#" + topic.displayName + "#");

			return convertView;
		}

		@Override
		protected void onPreLoad() {
			super.onPreLoad();
			// The loading view replaces the list and the empty view only while the base class
			// reports a load in progress.
			if (isLoading) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onDataLoaded(List<TopicInfo> result, String exception) {
			super.onDataLoaded(result, exception);
			if (isAdded()) {
				// With no keyword, the list container is hidden and the items from searchResult go
				// to the hot-topics view.
				if (StringUtils.isEmpty(keyword)) {
					((LinearLayout) hotTopicsView.getParent()).setVisibility(View.VISIBLE);
					// 更新热门话题
					if (searchResult != null) {
						hotTopicsView.setData(getActivity(), searchResult.items, hotTopicClickListener);
					}
					((RelativeLayout) listView.getParent()).setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				} else {
					((LinearLayout) hotTopicsView.getParent()).setVisibility(View.GONE);
					// A failed search or an empty result shows the exception text if there is one,
					// and the default empty message otherwise.
					if (result == null || result.size() == 0 || StringUtils.isNotEmpty(exception)) {
						loadingView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setGravity(Gravity.CENTER);
						emptyView.setText(StringUtils.isNotEmpty(exception) ? exception : getString(R.string.record_publish_topic_no_empty));
					} else {
						listView.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
			TopicInfo topic = getItem(position);
			if (topic != null) {
				// Both the id and the display name are required; topicName is saved as "#name#"
				// before the task starts.
				if (StringUtils.isNotEmpty(topic.stpId) && StringUtils.isNotEmpty(topic.displayName)) {
					topicName = "#" + topic.displayName + "#";
					// The argument order is the edited topic's stpId, then the chosen topic's
					// stpId, then the "#name#" label.
					new AddTopicTask().execute(stpId, topic.stpId,  topicName);
				}
			}
			
		}
		
		
		private void returnResult(TopicInfo topic) {
			if (getActivity() != null && isAdded()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("topic", topic);
				// The launching intent is reused as the result, with "topic" added, which the
				// caller reads in onActivityResult.
				getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent().putExtras(bundle));
				closeHost();
			}
		}

		@Override
		protected List<TopicInfo> loadData(int page, int size) throws Exception {
			if (StringUtils.isEmpty(keyword)) {
				searchResult = TopicApi.getAllTopics();
			} else {
				// The keyword is URL-encoded first; 1, pageSize and currentPage are passed on as
				// given.
				searchResult = TopicApi.searchTopics(StringUtils.urlEncode(keyword), 1, pageSize, currentPage);
			}
			// A null response becomes an empty list, so the base class never receives null.
			return searchResult != null ? searchResult.items : new ArrayList<TopicInfo>(0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			keyword = s.toString();
			// Old rows are cleared before the reload so results for the previous keyword are not
			// shown.
			dataList.clear();

			if (StringUtils.isEmpty(keyword)) {
				((LinearLayout) hotTopicsView.getParent()).setVisibility(View.VISIBLE);
				((RelativeLayout) listView.getParent()).setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				((LinearLayout) hotTopicsView.getParent()).setVisibility(View.GONE);
				((RelativeLayout) listView.getParent()).setVisibility(View.VISIBLE);
			}
			refresh();
		}

		/**
		 * 添加话题
		 */
		public class AddTopicTask extends BaseAsyncTask<String, Void, Integer> {

			@Override
			protected void onPreExecute() {
				progressDialog.show();
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String... params) {
				// These fields are set on the background thread and read back in onPostExecute to
				// build the returned topic.
				topicName = params[2];// 保存请求的话题名
				stpId = params[0];
				topicStpId = params[1];
				// Sends the edited topic's stpId, three empty strings and the chosen topic's
				// stpId.
				return TopicApi.modifyTopic(params[0], "", "", "", params[1]);
			}

			@Override
			protected void onPostExecute(Integer response) {
				super.onPostExecute(response);
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
				// The dialog is dismissed first, then all UI work is skipped once the fragment is
				// detached.
				if (!isAdded() || getActivity() == null) {
					return;
				}
				// A 0 response is success, 404 shows the maximum-topics toast, 403 shows the
				// topic-exists toast, and any other code shows a network error.
				if (response.intValue() == 0) {
					ToastHelper.showToastInBackground(getActivity(), R.string.add_topic_success);
					// 添加推荐话题回调
					TopicInfo newTopic = new TopicInfo();
					// Name and title are both the "#name#" label saved when the row was tapped.
					newTopic.stpId = topicStpId;
					newTopic.name = topicName;
					newTopic.title = topicName;
					Logger.log("mCurrentStpId:" + topicStpId + ",topicName:" + topicName);
					returnResult(newTopic);
					closeHost();
				} else if (response.intValue() == 404) {
					ToastHelper.showShortToastText(getString(R.string.max_recommend_topic));
				} else if (response.intValue() == 403) {
					ToastHelper.showShortToastText(getString(R.string.topic_is_exist));
				} else {
					CustomToast.showNetworkError();
				}
			}
		}

	}
}
