package com.yixia.girl.ui.record;

import android.provider.MediaStore.Images;

import com.yixia.girl.ui.base.BaseActivity;

public class MyImportImageFoderActivity extends BaseActivity {

    public static final String[] imageProjection = new String[]{
            Images.Media.DATE_MODIFIED, Images.Media.DATA,
            Images.Media.ORIENTATION};

    private int threshold = 3000;

}
