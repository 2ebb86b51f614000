/*
 * Hosts the main bottom-tab screen. It has four content tabs and a record button; each tab is
 * backed by a fragment kept in the FragmentManager under tag tab_<id> and toggled by hide and
 * show, while the record button opens a dialog instead of switching. Taps reach onTabClick, which
 * tells apart a tap on another tab, a first tap on the current one and a second tap within
 * DOUBLE_CLICK_TIME; every switch or double tap is announced as an integer event through the
 * inherited observable. Launch intents, and those arriving through onNewIntent, go through
 * handleIntent, which routes links and push extras to other screens. Three receivers are
 * registered in onCreate and removed in onDestroy, with RemindReceiver updating the message and
 * feed badges.
 */
package com.yixia.girl.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.FindRecommendFolllowActivity;
import com.yixia.girl.ui.find.FragmentDiscoveryTabs;
import com.yixia.girl.ui.find.FragmentRebang;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.FragmentHompageTabs;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.my.FragmentMy;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.upload.DraftActivity;
import com.yixia.star.R;

import unnamed.DelayedClickHandler2;
import unnamed.EnableNavTask;
import unnamed.HotLikeTipPlacer;
import unnamed.HotTipDismissListener;
import unnamed.MiaopaiUrlInterceptor;
import unnamed.PublishInfo;
import unnamed.PushStatistics;
import unnamed.ResetFlagHandler;
import unnamed.SessionHelper;
import unnamed.StatCollector;
import unnamed.StringUtils;
import unnamed.TabClickListener;
import unnamed.TabsBroadcastReceiver;
import unnamed.TabsNotifyReceiver;
import unnamed.UploadLoadTask;

public class FragmentTabsActivity extends UploadActivity {

	/**
	 * Request code for the login screen. It is kept clear of BaseActivity's photo codes 1 to 6, so
	 * onActivityResult can pass every result to super first without a collision.
	 */
	public static final int REQUEST_LOGIN = 1001;
	/**
	 * Window in milliseconds in which a second tap on the already selected tab counts as a double
	 * tap; it is the delay of the message queued in onTabClick.
	 */
	private static final int DOUBLE_CLICK_TIME = 300;
	/**
	 * Delay in milliseconds of the message sent to exitHandler after the first back press.
	 */
	private static final int EXIT_TIME = 2000;

	/**
	 * Integer events pushed through the inherited observable for observers to compare against. The
	 * four tab events come from tabEvent; the record, message-count and draft-count events come
	 * from onTabClick, RemindReceiver and refreshTaskCount.
	 */
	public static final int EVENT_TAB_HOME = 8;
	public static final int EVENT_TAB_REBANG = 9;
	public static final int EVENT_TAB_DISCOVERY = 10;
	public static final int EVENT_TAB_MY = 12;
	public static final int EVENT_TAB_RECORD = 13;
	public static final int EVENT_MESSAGE_COUNT = 6;
	public static final int EVENT_DRAFT_COUNT = 7;

	public View bottomFeedLay;
	public Button bottomRecordButton;
	private View bottomRebang;
	private View bottomDiscovery;
	private View bottomMy;
	private View feedTip;
	private View messageTip;
	private ImageView hotTipsImage;

	/**
	 * Id of the bottom view whose fragment is shown. It is set only by switchTab and compared in
	 * onTabClick to detect a repeat tap.
	 */
	public int currentTabId;
	/**
	 * Written by onTabClick: true on a detected double tap, false when a new single-tap window
	 * opens.
	 */
	public boolean doubleClickPending;
	/**
	 * Set by the first back press; while it is true the next press finishes the activity. This
	 * class never clears it itself.
	 */
	public boolean exitPending;

	/**
	 * Fragment currently shown in R.id.tab_content; switchTab hides it before showing another.
	 */
	private Fragment currentFragment;
	/**
	 * Assigned only when createFragment builds the rebang tab, so getRebangFragment returns null
	 * until that tab has been opened once.
	 */
	private FragmentRebang rebangFragment;
	/**
	 * Created anew for each first tap on the current tab; its pending message 0 marks an open
	 * double-tap window.
	 */
	private DelayedClickHandler2 clickHandler;
	/**
	 * Runs the record button's delayed task; all its callbacks are dropped in onDestroy.
	 */
	private final Handler handler = new Handler();
	private final ResetFlagHandler exitHandler = new ResetFlagHandler(this);
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	private final View.OnClickListener hotTipDismissListener = new HotTipDismissListener(this);

	private TabsBroadcastReceiver broadcastReceiver;
	private TabsNotifyReceiver notifyReceiver;
	private RemindReceiver remindReceiver;

