/*
 * Screen listing hot topics: the activity hosts one FragmentMoreTopic, a paged pull-to-refresh
 * list built on FragmentPagePull that fetches pages from TopicApi.getHotTopicList and shows each
 * topic as a banner image. Tapping a row opens TopicActivity with the topic's id and title. The
 * left title button closes the host activity. Loading starts from onViewCreated by calling
 * refresh.
 */
package com.yixia.girl.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.SingleFragmentActivity;
import com.yixia.girl.ui.base.fragment.FragmentPagePull;
import com.yixia.star.R;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageUrlUtils;
import unnamed.TopicApi;
import unnamed.TopicInfo;

public class MoreTopicActivity extends SingleFragmentActivity {


    @Override
    public Fragment createFragment() {

        return newFragment();
    }

    /**
     * Returns a new fragment on each call; createFragment uses it.
     */
    public static FragmentMoreTopic newFragment() {

        return new FragmentMoreTopic();
    }

    public static final class FragmentMoreTopic extends
            FragmentPagePull<TopicInfo> implements View.OnClickListener {

        @Override
        protected void onListItemClick(AdapterView<?> parent, View view,
                         int position, long id) {
            // Passes topicId and title as the stpId and stpName extras; a null item is ignored.
            TopicInfo info = getItem(position);
            if (null != info) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("stpId", info.topicId);
                intent.putExtra("stpName", info.title);
                startActivity(intent);
            }
        }

        @Override
        protected List<TopicInfo> loadData(int pageIndex, int pageSize)
                throws Exception {
            // The page number comes from the currentPage field rather than the pageIndex
            // parameter. An empty list is returned as null, so the base class sees null both when
            // there is no response and when there are no items.
            List<TopicInfo> list = TopicApi.getHotTopicList(getActivity(),
                    currentPage, pageSize);
            if (list != null) {
                if (list != null && list.size() > 0) {
                    return list;
                }
            }
            return null;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Rows are recycled: the image view is stored as the row's tag on first inflation and
            // read back from the tag afterwards. topicImage is a shared field that points at the
            // most recently bound row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.find_more_topic_item, null);
                topicImage = (SimpleDraweeView) convertView.findViewById(R.id.img);
                convertView.setTag(topicImage);
            } else {
                topicImage = (SimpleDraweeView) convertView.getTag();
            }
            // Fixes the width-to-height ratio, so the image height follows the row width.
            topicImage.setAspectRatio(3.4245284F);
            // The first row gets 6 dp top padding instead of 3. With 3 + 3 = 6 dp between
            // neighbouring rows, every gap in the list is 6 dp.
            if(position==0){
                convertView.setPadding(DensityUtils.dip2px(getActivity(),6f), DensityUtils.dip2px(getActivity(),6f), DensityUtils.dip2px(getActivity(),6f),DensityUtils.dip2px(getActivity(),3f));
            }else{
                convertView.setPadding(DensityUtils.dip2px(getActivity(),6f), DensityUtils.dip2px(getActivity(),3f), DensityUtils.dip2px(getActivity(),6f),DensityUtils.dip2px(getActivity(),3f));
            }

            final TopicInfo info = getItem(position);
            if (null != info) {
                // A null item leaves the recycled row showing its previous image.
                topicImage.setImageURI(ImageUrlUtils.parseUri(info.imageUrl));
            }
            return convertView;
        }

        SimpleDraweeView topicImage;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            view.findViewById(R.id.titleLeft).setOnClickListener(this);
            titleTextView.setText(R.string.more_topic);
            refresh();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            // Inflated with a null root, so the container argument is unused and the layout root's
            // layout_ attributes are not applied.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_title, null);
            return view;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Only the left title button is handled, and it closes the host activity through
            // closeHost.
            switch (v.getId()) {
                case R.id.titleLeft:
                    closeHost();
                    break;
                default:
                    break;
            }
        }
    }
}
