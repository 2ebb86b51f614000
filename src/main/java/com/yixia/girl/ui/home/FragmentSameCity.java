/*
 * Same-city video feed page built on FragmentVideoSmallBase: it starts a reload once its view
 * exists if a network is connected, and otherwise shows a network error toast. loadPage first
 * tries a list cached in preferences, then calls FeedApi.getSameCityVideos. Selecting an item
 * opens VideoDetailActivity1, and both the detail intent and statsTracker use fromPageId. On the
 * first load, once items arrive the list's loading indicator is finished and a reload is started
 * if still connected.
 */
package com.yixia.girl.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yixia.girl.ui.view.waterfall.WaterFallListView;

import java.util.List;

import unnamed.BannerItem;
import unnamed.CustomToast;
import unnamed.FeedApi;
import unnamed.NetworkUtils;
import unnamed.OrmDao;
import unnamed.PrefsHelper;
import unnamed.StatCollector;
import unnamed.StringUtils;
import unnamed.PoChannel;

public class FragmentSameCity extends FragmentVideoSmallBase {

    private StatCollector statsTracker;

    private OrmDao<BannerItem> itemCache;

    /**
     * Page id sent with the detail intent and with every stats record.
     */
    private int fromPageId = 10002;

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemCache = new OrmDao<>();

        statsTracker = new StatCollector(true);

        if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
            reload();
        } else {
            CustomToast.showNetworkError();
        }
    }

    @Override
    public void onItemSelected(PoChannel v) {
        if (statsTracker != null) {
            statsTracker.recordView(fromPageId);
        }
        Intent localIntent = new Intent(getActivity(), VideoDetailActivity1.class);
        localIntent.putExtra("channel", v);
        localIntent.putExtra("fromPage", fromPageId);
        startActivity(localIntent);
    }

    @Override
    public List<PoChannel> loadPage(int cursor, int count)
            throws Exception {
        List<PoChannel> videoItems = null;
        // On the first load a non-empty cached list is returned without a network call; an empty
        // or missing cache falls through to the request.
        if (firstLoad) {
            videoItems = checkAvailable();
            if (null != videoItems && videoItems.size() > 0) {
                return videoItems;
            }
        }

        videoItems = FeedApi.getSameCityVideos(pageIndex, pageSize);
        // Stats are recorded only while the page is shown to the user; a null result counts as
        // size 0.
        if (getUserVisibleHint() && statsTracker != null) {
            int size = videoItems != null ? videoItems.size() : 0;
            statsTracker.recordTimedEvent(fromPageId, size);
            statsTracker.recordClick(fromPageId);
        }
        return videoItems;
    }

    @Override
    public void onItemsLoaded(List<PoChannel> result) {
        super.onItemsLoaded(result);
        if (isAdded() && getActivity() != null && firstLoad
                && NetworkUtils.isAnyNetworkConnected(getActivity())) {
            ((WaterFallListView) listView).finishLoading();
            if (NetworkUtils.isAnyNetworkConnected(getActivity())) {
                reload();
            } else {
                CustomToast.showNetworkError();
            }
        }
    }

    /**
     * Parses the JSON text stored under "cache_samecity". Returns null when nothing is stored or
     * when reading or parsing throws, so loadPage then uses the network.
     */
    private List<PoChannel> checkAvailable() {
        try {
            String cacheBody = PrefsHelper.getString2("cache_samecity",
                    "");
            if (StringUtils.isNotEmpty(cacheBody)) {
                List<PoChannel> videoItems = FeedApi.parseVideoList(cacheBody);
                return videoItems;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
