/*
 * Shows a face image from the "face_image" extra in a square area as tall as the screen is wide,
 * under a TouchImageView. Title taps drive the screen: the left button finishes and the right
 * button captures the TouchImageView's bitmap into croppedImageView. The bitmap is replaced on
 * each tap.
 */
package com.yixia.girl.ui.record;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.girl.ui.base.BaseActivity;
import com.yixia.girl.ui.view.TouchImageView;
import com.yixia.star.R;

import unnamed.MusicItem;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.TouchAlphaListener;

public class CutFaceThemeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imageView;
	private TouchImageView touchImageView;
	private ImageView croppedImageView;
	private RelativeLayout.LayoutParams layoutParams;
	private Bitmap croppedBitmap;
	private LinearLayout selectedLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_face_theme);
		
		setupTitleBar();
		
		MusicItem.FaceImageSource faceImageSource = (MusicItem.FaceImageSource) getIntent().getSerializableExtra("face_image");
		touchImageView = (TouchImageView) findViewById(R.id.touchImageView);
		layoutParams = (RelativeLayout.LayoutParams) touchImageView.getLayoutParams();
		// Height is set to the screen width, so a 1080 px wide screen gives a 1080 px tall area.
		layoutParams.height = ScreenUtils.getScreenWidth(this);
		
		imageView = (ImageView) findViewById(R.id.imageView);
		// The same LayoutParams object is given to imageView, so both views share that height and
		// any later change to it affects both.
		imageView.setLayoutParams(layoutParams);
		// The image is set only when the extra exists and its uri is non-empty; otherwise
		// imageView stays blank.
		if (faceImageSource!=null && StringUtils.isNotEmpty(faceImageSource.uri) ) {
			imageView.setImageURI(Uri.parse(faceImageSource.uri));
		}
		touchImageView.setOnViewTouch(new TouchAlphaListener(this));
		
		croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
		selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);
		initViews();
	}

	private void initViews() {
		
	}

	private void setupTitleBar(){
		// Each title button is shown and wired only if the base activity provides it.
		if(titleRight!=null){
			titleRight.setVisibility(View.VISIBLE);
			titleRight.setOnClickListener(this);
		}
		if(titleLeft!=null){
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(this);
		}
	}
	
	public static ImageView getImageView(CutFaceThemeActivity cutFaceThemeActivity) {
		return cutFaceThemeActivity.imageView;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:
			croppedBitmap = touchImageView.captureBitmap();
			croppedImageView.setImageBitmap(croppedBitmap);
			break;

		default:
			break;
		}
	}
}
