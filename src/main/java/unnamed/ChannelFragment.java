/*
 * Shows one channel, taken from the fragment arguments, as a one-item video list built on
 * FragmentVideoList. onViewCreated stores the channel and then calls refresh. loadData returns
 * that same stored list for every page, and onPreLoad shows only the loading view until content
 * arrives. Clicking the title's left view closes the host.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.home.FragmentVideoList;
import com.yixia.star.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends FragmentVideoList<PoChannel> implements View.OnClickListener {

    List<PoChannel> channels = new ArrayList<PoChannel>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleLeftTextView.setOnClickListener(this);
        // getArguments() must not be null, or this line throws. If the "channel" key is absent, ch
        // is null and a null item is added.
        PoChannel ch = (PoChannel) getArguments().getSerializable("channel");
        channels.add(ch);
        // refresh runs after the channel is added, so loadData already has the item to return.
        refresh();
    }

    @Override
    public void bindVideoContent(VideoItemHolder itemHolder, PoChannel item, int position) {
        super.bindVideoContent(itemHolder, item, position);
        // The forward section is made visible on every item, whatever the base binding set it to.
        itemHolder.overlayHelper.forwardParentView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The passed inflater is replaced by one from the activity. The layout is inflated with no
        // parent, so it is not attached to container.
        inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.topic2, null);
        return view;
    }


    @Override
    protected List<PoChannel> loadData(int page, int pageSize) throws Exception {
        // Ignores page and pageSize. Each call returns the same list holding the single channel.
        return channels;
    }

    @Override
    protected void onPreLoad() {
        super.onPreLoad();
        // Marks preloading as done and shows only the loading view, hiding the content and empty
        // views.
        preLoaded = true;
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.titleLeft:
                closeHost();
                break;
            default:
                break;
        }
    }


}
