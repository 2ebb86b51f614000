/*
 * Shows one tab of a user's profile as a video list: position 0 loads the user's shot channels and
 * position 1 loads forwarded items. When isMyTab is set, both requests use the signed-in user's
 * suid; otherwise they use the suid argument. onViewCreated reads the tab arguments, builds the
 * MyPageHeader with the tab-click and show listeners, then refreshes. loadData returns the rows
 * for a page and hands the fetched profile owner to the parent fragment, which is cast to
 * FragmentMyPageTab or FragmentOtherPageTab according to myTab. onDataLoaded later reads that
 * owner back for the header. When the list is empty, a lazily built TextView is added as a list
 * footer, with text chosen by tab and by whether suid is the signed-in user.
 */
package com.yixia.girl.ui.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.home.FragmentVideoList;
import com.yixia.girl.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.star.R;

import java.util.List;

import unnamed.FragmentOtherShowListener;
import unnamed.FragmentOtherTabClickListener;
import unnamed.LikeRecordManager;
import unnamed.Logger;
import unnamed.MyPageHeader;
import unnamed.PoChannel;
import unnamed.RelationGroup;
import unnamed.ScreenUtils;
import unnamed.StatCollector;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.UserRelationApi;
import unnamed.VideoItemHolder;

public class FragmentOtherForwardAndVideo extends FragmentVideoList<PoChannel> {

    /**
     * Profile owner id from the arguments; loadData ignores it when myTab is set, and
     * stopCurrentVideo compares it with the signed-in suid.
     */
    private String suid;
    /**
     * Tab index from the arguments: 0 selects shot channels with time labels, 1 selects forwards,
     * and any other value makes loadData fetch nothing.
     */
    private int position;
    /**
     * Fixed list code 10003, returned by getListCode and used as the event key when recording load
     * timing.
     */
    private int requestCode = 10003;
    /**
     * Created in onViewCreated; loadData records to it only while this tab is visible to the user.
     */
    private StatCollector loadTracker;
    /**
     * Placeholder footer built once by openDownloadPage and removed and re-added on each load.
     */
    private TextView emptyView;
    private MyPageHeader forwardAdapter;
    /**
     * True when hosted by FragmentMyPageTab; it decides which class getParentFragment is cast to,
     * so a wrong flag throws ClassCastException.
     */
    private boolean myTab = false;
    /**
     * Created lazily on the first loadData and consulted only for logged-out users.
     */
    LikeRecordManager readRecordHelper;


    private DialogInterface.OnShowListener showListener = new FragmentOtherShowListener(this);
    private View.OnClickListener clickListener = new FragmentOtherTabClickListener(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.print("XY", "FragmentOtherForwardAndVideo");
        super.onViewCreated(view, savedInstanceState);
        listView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
        // The arguments bundle must carry position, suid and isMyTab;
        // FragmentOtherPageTab.initTabArguments fills all three.
        position = getArguments().getInt("position");
        suid = getArguments().getString("suid");
        myTab = getArguments().getBoolean("isMyTab");
        loadTracker = new StatCollector(true);
        // The header is built before refresh so that onDataLoaded finds forwardAdapter set.
        openVideoEditor();
        refresh();
    }

    private void openVideoEditor() {
        forwardAdapter = new MyPageHeader(getActivity(), (ListView) listView, clickListener);
        forwardAdapter.setShowListener(showListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (forwardAdapter != null)
            forwardAdapter.releaseCover();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Clears the remembered playing row before playVisibleItem picks one for this newly
            // visible tab.
            playingPosition = -1;
            playVisibleItem();
            if (forwardAdapter != null) {
                // Each time the tab becomes visible, re-syncs this fragment's own header with its
                // tab index and the user held by the parent.
                forwardAdapter.selectTab(position);
                forwardAdapter.bindUserInfo(myTab ? ((FragmentMyPageTab) getParentFragment()).getUserInfo() : ((FragmentOtherPageTab) getParentFragment()).getRefreshHelper());
            }
        } else {
            resetCurrentItem();
        }
    }

