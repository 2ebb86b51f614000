/*
 * Handler that drives the reward detail screen. Message 0 runs once the header is measured: it
 * sizes the header, decides whether the reward belongs to the signed-in user, rebuilds the tab
 * titles, creates missing fragments and wires up or refreshes the pager. Message 2 posts the
 * activity's refreshRunnable after one second. Message 1 is a countdown tick that takes a second
 * off remainingTime and redraws the time labels until the time goes negative.
 */
package unnamed;

import android.os.Handler;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoMine;
import com.yixia.girl.ui.reward.fragment.FragementRewardVideoRank2;
import com.yixia.star.R;

public class RewardDetailHandler extends Handler{
	final RewardDetailAvtivity activity;
	public RewardDetailHandler(RewardDetailAvtivity activity) {
		this.activity = activity;
	}
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Header values come from measured sizes. For example, a header of 300 and a
					// tab strip of 48 give headerHeight 348 and minTranslation -300.
					RewardDetailAvtivity.setMinHeaderHeight(activity, RewardDetailAvtivity.getHeader(activity).getMeasuredHeight());
					RewardDetailAvtivity.setHeaderHeight(activity, RewardDetailAvtivity.getHeader(activity).getMeasuredHeight() + RewardDetailAvtivity.getHeadTabStrip(activity).getMeasuredHeight());
					RewardDetailAvtivity.setMinTranslation(activity, -RewardDetailAvtivity.getMinHeaderHeight(activity));
					
					// The reward counts as mine only for a signed-in user whose suid equals the
					// creator's suid.
					if (VideoApplication.isLoggedIn() && activity.rewardInfo.creator.suid.equals(VideoApplication.getSuid())) {
						RewardDetailAvtivity.setMyReward(activity, true);
					} else {
						RewardDetailAvtivity.setMyReward(activity, false);
					}
					boolean isRewardType = activity.rewardInfo.status == 1001 || activity.rewardInfo.status == 1002 || activity.rewardInfo.status == 1003 || activity.rewardInfo.status == 1004;
					// Titles are cleared on every run, so the rank and all tabs are added afresh;
					// the second tab shows videoCount after its label.
					RewardDetailAvtivity.getTabTitles(activity).clear();
					//tab初始2个
					if(RewardDetailAvtivity.getTabTitles(activity).size()<=2){
						RewardDetailAvtivity.getTabTitles(activity).add(activity.getString(R.string.rank));
						RewardDetailAvtivity.getTabTitles(activity).add(activity.getString(R.string.topic_title_all)+activity.rewardInfo.videoCount);
					} 
					// Each rank fragment is created and appended only once; later runs keep the
					// existing instances.
					if (RewardDetailAvtivity.getRankFragment(activity) == null) {
						RewardDetailAvtivity.setRankFragment(activity, new FragementRewardVideoRank2(0, "hot", RewardDetailAvtivity.getRewardId(activity),
								RewardDetailAvtivity.getHeader(activity).getMeasuredHeight(), RewardDetailAvtivity.isMyReward(activity), isRewardType));
						RewardDetailAvtivity.getFragments(activity).add(RewardDetailAvtivity.getRankFragment(activity));
					}
					if (RewardDetailAvtivity.getRankFragment2(activity) == null) {
						RewardDetailAvtivity.setRankFragment2(activity, new FragementRewardVideoRank2(1, "all", RewardDetailAvtivity.getRewardId(activity),
								RewardDetailAvtivity.getHeader(activity).getMeasuredHeight(), RewardDetailAvtivity.isMyReward(activity), isRewardType));
						RewardDetailAvtivity.getFragments(activity).add(RewardDetailAvtivity.getRankFragment2(activity));
					}
					
