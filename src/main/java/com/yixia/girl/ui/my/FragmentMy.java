/*
 * Drives the "me" tab. When logged in it shows a profile header and counters for follows, fans,
 * followed topics and liked videos; when logged out it shows a login prompt with counts built from
 * local storage. It also shows badges for drafts and unread messages and two recommendation slots.
 * The userInfo field holds the current user and is overwritten by onResume, a user-update
 * broadcast, RelationNotifier notifications routed through update, and MessageHandler messages.
 * loadRecommendations starts a separate thread; MessageHandler, created in onViewCreated, applies
 * a User it receives to the header, counts and recommendation slots. onViewCreated must run before
 * onResume or any of those update paths, because they all use the views and arrays it binds.
 */
package com.yixia.girl.ui.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.girl.ui.base.fragment.FragmentBase;
import com.yixia.girl.ui.find.FindCategoryActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.MyFollowedTopicActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.find.TopicCollectionActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.message.MessagesActivity;
import com.yixia.girl.ui.reward.RewardListForMeAvtivity;
import com.yixia.girl.ui.setting.SettingActivity;
import com.yixia.girl.ui.upload.DraftActivity;
import com.yixia.star.R;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import unnamed.FragmentMyItemClickListener;
import unnamed.FragmentMyPageClickListener;
import unnamed.ImageUrlUtils;
import unnamed.LikeRecordManager;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.ProfileHeaderView;
import unnamed.PublishInfo;
import unnamed.FragmentMyUserInfoRunnable;
import unnamed.RelationNotifier;
import unnamed.CachedVideo;
import unnamed.DensityUtils;
import unnamed.FeedItem;
import unnamed.PrefsHelper;
import unnamed.SessionHelper;
import unnamed.StringUtils;
import unnamed.User;
import unnamed.UserStore;
import unnamed.VideoDbHelper;
import unnamed.AdverStatsHelper;

/**
 * The fragment is its own click listener for the navigation rows, and it is registered with
 * RelationNotifier as an observer through the update override.
 */
public class FragmentMy extends FragmentBase implements View.OnClickListener {
    /**
     * Navigation rows bound in bindLayouts. onClick tells them apart by view id, and
     * updateLayoutVisibility hides most of them when no one is logged in.
     */
    private View likeVideosLayout, followLayout, fansLayout, topicLayout, draftLayout, settingLayout, messageLayout, moneyLayout,rewardLayout;

    /**
     * Current user. It is replaced wholesale by showLoggedInState and by MessageHandler cases 0
     * and 1, and mutated in place by onRelationChanged and upload events.
     */
    private User userInfo;
    
    /**
     * The three id arrays are parallel. Index i names the layout, icon and text of recommendation
     * slot i, and there are exactly two slots.
     */
    private int[] recommendLayoutIds;
    private int[] recommendIconIds;
    private int[] recommendTextIds;
    
    /**
     * Views found from the id arrays in bindRecommendViews, indexed by the same slot numbers.
     */
    private View[] recommendLayouts;
    private SimpleDraweeView[] recommendIcons;
    private TextView[] recommendTexts;

    /**
     * 关注数
     */
    private TextView followCountView;
    /**
     * 点赞数量
     */
    private TextView likeVideosCountView;
    /**
     * 粉丝数
     */
    private TextView fansCountView;
    /**
     * 话题数量
     */
    private TextView topicCountView;
    /**
     * 未发布得草稿 数量
     */
    private TextView draftCountView;
    /**
     * 未读消息数量
     */
    private TextView messageCountView;
    /**
     * 打赏数量
     */
    private TextView rewardCountView;
    /**
     * 新版本提示
     */
    private TextView settingNewVersionTips;
    /**
     * 主要的用户信息
     */
    private ProfileHeaderView myHeader;
    /**
     * 未登录时显示的view
     */
    private View noLoginViews;

    /**
     * Created in onViewCreated and set to null in onDestroy. getMessageHandler returns whatever is
     * current, so callers can get null after destroy.
     */
    private MessageHandler messageHandler ;
    /**
     * Created lazily on the first logged-out count refresh, then reused.
     */
    private LikeRecordManager cacheSizeHelper;
    
