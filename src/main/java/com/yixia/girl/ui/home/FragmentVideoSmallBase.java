/*
 * A two-column waterfall grid of small video cards over PoChannel items. getView recycles the
 * cards and finds each one's column. bindSmallItem then sets padding by row and column and fills
 * the card. Each load result decides whether the grid or the empty view is shown. Taps are passed
 * to the abstract onItemSelected.
 */
package com.yixia.girl.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.yixia.girl.ui.base.fragment.warterfall.FragmentWaterFallPagePull;
import com.yixia.star.R;

import java.util.List;

import unnamed.SmallVideoClickListener;
import unnamed.PoChannel;
import unnamed.VideoItemViewHolder;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.AvatarLoader;

public abstract class FragmentVideoSmallBase extends
		FragmentWaterFallPagePull<PoChannel> {
	private static String logTag="[FragmentVideoSmallBase]";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.waterfall_list,
				container, false);
		return rootView;
	}
	
	private View.OnClickListener itemClickListener = new SmallVideoClickListener(this);


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Logger.info(logTag+ "onViewCreate");
		super.onViewCreated(view, savedInstanceState);
		// The empty view is clickable and handled by the same SmallVideoClickListener as the
		// cards.
		noDataView.setOnClickListener(itemClickListener);
	}

	@Override
	public void handleResult(List<PoChannel> resultList, String action) {
		super.handleResult(resultList, action);
		  // Visibility is decided from this batch alone: a null or empty result hides the grid and
		  // shows the empty view.
		  if (resultList != null && resultList.size() > 0 ) {
			  listView.setVisibility(View.VISIBLE);
			  noDataView.setVisibility(View.GONE);
		  }else {
			  listView.setVisibility(View.GONE);
			  noDataView.setVisibility(View.VISIBLE);
		  }
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When detached from its activity, the recycled view is returned unchanged, because
		// inflation and sizing need a context.
		if (getActivity() == null) {
			return convertView;
		}

		VideoItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.video_item_small, null);
			holder = new VideoItemViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (VideoItemViewHolder) convertView.getTag();
		}
		int headersCount = listView.getHeaderViewsCount();
		// The column comes from the header-adjusted adapter position. For example, with one
		// header, item 3 asks for the column of row 4.
		int lines = listView.getColumnIndex(headersCount + position);
		holder.recommendIcon.setVisibility(View.GONE);
		
		bindSmallItem(position, lines, holder);
		return convertView;
	}

	public static TextView getEmptyView(FragmentVideoSmallBase videoSmallBase) {
		return videoSmallBase.noDataView;
	}

	public static View getLoadingView(FragmentVideoSmallBase videoSmallBase) {
		return videoSmallBase.loadingView;
	}

	public void bindSmallItem(final int position, final int lines,VideoItemViewHolder holder) {
		final PoChannel item = getItem(position);
		// Items 0 and 1 form the first row and get a 4dp top edge. Later items get 2dp on top. The
		// left column has 4dp left and 2dp right, and the right column mirrors it. The gap between
		// cards is therefore 2+2=4dp, equal to the outer margins.
		if(0 == position){
			holder.videoItemSmall.setPadding(DensityUtils.dpToPx(getActivity(),4.0F), DensityUtils.dpToPx(getActivity(),4.0F), DensityUtils.dpToPx(getActivity(),2.0F),
					DensityUtils.dpToPx(getActivity(),2.0F));
		}
		else if(1 == position) {
			holder.videoItemSmall.setPadding(DensityUtils.dpToPx(getActivity(),2.0F), DensityUtils.dpToPx(getActivity(),4.0F), DensityUtils.dpToPx(getActivity(),4.0F),
					DensityUtils.dpToPx(getActivity(),2.0F));
		}
		else {
			if(lines == 0) {
				holder.videoItemSmall.setPadding(DensityUtils.dpToPx(getActivity(),4.0F), DensityUtils.dpToPx(getActivity(),2.0F), DensityUtils.dpToPx(getActivity(),2.0F),
						DensityUtils.dpToPx(getActivity(),2.0F));
			}
			else {
				holder.videoItemSmall.setPadding(DensityUtils.dpToPx(getActivity(),2.0F), DensityUtils.dpToPx(getActivity(),2.0F), DensityUtils.dpToPx(getActivity(),4.0F),
						DensityUtils.dpToPx(getActivity(),2.0F));
			}
		}

		// Content is bound after the padding, for every position.
		AvatarLoader.bindFeedCard(getActivity(), holder, item);
	}
	
	@Override
	public void onItemClicked(PLA_AdapterView<?> parent, View view,
			int position, long id) {
		try {
			if (items != null && items.size() > 0) {
				// The position is checked against items before use. Any exception is printed
				// rather than rethrown.
				if (position < items.size()) {
					final PoChannel item = items.get(position);
					if (item != null) {
						onItemSelected(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//抽象方法
	public abstract void onItemSelected(final PoChannel item);

}
