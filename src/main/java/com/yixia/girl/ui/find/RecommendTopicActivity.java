/*
 * Lets the user view and edit a list of recommended topics passed in through the launching intent.
 * onCreate copies the "list" extra into topics and binds TopicAdapter to the list view. The add
 * button opens SearchRecommendTopicActivity with request code 303, and onActivityResult appends
 * the returned topic unless five are already held or one with the same stpId is present. Deletion
 * goes through a confirmation dialog and DeleteTopicTask, which removes the row at
 * selectedPosition once the server returns 0. On back, the current list is handed to the caller
 * under "list" with result code 301.
 */
package com.yixia.girl.ui.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.star.R;

import java.util.ArrayList;

import unnamed.AlertDialogBuilder;
import unnamed.BaseAsyncTask;
import unnamed.CustomToast;
import unnamed.RecommendTopicCancelListener;
import unnamed.RecommendTopicConfirmListener;
import unnamed.RecommendTopicTagClickListener;
import unnamed.TopicApi;
import unnamed.TopicInfo;
import unnamed.ToastHelper;
import unnamed.ViewFinder;

public class RecommendTopicActivity extends BaseActivity implements View.OnClickListener {
	private AlertDialogBuilder alertDialog;
	private TextView addTopicButton;
	private ArrayList<TopicInfo> topics;
	private ListView listView;
	private TextView emptyView;
	private TopicAdapter adapter;
	/**
	 * Index of the row that DeleteTopicTask removes on success, so it has to be set through
	 * setSelectedPosition before that task finishes.
	 */
	private int selectedPosition;

	/**
	 * These static accessors expose private state and methods to code outside the class, and each
	 * setter returns the value it stored.
	 */
	public static int setSelectedPosition(RecommendTopicActivity activity, int selectedPosition) {
		activity.selectedPosition = selectedPosition;
		return selectedPosition;
	}

	public static AlertDialogBuilder setAlertDialog(RecommendTopicActivity activity, AlertDialogBuilder alertDialog) {
		activity.alertDialog = alertDialog;
		return alertDialog;
	}

	public static void showDeleteConfirm(RecommendTopicActivity activity, int position, String deleteStpId) {
		activity.showDeleteConfirm(position, deleteStpId);
	}