    //用户信息更新广播
    private MyReceiver myReceiver;
    /**
     * Matches only the user-update action that MyReceiver checks again in onReceive.
     */
    private IntentFilter receiverFilter;
	/**
	 * Listens for the user-update broadcast and rebuilds the logged-in header and counts from
	 * VideoApplication's current user.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared again even though the filter already restricts it.
			// showLoggedInState reads VideoApplication.getUserInfo, so the broadcast only has to
			// signal a change, not carry any data.
			if (intent.getAction().equals("com.yixia.ui.my.android.USER_ACTION_UPDATE")) {
				Logger.debug("XY", "MyReceiver");
				showLoggedInState();
			}
		}
	}

    /**
     * 推荐模块的点击处理类
     */
    private View.OnClickListener recommendClickListener = new FragmentMyItemClickListener(this);
    /**
     * Passed to the profile header in bindMainViews for its tab clicks.
     */
    private View.OnClickListener headerClickListener = new FragmentMyPageClickListener(this);

    /**
     * Created with no Looper argument, so it is tied to the Looper of the thread that calls
     * onViewCreated and handleMessage runs there. Each case first refreshes the view for the
     * current login state.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards against a null message before reading what.
            if (msg == null)
                return;
            switch (msg.what) {
                // Case 0 takes a User from obj and shows the full logged-in header, counters,
                // badges and recommendations. It does this without checking VideoApplication's
                // login flag.
                case 0:
                    userInfo = (User) msg.obj;
                    noLoginViews.setVisibility(View.GONE);
                    myHeader.getRootView().setVisibility(View.VISIBLE);
                    myHeader.bindUser(getUserInfo(FragmentMy.this));
                    // All four counters come from the User just stored. Follow, fans and topic
                    // counts are narrowed to int before display.
                    setCounts((int) getUserInfo(FragmentMy.this).followCount, (int) getUserInfo(FragmentMy.this).fansCount, (int) getUserInfo(FragmentMy.this).followTopicCount, getUserInfo(FragmentMy.this).likedVideo);
                    updateDraftCount();
                    updateMessageCount();
                    bindRecommend(getUserInfo(FragmentMy.this));
                    break;
                // Case 1 redraws for the current login state, then stores obj as userInfo and uses
                // it only to fill the recommendation slots.
                case 1:
                    if (VideoApplication.isLoggedIn()) {
                        showLoggedInState();
                    } else {
                        showLoggedOutState();
                    }
                    userInfo = (User) msg.obj;
                    bindRecommend(getUserInfo(FragmentMy.this));
                    break;
                // Case 2 redraws for the login state and leaves both recommendation slots hidden.
                case 2:
                    if (VideoApplication.isLoggedIn()) {
                        showLoggedInState();
                    } else {
                        showLoggedOutState();
                    }
                    recommendLayouts[0].setVisibility(View.GONE);
                    recommendLayouts[1].setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Accessors that let helper classes built with this fragment reach its host activity, start
     * screens and read private state.
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public static User getUserInfo(FragmentMy myFragment) {
        return myFragment.userInfo ;
    }

    /**
     * Gives code outside the class a way to call the private handleRecommend.
     */
    public static void openRecommend(FragmentMy fragmentMy,FeedItem item){
        fragmentMy.handleRecommend(item);
    }

    public static MessageHandler getMessageHandler(FragmentMy fragmentMy){
        return fragmentMy.messageHandler ;
    }

    /**
     * Views are bound here, not in onCreateView, because this callback receives the inflated root.
     * The handler and observer registration are set up before any view is touched.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        messageHandler = new MessageHandler();
        RelationNotifier.getInstance().addObserver(this);
        // The title views come from FragmentBase. Here the left title text is hidden and the title
        // is set to the "me" string.
        titleLeftTextView.setVisibility(View.GONE);
        titleTextView.setText(R.string.me);
        bindMainViews(rootView);
        bindLayouts(rootView);
        updateSettingTips();
        bindRecommendViews(rootView);
    }

	/**
	 * 设置一个标记，控制是否显示 money_layout
	 */
	boolean transferSwitchOn;
	private void refreshTransferSwitch() {
		// The preference key is used exactly as spelled; it defaults to false when nothing is
		// stored.
		transferSwitchOn = PrefsHelper.getDefaultBoolean("tranferSwitch", false);
		moneyLayout.setVisibility(transferSwitchOn ? View.VISIBLE : View.GONE);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    	// The null check stops a second registration when the view is recreated for the same
    	// fragment instance. The application context is used so the receiver is not bound to the
    	// activity; onDestroy unregisters it.
    	if (myReceiver == null) {
    	myReceiver = new MyReceiver();
		receiverFilter = new IntentFilter("com.yixia.ui.my.android.USER_ACTION_UPDATE");
		getActivity().getApplicationContext().registerReceiver(myReceiver,receiverFilter);
    	}
        // Inflated with a null parent, so the root is not attached here and layout params from a
        // container are not applied.
        return LayoutInflater.from(getActivity()).inflate(R.layout.my,null);
    }