	/**
	 * Static accessors that let code holding only an activity reference reach private views and
	 * methods.
	 */
	public static void clearFeedHighlightFor(FragmentTabsActivity activity) {
		activity.feedTip.setVisibility(View.GONE);
	}

	public static void clearPushBadge(FragmentTabsActivity activity) {
		activity.messageTip.setVisibility(View.GONE);
	}

	public static ImageView getHotTipsImage(FragmentTabsActivity activity) {
		return activity.hotTipsImage;
	}

	public static FragmentRebang getRebangFragment(FragmentTabsActivity activity) {
		return activity.rebangFragment;
	}

	/**
	 * Returns hotTipDismissListener, the same listener that onCreate sets on hotTipsImage.
	 */
	public static View.OnClickListener getTabDoubleClickListener(FragmentTabsActivity activity) {
		return activity.hotTipDismissListener;
	}

	public static void handleIntent(FragmentTabsActivity activity, Intent intent) {
		activity.handleIntent(intent);
	}

	public static void invokeTabClick(FragmentTabsActivity activity, View view) {
		activity.onTabClick(view);
	}

	/**
	 * Selects a tab by view id as if it were tapped once. It goes through onSingleClick, so there
	 * is no double-tap detection and no record dialog; an id with no view in the layout is
	 * ignored.
	 */
	public static void performTabClick(FragmentTabsActivity activity, int tabId) {
		View view = activity.findViewById(tabId);
		if (view != null) {
			activity.onSingleClick(view);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tabs_activity);

		// Views must be bound before switchTab below, which sets their selected state on these
		// fields.
		bottomFeedLay = findViewById(R.id.bottom_feed);
		bottomRebang = findViewById(R.id.bottom_rebang);
		bottomRecordButton = (Button) findViewById(R.id.bottom_record);
		bottomDiscovery = findViewById(R.id.bottom_discovery);
		bottomMy = findViewById(R.id.bottom_my);
		feedTip = findViewById(R.id.bottom_feed_tip);
		messageTip = findViewById(R.id.bottom_message_tip);
		hotTipsImage = (ImageView) findViewById(R.id.know_hotimg);
		hotTipsImage.setOnClickListener(hotTipDismissListener);

		// All four tabs and the record button share one listener.
		bottomFeedLay.setOnClickListener(tabClickListener);
		bottomRebang.setOnClickListener(tabClickListener);
		bottomRecordButton.setOnClickListener(tabClickListener);
		bottomDiscovery.setOnClickListener(tabClickListener);
		bottomMy.setOnClickListener(tabClickListener);

		// Each registration is paired with an unregister in onDestroy. The last two filters use
		// actions read from string resources, and RemindReceiver reads its extra under the same
		// key as its action.
		broadcastReceiver = new TabsBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yixia.videoeditor.broadcast.activity.clean");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.login");
		filter.addAction("com.yixia.vdieoeditor.broadcast.activity.logout");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.relation.change");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.channel");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.del.forward");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.set.top");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.forward.suc");
		filter.addAction("com.yixia.videoeditor.broadcast.activity.profile.suc");
		registerReceiver(broadcastReceiver, filter);
		notifyReceiver = new TabsNotifyReceiver(this);
		registerReceiver(notifyReceiver, new IntentFilter(getString(R.string.notification_yixia_fragment_tabs_activity)));
		remindReceiver = new RemindReceiver();
		registerReceiver(remindReceiver, new IntentFilter(getString(R.string.notification_yixia)));

		// Starts on the feed tab, which also fires EVENT_TAB_HOME to observers.
		switchTab(R.id.bottom_feed);
		loadUploadList();
		VideoApplication.getInstance().startMessageService();
		new StatCollector(true).sendStatistics();
		// Handled last, after the default tab exists, so a launch intent that asks for the my tab
		// replaces the feed selection.
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// created the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onDestroy() {
		// Receivers are removed before super.onDestroy, which also drops all observers. The
		// handler purge keeps the delayed record-button task from running on a destroyed activity.
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(notifyReceiver);
		unregisterReceiver(remindReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * The first four branches are exclusive and tried in order. The from/to and login_success
	 * checks after them run for every non-null intent, whichever branch matched.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		// A VIEW link without a type query parameter goes to MiaopaiUrlInterceptor; one that
		// carries type goes to SessionHelper instead.
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
				&& intent.getData().getQueryParameter("type") == null) {
			new MiaopaiUrlInterceptor().intercept(this, null, intent.getDataString());
		} else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
			SessionHelper.handleUrlScheme(this, intent.getData());
		} else if (intent.getBooleanExtra("isFromUrl", false)
				&& StringUtils.isNotEmpty(intent.getStringExtra("startUrl"))) {
			// Reached only for non-VIEW intents flagged isFromUrl with a non-empty startUrl, which
			// is parsed and routed like a link.
			SessionHelper.handleUrlScheme(this, Uri.parse(intent.getStringExtra("startUrl")));
		} else if (intent.hasExtra("type")) {
			// Push-style intent: any non-empty message is reported first, then action decides the
			// target.
			if (StringUtils.isNotEmpty(intent.getStringExtra("message"))) {
				PushStatistics.reportPushActionTwo(intent.getStringExtra("message"));
			}
			// A missing type reads as 0, which matches none of the routes below, so only a
			// URL-shaped action does anything then.
			int type = intent.getIntExtra("type", 0);
			String action = intent.getStringExtra("action");
			// An action containing :// is treated as a link and wins over every type value;
			// otherwise type picks the screen and action becomes its id extra. For example, type 8
			// with action abc opens VideoDetailActivity1 with scid abc, while type 3 opens
			// FindRecommendFolllowActivity even when action is empty.
			if (StringUtils.isNotEmpty(action) && action.contains("://")) {
				SessionHelper.handleUrlScheme(this, Uri.parse(action));
			} else if (StringUtils.isNotEmpty(action) && (type == 12 || type == 8)) {
				startActivity(new Intent(this, VideoDetailActivity1.class).putExtra("scid", action));
			} else if (StringUtils.isNotEmpty(action) && (type == 1 || type == 7)) {
				startActivity(new Intent(this, MyPage.class).putExtra("suid", action));
			} else if (type == 3) {
				startActivity(new Intent(this, FindRecommendFolllowActivity.class));
			} else if (StringUtils.isNotEmpty(action) && type == 11) {
				startActivity(new Intent(this, TopicActivity.class).putExtra("stpId", action));
			}
		}
		// Returning from ShareVideoActivity switches to the my tab and reloads uploads; adding
		// to=FragmentDraft also opens DraftActivity.
		if ("ShareVideoActivity".equals(intent.getStringExtra("from"))) {
			switchTab(R.id.bottom_my);
			loadUploadList();
			if ("FragmentDraft".equals(intent.getStringExtra("to"))) {
				startActivity(new Intent(this, DraftActivity.class));
			}
		}
		// Same effect as a successful login result in onActivityResult, plus a login_success
		// string event to observers.
		if (intent.getBooleanExtra("login_success", false)) {
			onLoginSuccess();
			observable.notifyObservers("login_success");
		}
	}

	/**
	 * The record button never becomes the current tab. It is disabled, announced with
	 * EVENT_TAB_RECORD and opens VideoFunctionDialogFragment; an EnableNavTask is then posted for
	 * 1000 ms later, and taps in between hit a disabled button.
	 */
	private void onTabClick(View view) {
		if (view.getId() == R.id.bottom_record) {
			bottomRecordButton.setEnabled(false);
			observable.notifyObservers(EVENT_TAB_RECORD);
			VideoFunctionDialogFragment.newInstance().show(getSupportFragmentManager(), "video_function");
			handler.postDelayed(new EnableNavTask(this), 1000);
			return;
		}
		// Trace with DOUBLE_CLICK_TIME 300: a tap on another tab switches at once, and a first tap
		// on the current tab queues message 0 for 300 ms. A second tap at 200 ms finds it pending,
		// cancels it and fires the tab event; a tap at 400 ms finds nothing pending and opens a
		// new window.
		if (view.getId() != currentTabId) {
			onSingleClick(view);
		} else if (clickHandler != null && clickHandler.hasMessages(0)) {
			doubleClickPending = true;
			clickHandler.removeMessages(0);
			// The double-tap event reuses the tab's normal event number, so observers see the same
			// value as for a switch.
			observable.notifyObservers(tabEvent(view.getId()));
		} else {
			doubleClickPending = false;
			clickHandler = new DelayedClickHandler2(this, view);
			clickHandler.sendEmptyMessageDelayed(0, DOUBLE_CLICK_TIME);
		}
	}

	/**
	 * Immediate switch with no double-tap handling; performTabClick also uses it.
	 */
	public void onSingleClick(View view) {
		switchTab(view.getId());
	}

	/**
	 * Maps a tab view id to its observer event; the feed id and any unknown id both give
	 * EVENT_TAB_HOME.
	 */
	private int tabEvent(int tabId) {
		if (tabId == R.id.bottom_rebang) {
			return EVENT_TAB_REBANG;
		} else if (tabId == R.id.bottom_discovery) {
			return EVENT_TAB_DISCOVERY;
		} else if (tabId == R.id.bottom_my) {
			return EVENT_TAB_MY;
		}
		return EVENT_TAB_HOME;
	}

	/**
	 * Builds a tab's fragment only on its first visit; later visits find it by tag. The feed id
	 * and any unmatched id both give FragmentHompageTabs.
	 */
	private Fragment createFragment(int tabId) {
		if (tabId == R.id.bottom_rebang) {
			rebangFragment = new FragmentRebang();
			// Only the rebang fragment gets a scroll listener, a HotLikeTipPlacer bound to this
			// activity.
			rebangFragment.setScrollListener(new HotLikeTipPlacer(this));
			return rebangFragment;
		} else if (tabId == R.id.bottom_discovery) {
			return new FragmentDiscoveryTabs();
		} else if (tabId == R.id.bottom_my) {
			return new FragmentMy();
		}
		return new FragmentHompageTabs();
	}

	/**
	 * Fragments are kept and toggled with hide and show so each tab keeps its state; a fragment is
	 * added once under tag tab_<id> and found again by that tag.
	 */
	private void switchTab(int tabId) {
		FragmentManager manager = getSupportFragmentManager();
		String tag = "tab_" + tabId;
		Fragment fragment = manager.findFragmentByTag(tag);
		FragmentTransaction transaction = manager.beginTransaction();
		// Hiding is skipped when the target is already current, so reselecting a tab just shows it
		// again.
		if (currentFragment != null && currentFragment != fragment) {
			transaction.hide(currentFragment);
		}
		if (fragment == null) {
			fragment = createFragment(tabId);
			transaction.add(R.id.tab_content, fragment, tag);
		} else {
			transaction.show(fragment);
		}
		// commitAllowingStateLoss lets this run after the state is saved, for example from
		// onNewIntent, without the exception a plain commit throws there; the change may then be
		// lost on restore.
		transaction.commitAllowingStateLoss();
		currentFragment = fragment;
		currentTabId = tabId;

		// At most one of the four tab views ends up selected; an id matching none of them clears
		// all four.
		bottomFeedLay.setSelected(tabId == R.id.bottom_feed);
		bottomRebang.setSelected(tabId == R.id.bottom_rebang);
		bottomDiscovery.setSelected(tabId == R.id.bottom_discovery);
		bottomMy.setSelected(tabId == R.id.bottom_my);
		// Observers are notified on every call, including a reselect of the same tab.
		observable.notifyObservers(tabEvent(tabId));
	}

	public void startLoginForResult() {
		SessionHelper.startLoginForResult(this, REQUEST_LOGIN);
	}

	/**
	 * Shared by the login result and the login_success intent extra: it reloads uploads and starts
	 * the message service.
	 */
	public void onLoginSuccess() {
		loadUploadList();
		VideoApplication.getInstance().startMessageService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so BaseActivity can handle its photo request codes; REQUEST_LOGIN is
		// checked here afterwards.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
			onLoginSuccess();
		}
	}

	public void clearFeedUnread() {
		feedTip.setVisibility(View.GONE);
	}

	/**
	 * Starts a fresh UploadLoadTask on each call. Calls come at creation, after login and on
	 * return from ShareVideoActivity.
	 */
	public void loadUploadList() {
		new UploadLoadTask(this).execute();
	}

	/**
	 * Only notifies observers with EVENT_DRAFT_COUNT; nothing is counted here.
	 */
	public void refreshTaskCount() {
		observable.notifyObservers(EVENT_DRAFT_COUNT);
	}

	@Override
	public void onBackPressed() {
		// The first press sets exitPending, shows a hint toast and schedules a message to
		// exitHandler after EXIT_TIME (2000 ms). A press while exitPending is still true finishes
		// the activity.
		if (exitPending) {
			finish();
		} else {
			exitPending = true;
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, EXIT_TIME);
		}
	}

	/**
	 * Stores a PublishInfo broadcast as the application's userState. The message badge shows when
	 * progress is above 0 and the feed badge when feed.count is above 0; for example, progress 0
	 * with feed.count 3 shows only the feed badge. A broadcast without the extra changes nothing.
	 */
	public class RemindReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra key is the same resource string as the action this receiver is registered
			// for.
			PublishInfo remind = (PublishInfo) intent.getSerializableExtra(getString(R.string.notification_yixia));
			if (remind != null) {
				VideoApplication.getInstance().userState = remind;
				messageTip.setVisibility(remind.progress > 0 ? View.VISIBLE : View.GONE);
				feedTip.setVisibility(remind.feed.count > 0 ? View.VISIBLE : View.GONE);
				observable.notifyObservers(EVENT_MESSAGE_COUNT);
			}
		}
	}
}
