/*
 * Texture view that collects playback settings (path, loop and silence flags) and, once its
 * surface is ready, builds a semicolon-separated settings text from them. Calling initFilter
 * before the surface exists sets a pending flag, and onSurfaceTextureAvailable acts on that flag.
 * Destroying the surface clears the readiness flag and calls releaseFilter.
 */
package com.yixia.girl.ui.record.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import unnamed.Logger;

public class ThemeTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private SurfaceTexture surfaceTexture;

    private String path;

    private int state;

    private Context context;

    private String ffmpegLogFile;

    public String getFfmpegLogFile() {
        return ffmpegLogFile;
    }

    public void setFfmpegLogFile(String ffmpegLogFile) {
        this.ffmpegLogFile = ffmpegLogFile;
    }

    public ThemeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThemeTextureView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        Logger.logErrorWithTag("samuel", "mkv player>>>>init");
        setSurfaceTextureListener(this);
        setAlpha(0.99f);
    }

    /**
     * Tracks surface availability; initFilter needs both this flag and a non-null texture.
     */
    private boolean surfaceReady;

    public boolean silence;

    private Surface surface;

    private boolean filterPending;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Readiness is set before the pending check so that a deferred initFilter can go ahead.
        surfaceReady = true;
        Logger.logErrorWithTag("samuel", "mkv player>>>>onSurfaceTextureAvailable");
        surfaceTexture = surface;
        if (filterPending) {
            initFilter();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceReady = false;
        surfaceTexture = null;
        releaseFilter();
        Logger.logErrorMessage("[ThemeSurfaceView]surfaceDestroyed...");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 初始化特效
     */
    public void initFilter() {
        // Without a usable surface the request is deferred rather than dropped.
        if (!surfaceReady || null == surfaceTexture) {
            filterPending = true;
            return;
        }
        Logger.logErrorWithTag("samuel", "mkv player>>>>initfilter");
        startFilter();
    }

    /**
     * Path, loop and silence are read only when the settings are built, so they must be set before
     * initFilter succeeds.
     */
    public void setPath(String path) {
        this.path = path;
    }

    private boolean loop;

    public void setIsloop(boolean loop) {
        this.loop = loop;
    }

    public void setIsSilence(boolean isSilence) {
        silence = isSilence;
    }

    private void startFilter() {
        // Wraps the current texture in a Surface and keeps it in a field.
        surface = new Surface(surfaceTexture);
        StringBuilder sb = new StringBuilder();

        // Each setting is name=value ending in ';' and CRLF; for path /a.mp4 with silence set, the
        // input entry reads inputva=/a.mp4 -an;.
        sb.append("filterpath=");
        sb.append("player").append(";\r\n ");

        // The playermode entry is added only when loop is set.
        if (loop) {
            sb.append("playermode=");
            sb.append("loop").append(";\r\n ");
        }

        sb.append("notifyencode=0").append(";\r\n ");

        sb.append("inputva=");
        sb.append(path);
        if (silence) {
            // 去掉声音轨
            sb.append(" -an");
        }
        sb.append(";\r\n ");

        sb.append("detectsizebysrc=1;");

        String settings = sb.toString();

        Logger.logErrorWithTag("samuel", "mkv setting>>>" + settings);
    }

    public void releaseFilter() {
        if (0 == state) {
            return;
        }
    }

}