    /**
     * Receives RelationNotifier notifications and other Observable data. A HashMap carries a
     * relation change, an Intent is matched by action, and any other object goes to handleEvent as
     * an event code.
     */
    @Override
	public void update(Observable observable, Object data) {
        if(null != data && data instanceof HashMap){
            HashMap<String,Object> hashMap = (HashMap<String,Object>)data ;
            // The map must hold "update_relation" under "my_observable_key" and an Integer under
            // "relation". A missing key makes get return null before equals is called.
            if(hashMap != null && hashMap.get("my_observable_key").equals("update_relation")){
                onRelationChanged((Integer) hashMap.get("relation"));
            }
        }else if(data instanceof Intent){
            Intent intent = (Intent)data ;
            if(StringUtils.isNotEmpty(intent.getAction()) && intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.del.forward")){
            }else if(StringUtils.isNotEmpty(intent.getAction()) && intent.getAction().equals("com.yixia.videoeditor.broadcast.activity.forward.suc")){
            }
        }else{
            handleEvent(data);
        }
    }

    /**
     * Skips the update when the fragment is detached, because the views may no longer belong to a
     * live screen.
     */
    private void onRelationChanged(int relation) {
        if(getActivity() == null || !isAdded()) {
            return ;
        }

        if(followCountView != null && userInfo != null){
            // Relation values 1 and 3 raise the cached follow count by one. Every other value
            // lowers it by one. For example, relation 1 with followCount 10 leaves followCount at
            // 11.
            if (relation == 1 || relation == 3) {
                followCountView.setText(userInfo.followCount + "");
                userInfo.followCount ++;
            }else{
                followCountView.setText(userInfo.followCount + "");
                userInfo.followCount --;
            }
        }
    }

    /**
     * Event codes are compared with equals against String literals and boxed Integers. An Integer
     * 7 matches, but a Long 7 or the String "7" does not.
     */
    private void handleEvent(Object data) {
        if (data.equals("login_success")) {
            // 登录成功事件
            showLoggedInState();
        } else if (data.equals("logout_succss")) {
            // 登出事件
            showLoggedOutState();
        }else if (data.equals(7)) {
            // 草稿数改变事件
            updateDraftCount();
        } else if (data.equals(4)) {
            // 上传成功本人上传视频事件
             myHeader.setVideoCount((int) userInfo.mediaTotal ++);
        } else if (data.equals(11)) {
            // 修改签名事件
            myHeader.setDescription(VideoApplication.getUserInfo().desc.trim());
        } else if(data.equals(6)){
            // 未读消息数量
            updateMessageCount();
        }
    }

    /**
     * Replaces userInfo with VideoApplication's user and shows the header, counters and badges. If
     * that user is null, the counter reads will throw.
     */
    private void showLoggedInState() {
    	userInfo = VideoApplication.getUserInfo() ;
        noLoginViews.setVisibility(View.GONE);
        myHeader.getRootView().setVisibility(View.VISIBLE);
        myHeader.bindUser(userInfo);
        setCounts((int) userInfo.followCount, (int) userInfo.fansCount, (int) userInfo.followTopicCount, (int) userInfo.likedVideo);
        updateDraftCount();
        updateMessageCount();
    }
    
    

    /**
     * Order matters. The login-state view is drawn first. Recommendations are fetched only when a
     * network is connected. Both slots are then hidden immediately, so they stay hidden until a
     * later bindRecommend shows them.
     */
    @Override
    public void onResume() {
    	super.onResume();
        if (VideoApplication.isLoggedIn()) {
    		showLoggedInState();
    	} else {
    		showLoggedOutState();
    	}
        if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
            loadRecommendations();
        }