	public static void refreshEmptyState(RecommendTopicActivity activity) {
		activity.refreshEmptyState();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_topic_recommend);
		Bundle b = getIntent().getExtras();
		// When the intent has no extras, topics stays null: refreshEmptyState then shows the empty
		// view, and onActivityResult ignores every result.
		if (b != null) {
			stpId = b.getString("stpId");
			topics = new ArrayList<TopicInfo>();
			ArrayList<TopicInfo> newTopics = (ArrayList<TopicInfo>) b.getSerializable("list");
			// Copying into a fresh list means a null or empty "list" extra still leaves topics as
			// an empty, non-null list.
			if (null != newTopics && newTopics.size() > 0) {
				topics.addAll(newTopics);
			}
		}
		titleText.setText(R.string.recommend_topic);
		emptyView = (TextView) findViewById(R.id.nodata);
		titleLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.title_left_selector, 0, 0, 0);
		titleLeft.setOnClickListener(this);
		listView = (ListView) findViewById(android.R.id.list);
		addTopicButton = (TextView) findViewById(R.id.add_recommend_topic);
		adapter = new TopicAdapter(this);
		listView.setAdapter(adapter);
		addTopicButton.setOnClickListener(this);
		// This has to run after listView and emptyView are looked up, since it toggles the
		// visibility of both.
		refreshEmptyState();
	}
	
	private void showDeleteConfirm(final int position, final String deleteStpId) {
		// The dialog is built only on the first call and reused after that; onDestroy dismisses it
		// and clears the field.
		if (null == alertDialog) {
			alertDialog = new AlertDialogBuilder.Builder(this).setTitle(getString(R.string.hint)).setMessage(getString(R.string.confirm_del_item_recommend_topic))
					.setNegativeButton(getString(R.string.dialog_cancel), new RecommendTopicCancelListener(this))
					.setPositiveButton(getString(R.string.dialog_confirm), new RecommendTopicConfirmListener(this, position, deleteStpId)).create();
		}
		alertDialog.show();
	}
	
	private void refreshEmptyState() {
		if (topics == null || topics.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.topic_recommed_edit_none);
		} else {
			if (topics != null && topics.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 303:
			// Only RESULT_OK is handled, and the cap is checked before data is read. For example,
			// with 5 topics the returned one is dropped with a toast. With 3 topics it is appended
			// unless its stpId matches one already listed, ignoring case, so "ABC" and "abc" count
			// as the same.
			if (topics != null && resultCode == Activity.RESULT_OK) {
				if (topics.size() >= 5) {
					ToastHelper.showShortToast(R.string.max_recommend_topic);
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					TopicInfo newTopic = (TopicInfo) data.getSerializableExtra("topic");
					if (null != newTopic) {
						boolean islocalTopic = false;
						for (TopicInfo temp : topics) {
							if (temp.stpId.equalsIgnoreCase(newTopic.stpId)) {
								islocalTopic = true;
								break;
							}
						}
						if (!islocalTopic) {
							topics.add(newTopic);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		}
	}

	public class DeleteTopicTask extends BaseAsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Sends this screen's stpId together with the topic id passed as the first execute
			// argument; onPostExecute treats a result of 0 as success.
			return TopicApi.deleteRecommendTopic(stpId, params[0]);
		}

		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			dismissDialog();
			// A null or nonzero response counts as failure, and the list is left unchanged.
			if (null == response || response.intValue() != 0) {
				CustomToast.showNetworkError();
			} else {
				//删除成功
				topics.remove(selectedPosition);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private String stpId;

	private void dismissDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	private Dialog progressDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (null != alertDialog) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("list", topics);
		intent.putExtras(b);
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the current list even when nothing was edited.
		setResult(301, intent);
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Reports the click to an event tracer before dispatching on the view id.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.titleLeft:
			onBackPressed();
			break;
		// Both title buttons go through onBackPressed, so leaving this way always sets the list
		// result.
		case R.id.titleRightTextView:
			onBackPressed();
			break;
		case R.id.add_recommend_topic:
			// Applies the same five-topic cap as onActivityResult, before the search screen is
			// opened; this screen's stpId is forwarded to it.
			if (null != adapter && adapter.getCount() >= 5) {
				ToastHelper.showShortToastText(getString(R.string.max_recommend_topic));
			} else {
				startActivityForResult(new Intent(RecommendTopicActivity.this, SearchRecommendTopicActivity.class).putExtra("stpId", stpId), 303);
			}
			break;
		}
	}

	public class TopicAdapter extends BaseAdapter {
		private Context context;
		/**
		 * Reference to the enclosing activity, made public for code that holds only the adapter.
		 */
		public final RecommendTopicActivity activity = RecommendTopicActivity.this;

		TopicAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads topics directly, so topics must be non-null whenever the list lays out its
			// rows.
			return topics.size();
		}

		@Override
		public Object getItem(int position) {
			return getTopic(position);
		}

		public TopicInfo getTopic(int position) {
			return topics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TopicInfo topic = getTopic(position);
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered; after that, child views
				// are looked up on whichever view is used.
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_fragment_addrecommendtopic, null);
			}
			TextView tv_topic = ViewFinder.findCachedView(convertView, R.id.tv_topic);
			tv_topic.setText(topic.name);
			TextView deleteTopic = ViewFinder.findCachedView(convertView, R.id.delete_topic);
			// A new listener is made on every bind and carries this row's current position and
			// topic, so a recycled row never keeps an old position.
			deleteTopic.setOnClickListener(new RecommendTopicTagClickListener(this, position, topic));
			return convertView;
		}
	}

}
