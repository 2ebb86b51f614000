/*
 * Holds one thumbnail's file path, index and time position, and loads the image from that file
 * once it is on disk. The pending flag is cleared only by showThumb, and only after the file check
 * passes.
 */
package com.yixia.girl.ui.record.view;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import unnamed.FileUtils;
import unnamed.ImageUrlUtils;

public class VideoThumbImageView extends SimpleDraweeView {
    private String thumbPath;
    private int thumbIndex;
    private int thumbPosition;
    private boolean pending;

    /**
     * 获取cell对应的缩略图所代表的时间(单位:毫秒)
     */
    public int getThumbPosition() {
        return thumbPosition;
    }

    /**
     * 获取缩略图编号(从0开始)
     */
    public int getThumbIndex() {
        return thumbIndex;
    }

    /**
     * 获取缩略图文件路径
     */
    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * 判断缩略图文件是否存在、可读且不为空
     */
    public boolean isFileValid() {
        // thumbPath must be non-null here, because the File constructor throws
        // NullPointerException on null. A zero-length file counts as invalid.
        File f = new File(thumbPath);
        return f.exists() && f.canRead() && f.length() > 0;
    }

    /**
     * 判断cell对应的缩略图文件是否已生成
     *
     * @return 不存在返回true, 存在返回false
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * 显示缩略图
     */
    public void showThumb() {
        // The URI is set and pending cleared only when the file check passes. Otherwise the view
        // keeps its current image and pending state.
        if (FileUtils.checkFile(thumbPath)) {
            setImageURI(ImageUrlUtils.toFileUri(thumbPath));
            pending = false;
        }
    }

    protected VideoThumbImageView() {
        super(null);
    }

}