        recommendLayouts[0].setVisibility(View.GONE);
        recommendLayouts[1].setVisibility(View.GONE);

        updateDraftCount();
        updateMessageCount();
        // updateLayoutVisibility runs after refreshTransferSwitch. Its login-based visibility for
        // moneyLayout is therefore the one that remains on screen.
        refreshTransferSwitch();
        updateLayoutVisibility();
    }
    
    /**
     * Shows the login prompt and hides the header. Counters are filled from local data: the follow
     * count is the number of users from UserStore.loadAll, fans and topics are zero, and the liked
     * count comes from LikeRecordManager.
     */
    private void showLoggedOutState() {
        noLoginViews.setVisibility(View.VISIBLE);
        myHeader.getRootView().setVisibility(View.GONE);
        List<User> users = UserStore.loadAll();
        //获取喜欢的视频数
        if(cacheSizeHelper ==null){
        	cacheSizeHelper=new LikeRecordManager();
        }
        long videoCount=cacheSizeHelper.countLikes("");
        Logger.debug("XY", "size"+videoCount );
        // A null or empty user list gives a follow count of 0. Three stored users give a follow
        // count of 3.
        if(users == null || users.size() == 0) {
            setCounts(0,0,0,videoCount);
        }else{
            setCounts(users.size(),0,0,videoCount);
        }
        // Badges are hidden with GONE, so they take no space in the layout.
        if(null != draftCountView){
            draftCountView.setVisibility(View.GONE);
        }
        if(null != messageCountView){
        	messageCountView.setVisibility(View.GONE);
        }
    }
    /*
     * 未登录时更新各项数目
     */
    public void refreshCounts(){
    	// Does nothing for a logged-in user. Otherwise it repeats the local count logic of
    	// showLoggedOutState without changing which views are visible.
    	if(VideoApplication.isLoggedIn()){
    		
    		return;
    	}else {
      
        List<User> users = UserStore.loadAll();      
        //获取喜欢的视频数
        if(cacheSizeHelper ==null){
        	cacheSizeHelper=new LikeRecordManager();
        }
        long videoCount=cacheSizeHelper.countLikes("");
        Logger.debug("XY", "size"+videoCount );
        if(users == null || users.size() == 0) {
            setCounts(0,0,0,videoCount);
        }else{
            setCounts(users.size(),0,0,videoCount);
        }
    	}
    }


    /**
     * Binds the login prompt, the header wrapper and every counter view. The login prompt and
     * header are dereferenced right away, so they must exist in the layout.
     */
    private void bindMainViews(View rootView) {
        noLoginViews = rootView.findViewById(R.id.no_login_views);
        noLoginViews.setOnClickListener(this);
        View headerView =  rootView.findViewById(R.id.my_header);
        // The header view is wrapped rather than used directly. Its tab clicks go to
        // headerClickListener.
        myHeader = new ProfileHeaderView(getActivity(),headerView);
        myHeader.setTabClickListener(headerClickListener,false);
        followCountView = (TextView) rootView.findViewById(R.id.follow_count);
        likeVideosCountView = (TextView) rootView.findViewById(R.id.likevideos_count);
        fansCountView = (TextView) rootView.findViewById(R.id.fans_count);
        topicCountView = (TextView) rootView.findViewById(R.id.topic_count);
        draftCountView = (TextView) rootView.findViewById(R.id.draft_count);
        messageCountView = (TextView) rootView.findViewById(R.id.message_count);
        rewardCountView = (TextView) rootView.findViewById(R.id.reward_count);
        settingNewVersionTips = (TextView) rootView.findViewById(R.id.setting_newversion_tips);
    }

    /**
     * 导航栏
	 * @param rootView 
     */
    public void bindLayouts(View rootView) {
        // 喜欢的视频、关注、粉丝、话题、草稿箱、设置、消息、红包、打赏

        followLayout = rootView.findViewById(R.id.follow_layout);
        // Each row must exist in the inflated layout, because every one gets a click listener
        // without a null check.
        messageLayout = rootView.findViewById(R.id.message_layout);
        fansLayout = rootView.findViewById(R.id.fans_layout);
        topicLayout = rootView.findViewById(R.id.topic_layout);
        draftLayout = rootView.findViewById(R.id.draft_layout);
        settingLayout = rootView.findViewById(R.id.setting_layout);
        moneyLayout = rootView.findViewById(R.id.money_layout);
        rewardLayout = rootView.findViewById(R.id.reward_layout);
        likeVideosLayout = rootView.findViewById(R.id.likevideos_layout);

        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        likeVideosLayout.setOnClickListener(this);
    }
    /**
     * 推荐模块 初始化
     * @param rootView
     */
    private void bindRecommendViews(View rootView){
        // Two slots are hard-wired here. All three arrays take their size from these id arrays.
        recommendLayoutIds = new int[]{R.id.recommend_layout1,R.id.recommend_layout2};
        recommendIconIds = new int[]{R.id.recommend_icon1,R.id.recommend_icon2};
        recommendTextIds = new int[]{R.id.recommend_txt1,R.id.recommend_txt2};
        
        recommendLayouts = new View[recommendLayoutIds.length];
        recommendIcons = new SimpleDraweeView[recommendIconIds.length];
        recommendTexts = new TextView[recommendTextIds.length];
        int pos = 0 ;
        for (int id : recommendLayoutIds) {
            recommendLayouts[pos] = rootView.findViewById(id);
            recommendLayouts[pos].setOnClickListener(recommendClickListener);
            // The tag stores the slot index so a shared click listener can tell which slot was
            // tapped.
            recommendLayouts[pos].setTag(pos);
            pos++;
        }
        pos = 0 ;
        for (int id : recommendIconIds) {
            recommendIcons[pos++] = (SimpleDraweeView) rootView.findViewById(id);
        }
        pos = 0 ;
        for (int id : recommendTextIds) {
            recommendTexts[pos++] = (TextView) rootView.findViewById(id);
        }
    }

    /**
     * Returns without doing anything when the fragment is detached or no user is logged in.
     */
    public void openDrafts() {
        if(getActivity() == null || !isAdded()){
            return ;
        }
        if (VideoApplication.isLoggedIn() == false) {
            return;
        }

        Intent intent = new Intent(getActivity(), DraftActivity.class);
        startActivity(intent);
    }

    /**
     * Zero or negative totals show an empty string instead of "0". For example, setCounts(0, 5, 0,
     * 0) shows text only in the fans counter.
     */
    public void setCounts(int followTotal, int fansTotal, int topicTotal, long videoCount) {
        followCountView.setText(followTotal > 0 ? StringUtils.intToString(followTotal) : "");
        fansCountView.setText(fansTotal > 0 ? StringUtils.intToString(fansTotal) : "");
        topicCountView.setText(topicTotal > 0 ? StringUtils.intToString(topicTotal) : "");
        likeVideosCountView.setText(videoCount > 0 ? StringUtils.longToString(videoCount) : "");
    }

    /**
     * The parent of the badge is made visible every time. The badge itself is shown only when at
     * least one draft is counted.
     */
    public void updateDraftCount() {
    	if (null != draftCountView) {
            ((RelativeLayout)draftCountView.getParent()).setVisibility(View.VISIBLE);
            // Counts stored videos whose status is 2.
            int num = countItems(2);
            draftCountView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
            String text = "" ;
            // Counts above 99 are capped on screen. For example, 150 drafts show "99+" and 5
            // drafts show the result of intToString(5).
            if(num > 99){
                text = "99+" ;
            }else{
                text = StringUtils.intToString(num);
            }
            draftCountView.setText(text);
        }
    }

    //根据登录状态更新各入口是否显示
    private void updateLayoutVisibility(){
    	 // Each row is shown only for a logged-in user. The null checks make this safe to call
    	 // before bindLayouts.
    	 if(null != fansLayout){
    		 fansLayout.setVisibility(VideoApplication.isLoggedIn()?View.VISIBLE:View.GONE);
    	 }
    	 if(null!=messageLayout){
    		 messageLayout.setVisibility(VideoApplication.isLoggedIn()?View.VISIBLE:View.GONE);
    	 }
         if(null != topicLayout){
        	 topicLayout.setVisibility(VideoApplication.isLoggedIn()?View.VISIBLE:View.GONE);
         }
         if(null != draftLayout){
        	 draftLayout.setVisibility(VideoApplication.isLoggedIn()?View.VISIBLE:View.GONE);
         }
         if(null != moneyLayout){
        	 moneyLayout.setVisibility(VideoApplication.isLoggedIn()?View.VISIBLE:View.GONE);
         }
         if(null != rewardLayout){
        	 rewardLayout.setVisibility(VideoApplication.isLoggedIn()?View.VISIBLE:View.GONE);
         }
    }


    /**
     * The unread count is read from app.userState.progress. With no app or no userState, the badge
     * is hidden with INVISIBLE, which keeps its space in the layout.
     */
    public void updateMessageCount() {
        if (null != messageCountView) {
            int count=0;
            if(null!=app&&null!=app.userState){
            	  PublishInfo collection = app.userState;
  		    	// 更新数量和是否显示图标
            	if(null!=collection){
            		   count = collection.progress;
            	}else{
            		 count = 0 ;
            	}
              String text = "" ;
              // Counts above 99 become "99+", the same cap the draft badge uses.
              if(count > 99){
                  text = "99+" ;
              }else{
                  text = StringUtils.intToString(count);
              }
              messageCountView.setText(text);
              if (count > 0) {
            	  messageCountView.setVisibility(View.VISIBLE);
            	  String messageCount = messageCountView.getText().toString().trim();
            	  // Padding depends on the shown text length. One character gets 5dp sideways and
            	  // 2dp vertically, two characters get 4dp and 3dp, and anything longer gets 3dp
            	  // and 4dp. For example, 120 becomes "99+", three characters, which takes the
            	  // last branch.
            	  int len = messageCount.length();
            	  if(null != messageCount){
            		  if(len > 0 && len==1 ){
            			  messageCountView.setTextSize(12);
            			  messageCountView.setPadding(DensityUtils.dipToPx(getActivity(), 5), 
          				    		DensityUtils.dipToPx(getActivity(), 2), DensityUtils.dipToPx(getActivity(), 5), 
          				    		DensityUtils.dipToPx(getActivity(), 2));
            		  }else if(len > 1 && len <= 2){
            			  messageCountView.setTextSize(12);
            			  messageCountView.setPadding(DensityUtils.dipToPx(getActivity(), 4), 
          				    		DensityUtils.dipToPx(getActivity(), 3), DensityUtils.dipToPx(getActivity(), 4), 
          				    		DensityUtils.dipToPx(getActivity(), 3));
            		  }else{
            			  messageCountView.setTextSize(12);
            			  messageCountView.setPadding(DensityUtils.dipToPx(getActivity(), 3), 
          				    		DensityUtils.dipToPx(getActivity(), 4), DensityUtils.dipToPx(getActivity(), 3), 
          				    		DensityUtils.dipToPx(getActivity(), 4));
            		  }
            	  }
              } else {
            	  messageCountView.setVisibility(View.INVISIBLE);
              }
            }else{
              if(null != messageCountView){
                  messageCountView.setVisibility(View.INVISIBLE);
              }
            }
        }
    }

    /**
     * Returns the number of rows VideoDbHelper finds for the given status, or 0 when the query
     * returns null.
     */
    public int countItems(int status) {
        List<CachedVideo> cachedVideos = VideoDbHelper.queryVideosByStatus(status);
        if(cachedVideos != null)
            return cachedVideos.size() ;
        return 0 ;
    }


    public void updateSettingTips() {
        // VideoApplication.exitingFlag alone decides whether the new-version tip next to settings
        // is shown.
        if (VideoApplication.exitingFlag) {
            settingNewVersionTips.setVisibility(View.VISIBLE);
        } else {
            settingNewVersionTips.setVisibility(View.GONE);
        }
    }


	/**
     * 第一个是关注，第二个是粉丝
     */
    @Override
    public void onClick(View v) {
    	   // Every click is reported to NBSEventTrace before the switch runs.
    	   NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.no_login_views: 
                // Unauthenticated taps go to the host's login flow. This cast requires the host
                // activity to be a FragmentTabsActivity.
                if (VideoApplication.isLoggedIn() == false) {
                    ((FragmentTabsActivity)getActivity()).startLoginForResult();
                }
                break;
            case R.id.follow_layout:
                // The follow list opens without a login check. It passes the current suid and
                // position 0, while the fans entry uses position 1.
                Intent intent = new Intent(getActivity(), FollowFansActivity.class);
                intent.putExtra("suid", VideoApplication.getSuid());
                intent.putExtra("position", 0);
                intent.putExtra("title", getResources().getString(R.string.relation_follow));
                startActivity(intent);
                break;
            case R.id.fans_layout:
            	 if (VideoApplication.isLoggedIn() == false) {
                     ((FragmentTabsActivity)getActivity()).startLoginForResult();
                     return ;
                 }
                Intent intent1 = new Intent(getActivity(), FollowFansActivity.class);
                intent1.putExtra("suid", VideoApplication.getSuid());
                intent1.putExtra("position", 1);
                intent1.putExtra("title", getResources().getString(R.string.fans));
                startActivity(intent1);
                break;
            case R.id.message_layout:
            	if (VideoApplication.isLoggedIn() == false) {
                  ((FragmentTabsActivity)getActivity()).startLoginForResult();
                  return ;
               }
                Intent intent7 = new Intent(getActivity(), MessagesActivity.class);
                startActivity(intent7);
                break;
            case R.id.likevideos_layout:
            	// Liked videos and settings open without a login check. This matches the liked
            	// count shown while logged out.
            	Intent intent8 = new Intent(getActivity(), LikedActivity.class);
                startActivity(intent8);
            	break;
            case R.id.topic_layout:
            	 if (VideoApplication.isLoggedIn() == false) {
                     ((FragmentTabsActivity)getActivity()).startLoginForResult();
                     return ;
                 }
                //打开关注的话题
                Intent followTopic = new Intent(getActivity(), MyFollowedTopicActivity.class);
                startActivity(followTopic);
                break;
            case R.id.draft_layout: // 草稿箱点击事件
            	 if (VideoApplication.isLoggedIn() == false) {
                     ((FragmentTabsActivity)getActivity()).startLoginForResult();
                     return ;
                 }
                Intent intent2 = new Intent(getActivity(), DraftActivity.class);
                startActivity(intent2);
                break;
            case R.id.money_layout: // 红包点击事件
            	 if (VideoApplication.isLoggedIn() == false) {
                     ((FragmentTabsActivity)getActivity()).startLoginForResult();
                     return ;
                 }
                 Intent intent3 = new Intent(getActivity(), RedEnvelopeActivity.class);
                 startActivity(intent3);
                 break;
            case R.id.reward_layout:
            	 if (VideoApplication.isLoggedIn() == false) {
                     ((FragmentTabsActivity)getActivity()).startLoginForResult();
                     return ;
                 }
            	// Sends the reward-click statistics event before the reward list opens.
            	AdverStatsHelper.sendEvent(getActivity(), "Reward_mine_RewardItemClick");
            	Intent rewardIntent = new Intent(getActivity(), RewardListForMeAvtivity.class);
            	startActivity(rewardIntent);
            	break;
            case R.id.setting_layout:
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(setting);
                break;

        }
    }


    /**
     * 加载推荐
     */
    public void loadRecommendations() {
        // Runs FragmentMyUserInfoRunnable, built with this fragment, on a new plain thread each
        // time it is called. Every onResume with a network connection starts another one.
        new Thread(new FragmentMyUserInfoRunnable(this)).start();
    }

    /**
     * Hides both slots, then shows one slot per entry in user.extendList, placing the entries by
     * index. A null user or an empty list leaves both slots hidden.
     */
    private void bindRecommend(User user){
        recommendLayouts[0].setVisibility(View.GONE);
        recommendLayouts[1].setVisibility(View.GONE);
        if(null != user) {
            if (null != user.extendList && user.extendList.size() > 0) {
                for (int i = 0; i < user.extendList.size(); ++i) {
                    FeedItem item = user.extendList.get(i);
                    recommendLayouts[i].setVisibility(View.VISIBLE);
                    recommendLayouts[i].setOnClickListener(recommendClickListener);
                    recommendLayouts[i].setTag(i);
                    // Falls back to the app icon resource when the item has no image URL.
                    recommendIcons[i].setImageURI(StringUtils.isNotEmpty(item.imageUrl) ? Uri.parse(item.imageUrl) : ImageUrlUtils.fromResource(R.drawable.app_icon));
                    recommendTexts[i].setText(StringUtils.isNotEmpty(item.title)?item.title:"");
                }
            }
        }
    }

    /**
     * Chooses a destination from item.type. Each branch also checks the fields it needs. An empty
     * type, a type not listed, or a branch whose check fails starts nothing.
     */
    private void handleRecommend(FeedItem item){
        if(getActivity() == null || !isAdded() || item == null){
            return ;
        }
        Intent intent = new Intent() ;
        if(item != null && StringUtils.isEmpty(item.type)){
            // 没有类型时不处理
        }
        else if(item.type.equals("out_url")){

            if(StringUtils.isNotEmpty(item.url) && item.url.startsWith("http://")) {
                Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                startActivity(data);
            }
        }
        else if(item.type.equals("topic") && item.topic != null ){
            // Plain topics open TopicActivity through openTopicPage. Collections send a statistics
            // event and open TopicCollectionActivity, passing the collection name as stpName.
            if(item.topic.isCollection == false){
                //进入话题页面
                openTopicPage(item);
            }else{
                AdverStatsHelper.sendTopicCollectionClick(getActivity());
                intent.putExtra("stpId", item.topic.topicId);
                intent.putExtra("stpName", item.topic.collectionName);
                intent.putExtra("fromPage", "MyTabs");
                intent.setClass(getActivity(), TopicCollectionActivity.class);
                getActivity().startActivity(intent);
            }
        }
        else if(item.type.equals("user") && item.user != null ){
            intent.putExtra("suid", item.user.suid);
            intent.setClass(getActivity(), MyPage.class);
            startActivity(intent);
        }
        else if(item.type.equals("category") && item.categoryId > 0){
            // The category id is passed as a String extra, built by concatenation.
            intent.putExtra(FindCategoryActivity.categoryIdKey, "" + item.categoryId);
            intent.setClass(getActivity(), FindCategoryActivity.class);
            startActivity(intent);
        }
        else if(item.type.equals("in_url") && StringUtils.isNotEmpty(item.url)){
            intent.putExtra("url", item.url);
            intent.putExtra("needRefresh", true);
            intent.setClass(getActivity(), InternalBrowserActivity.class);
            startActivity(intent);
        }else if(item.type.equals("channel") || item.type.equals("forward")){//进入视频详情
            openVideoDetail(item);
        } else if(item.type.equals("sub_topic")){
            openTopicPage(item);
        } else if(item.type.equals("sina_ad") && item.sinaAd != null){
            // The ad URL has the session token appended by SessionHelper before it is passed to
            // the web view.
            intent.putExtra("url", SessionHelper.appendToken(item.sinaAd.url)) ;
            intent.putExtra("hasBottomBar", true);
            intent.setClass(getActivity(), SimpleWebView.class);
            startActivity(intent);
        }
    }

    /**
     * Requires item.channel. A channel with liveStatus 1 returns without opening the detail
     * screen. Any other channel opens VideoDetailActivity1 with the input box hidden.
     */
    protected void openVideoDetail(FeedItem item) {
    	if(null == item || null == item.channel){
    		return;
    	}else if(item.channel.liveStatus==1){
    		if(NetworkUtils.isAnyNetworkConnected(getActivity())&&SessionHelper.requireLoginDefault(getActivity())){
    			
    		}
    		return;
    	}
        Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
        intent.putExtra("channel", item.channel);
        intent.putExtra("isShowInput", false);
        startActivity(intent);
	}

	/**
	 * Uses topicName as stpName, while the collection branch in handleRecommend uses
	 * collectionName.
	 */
	private void openTopicPage(FeedItem item) {
        if(item == null || item.topic == null){
			return;
		}
        Intent intent = new Intent();
        intent.putExtra("stpId", item.topic.topicId);
        intent.putExtra("stpName", item.topic.topicName);
        intent.putExtra("fromPage", "MyTabs");
        intent.setClass(getActivity(), TopicActivity.class);
        startActivity(intent);
	}

    /**
     * Drops the handler reference and removes the observer so RelationNotifier no longer calls
     * update. The receiver registered in onCreateView is then unregistered through the activity's
     * application context.
     */
    @Override
    public void onDestroy() {
    	if(null != messageHandler){
    		messageHandler = null;
    	}
        RelationNotifier.getInstance().deleteObserver(this);
    	super.onDestroy();
    	getActivity().getApplicationContext().unregisterReceiver(myReceiver);
    }

}