					// The mine tab appears only when myVideoCount is nonzero. Its fragment is
					// appended only while the list holds at most two, so reruns do not add it
					// twice.
					if (activity.rewardInfo.myVideoCount != 0) {
						RewardDetailAvtivity.getTabTitles(activity).add(activity.getString(R.string.reward_mine));
						RewardDetailAvtivity.getHeadTabStrip(activity).setPstsShouldExpandSize(3);
						if(RewardDetailAvtivity.getFragments(activity).size()<=2) {
							RewardDetailAvtivity.getFragments(activity).add(new FragementRewardVideoMine(2, "mine", RewardDetailAvtivity.getRewardId(activity),
								RewardDetailAvtivity.getHeader(activity).getMeasuredHeight()));
						}
					} else {
						RewardDetailAvtivity.getHeadTabStrip(activity).setPstsShouldExpandSize(2);
					}
					// The first run builds the adapter and binds the pager, tab strip and frame
					// layout. Later runs push the rebuilt lists into the existing adapter.
					if (RewardDetailAvtivity.getPagerAdapter(activity) == null) {
						RewardDetailAvtivity.setPagerAdapter(activity, activity.new RewardPagerAdapter(activity.getSupportFragmentManager(), RewardDetailAvtivity.getFragments(activity), RewardDetailAvtivity.getTabTitles(activity)));
						RewardDetailAvtivity.getPagerAdapter(activity).setTabListener(activity);
						RewardDetailAvtivity.getViewPager(activity).setAdapter(RewardDetailAvtivity.getPagerAdapter(activity));
						RewardDetailAvtivity.getFrameLayout(activity).setStatus(1);
						RewardDetailAvtivity.getHeadTabStrip(activity).setPagerSlidingTabStripInterface(activity);
						RewardDetailAvtivity.getHeadTabStrip(activity).setViewPager(RewardDetailAvtivity.getViewPager(activity));
					} else {
						RewardDetailAvtivity.getPagerAdapter(activity).updateData(RewardDetailAvtivity.getFragments(activity), RewardDetailAvtivity.getTabTitles(activity));
						RewardDetailAvtivity.getPagerAdapter(activity).notifyDataSetChanged();
						RewardDetailAvtivity.getHeadTabStrip(activity).setViewPager(RewardDetailAvtivity.getViewPager(activity));
					}
					
					// An active reward starts the countdown through message 2 and skips the ended
					// check below.
					if (activity.isStatusActive) {
						RewardDetailAvtivity.getHandler(activity).sendEmptyMessage(2);
						break;
					}
					// With no time left and status 0 or 1001 to 1004, both time labels show the
					// ended text.
					if (activity.rewardInfo.remainingTime <= 0 && (activity.rewardInfo.status == 0 || activity.rewardInfo.status == 1001 || activity.rewardInfo.status == 1002 || activity.rewardInfo.status == 1003 || activity.rewardInfo.status == 1004)) {
						RewardDetailAvtivity.getNothingEndTime(activity).setText(R.string.reward_status_end);
						RewardDetailAvtivity.getHeadTimeView(activity).setText(R.string.reward_status_end);
					}
					break;
				case 1:
					// Without reward info, the tick cancels pending runs of refreshRunnable and
					// stops.
					if (activity.rewardInfo == null) {
						RewardDetailAvtivity.getHandler(activity).removeCallbacks(activity.refreshRunnable);
						return;
					}
					// For example, 1500 ms left becomes 500 and is shown. The next tick gives
					// -500, which shows the ended state and cancels further ticks.
					activity.rewardInfo.remainingTime -= 1000;
					if (activity.rewardInfo.remainingTime < 0) {
						RewardDetailAvtivity.showEndedState(activity);
						RewardDetailAvtivity.getHandler(activity).removeCallbacks(activity.refreshRunnable);
						return;
					} else {
						String time = TimeUtils.formatLocalizedDuration(activity.rewardInfo.remainingTime, activity);
						RewardDetailAvtivity.getNothingEndTime(activity).setText(time);
						RewardDetailAvtivity.getHeadTimeView(activity).setText(time);
					}
					break;
					
				case 2:
					RewardDetailAvtivity.getHandler(activity).postDelayed(activity.refreshRunnable, 1000);
					break;
				}
			};
		}