    @Override
    public void bindVideoContent(VideoItemHolder holder, PoChannel channel,
                                    int position) {
        super.bindVideoContent(holder, channel, position);
        // Tab 0 rows show a relative finish time and hide the top layout and the forward parent
        // view; every other tab shows the forward parent view instead.
        if (this.position == 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimeUtils.formatTimeAgo(channel.finishTime, getActivity()));
            holder.mediaHelper.topLayout.setVisibility(View.GONE);
            holder.overlayHelper.forwardParentView.setVisibility(View.GONE);
        } else {
            holder.overlayHelper.forwardParentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<PoChannel> loadData(int pageNum, int pageSize)
            throws Exception {
        // Stays null when nothing was fetched or the page came back empty, so the caller receives
        // null rather than an empty list.
        List<PoChannel> items = null;
        RelationGroup relationGroup = null;
        if (readRecordHelper == null) {
            readRecordHelper = new LikeRecordManager();
        }
        switch (position) {
            case 0:
                // The shot-channel request sends the page number and false but no page size,
                // unlike the forward request.
                relationGroup = UserRelationApi.getMyShotChannel(myTab ? VideoApplication.getSuid() : suid, this.currentPage, false);
                break;
            case 1:
                relationGroup = UserRelationApi.getForwardList(myTab ? VideoApplication.getSuid() : suid, this.currentPage, this.pageSize);
                break;
            default:
        }
        // Records the fetched item count, or 0 when the group or its list is null; for example, a
        // visible page of 20 forwards logs 20 under code 10003.
        if (getUserVisibleHint() && loadTracker != null) {
            loadTracker.recordTimedEvent(requestCode,
                    (relationGroup == null || relationGroup.items == null) ? 0 : relationGroup.items.size());
            loadTracker.recordClick(getListCode());
        }
        // The owner returned with the page goes to the parent: FragmentOtherPageTab stores it for
        // the header and relation button, and FragmentMyPageTab applies it as user info.
        if (relationGroup != null && relationGroup.target != null && !myTab) {
            ((FragmentOtherPageTab) getParentFragment()).setRefreshHelper(relationGroup.target);
        } else if (relationGroup != null && relationGroup.target != null && myTab) {
            ((FragmentMyPageTab) getParentFragment()).applyUserInfo(relationGroup.target);
        }
        if (relationGroup != null && relationGroup.items != null
                && relationGroup.items.size() > 0) {
            // Without a login, mark the items that were liked locally
            if (!VideoApplication.isLoggedIn()) {
                // An item whose selfMark is not already 6 but whose channelId is in the local like
                // record is set to 6 and has mainCount raised by one, for example from 4 to 5.
                // Items already at 6 are skipped, so their count is not raised twice.
                for (int i = 0; i < relationGroup.items.size(); i++) {
                    if (relationGroup.items.get(i).selfMark != 6) {
                        if (readRecordHelper.hasLike("", relationGroup.items.get(i).channelId)) {
                            relationGroup.items.get(i).selfMark = 6;
                            relationGroup.items.get(i).mainCount++;
                        }
                    }
                }
            }
            items = relationGroup.items;
        }
        return items;
    }

    @Override
    public int getListCode() {
        return requestCode;
    }

    @Override
    protected void onDataLoaded(List<PoChannel> data, String message) {
        super.onDataLoaded(data, message);
        // The fragment may have been detached while loading, and the parent casts below need it
        // attached.
        if(!isAdded()){
            return;
        }
        updateEmptyState(data);
        // On another user's page, the parent's relation button is also refreshed through
        // updateTopicHeader.
        if (forwardAdapter != null && !myTab) {
            forwardAdapter.selectTab(position);
            forwardAdapter.bindUserInfo(((FragmentOtherPageTab) getParentFragment()).getRefreshHelper());
            ((FragmentOtherPageTab) getParentFragment()).updateTopicHeader();

        } else {
            forwardAdapter.selectTab(position);
            // On the own page, the header's user info comes from FragmentMyPageTab.
            forwardAdapter.bindUserInfo(((FragmentMyPageTab) getParentFragment()).getUserInfo());
        }
    }

    /**
     * True only when suid is non-empty and equals the signed-in suid; it picks the self wording
     * over the other-people wording for the empty text.
     */
    protected boolean stopCurrentVideo() {
        return StringUtils.isNotEmpty(suid) ? suid
                .equals(VideoApplication.getSuid()) : false;
    }

    @Override
    protected void showList() {
        super.showList();
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // Hides the base empty view because this fragment shows its own empty text as a list
        // footer.
        super.emptyView.setVisibility(View.GONE);
    }

    /**
     * Removes any earlier footer first, so repeated loads never stack it, then sets its text and
     * padding.
     */
    private void updateEmptyState(List<PoChannel> data) {
        openDownloadPage();
        if (emptyView != null && listView != null) {
            ((PullRefreshAndLoadMoreListView) listView).removeFooterView(emptyView);
        }
        if (position == 1) {
            setForwardEmptyText();
        } else if (position == 0) {
            setVideoEmptyText();
        }
        setEmptyPadding();


        // The decision uses the base class's accumulated dataList field, not the data argument.
        if (dataList == null || (dataList != null && dataList.size() == 0)) {
            ((PullRefreshAndLoadMoreListView) listView).addFooterView(emptyView);
        }

    }

    /**
     * Builds the placeholder TextView only once; later calls keep the existing view and its text.
     */
    private void openDownloadPage() {
        if (emptyView == null) {
            emptyView = new TextView(getActivity());
            emptyView.setBackgroundColor(getResources().getColor(R.color.new_bac_color));
            emptyView.setTextColor(getActivity().getResources().getColor(R.color.assist_black_color));
            emptyView.setTextSize(14);
            emptyView.setGravity(Gravity.CENTER);
        }
    }


    public static void refreshFrom(FragmentOtherForwardAndVideo fragment) {
        fragment.resetCurrentItem();
    }


    public static boolean isMyTab(FragmentOtherForwardAndVideo fragment) {
        return fragment.myTab;
    }

    private void setForwardEmptyText() {
        if (stopCurrentVideo()) {
            emptyView.setText(R.string.no_forward_video_myself);
        } else {
            emptyView.setText(R.string.no_forward_video_other_people);
        }
    }

    private void setVideoEmptyText() {
        if (stopCurrentVideo()) {
            emptyView.setText(R.string.no_video_in_my_line1);
        } else {
            emptyView.setText(R.string.no_video_other_people);
        }
    }

    /**
     * Top padding is a quarter of the screen height on the own page and a fifth elsewhere, for
     * example 480 or 384 px on a 1920 px screen; the sides and bottom stay at 5 px.
     */
    private void setEmptyPadding() {
        if (myTab) {
            emptyView.setPadding(5, ScreenUtils.getScreenHeight(getActivity()) / 4, 5, 5);
        } else {
            emptyView.setPadding(5, ScreenUtils.getScreenHeight(getActivity()) / 5, 5, 5);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Only the visible, attached tab drives the parent's sticky title, so hidden pager tabs
        // leave it alone.
        if(forwardAdapter != null && getUserVisibleHint() && isAdded()){
            if (!myTab) {
                forwardAdapter.updateStickyTitle(((FragmentOtherPageTab) getParentFragment()).titleLayout3, ((FragmentOtherPageTab) getParentFragment()).titleText, ((FragmentOtherPageTab) getParentFragment()).titleLine);
            } else {
                forwardAdapter.updateStickyTitle(((FragmentMyPageTab) getParentFragment()).titleLayout2, ((FragmentMyPageTab) getParentFragment()).titleText, ((FragmentMyPageTab) getParentFragment()).titleLine);
            }
        }
    }

}
