/*
 * Header view for a pull-to-refresh list. It inflates its layout into itself, then switches a
 * title label, a rotating arrow and a progress spinner as the owner calls the show methods. The
 * usual order is resetState or showPullState while dragging, showReleaseState once the drag is far
 * enough, showRefreshingState while loading, and resetState again afterwards. The three labels are
 * only read when a state method runs, so the label setters take effect on the next state change.
 */
package com.yixia.girl.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yixia.star.R;

public class LoadingLayout extends FrameLayout {

	private final TextView mHeaderTextView;
	private final ImageView mHeaderImageView;
	private final ProgressBar mHeaderProgressBar;

	private String mPullLabel;
	private String mRefreshingLabel;
	private String mReleaseLabel;

	private final Animation mRotateUpAnim;
	private final Animation mRotateDownAnim;

	public LoadingLayout(Context context, final int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		// Passing this as the root attaches the inflated header as a child, so ob is this view
		// itself and the lookups search the inflated children.
		ViewGroup ob = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.main_pull_to_refresh_header, this);
		mHeaderTextView = (TextView) ob.findViewById(R.id.tv_title);
		mHeaderImageView = (ImageView) ob.findViewById(R.id.iv_arrow);
		mHeaderProgressBar = (ProgressBar)ob.findViewById(R.id.pb_refresh);

		final LinearInterpolator interpolator = new LinearInterpolator();
		// Turns the arrow about its center from 0 to -180 degrees in 150 ms. fillAfter keeps the
		// arrow flipped after the animation ends, until showPullState runs the reverse rotation
		// back to 0.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setInterpolator(interpolator);
		mRotateUpAnim.setDuration(150);
		mRotateUpAnim.setFillAfter(true);

		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setInterpolator(interpolator);
		mRotateDownAnim.setDuration(150);
		mRotateDownAnim.setFillAfter(true);

		this.mReleaseLabel = releaseLabel;
		this.mPullLabel = pullLabel;
		this.mRefreshingLabel = refreshingLabel;
		
		switch (mode) {

			case 2:
				mHeaderImageView.setImageResource(R.drawable.refresh_header_arrow);
				break;

			default:
				mHeaderImageView.setImageResource(R.drawable.refresh_header_arrow);
				break;
		}

	}

	public void resetState() {
		mHeaderTextView.setText(mPullLabel);

		// Brings back the arrow and hides the spinner that showRefreshingState revealed.
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
	}

	public void showReleaseState() {
		mHeaderTextView.setText(mReleaseLabel);

		// clearAnimation drops any running or held rotation before the new one starts, so two
		// rotations never stack.
		mHeaderImageView.clearAnimation();
		mHeaderImageView.startAnimation(mRotateUpAnim);
	}

	public void setPullLabel(String pullLabel) {
		mPullLabel = pullLabel;
	}

	public void showRefreshingState() {
		mHeaderTextView.setText(mRefreshingLabel);

		mHeaderImageView.clearAnimation();
		// INVISIBLE rather than GONE keeps the arrow's space in the layout while the spinner
		// shows.
		mHeaderImageView.setVisibility(View.INVISIBLE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
	}

	public void setRefreshingLabel(String refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	public void showPullState() {
		mHeaderTextView.setText(mPullLabel);
		mHeaderImageView.clearAnimation();
		mHeaderImageView.startAnimation(mRotateDownAnim);
	}

	public void setTextColor(int color) {
		mHeaderTextView.setTextColor(color);
	}
}
