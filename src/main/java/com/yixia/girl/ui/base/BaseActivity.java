/*
 * Common base for the app's activities. After any setContentView it binds optional title views,
 * and it reports lifecycle changes to analytics; it also offers navigation helpers, one reusable
 * progress dialog and a blocking image download into a cache directory. Photo picking runs as a
 * chain of request codes: startCapture or openAlbum dismiss the chooser and launch the picker,
 * onActivityResult forwards the picked image to startCrop, and the crop result ends in
 * onImageSelected or in an image-path extra on the result intent. Each activity owns an
 * ActivityObservable that carries its events and is emptied in onDestroy.
 */
package com.yixia.girl.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.umeng.analytics.MobclickAgent;
import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.FragmentTabsActivity;
import com.yixia.star.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Observable;

import unnamed.DialogClickListener;
import unnamed.FileUtils;
import unnamed.IconSelectDialog;
import unnamed.Logger;
import unnamed.PrefsHelper;
import unnamed.StringUtils;

public class BaseActivity extends FragmentActivity {

    /**
     * Request codes form two chains: 1 and 2 lead to 3 and end in onImageSelected, while 4 and 5
     * lead to 6 and end in an image-path extra.
     */
    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CAPTURE = 2;
    public static final int REQUEST_CROP = 3;
    public static final int REQUEST_ALBUM_IMAGE = 4;
    public static final int REQUEST_CAPTURE_IMAGE = 5;
    public static final int REQUEST_CROP_IMAGE = 6;

    /**
     * Event channel for this activity's observers; every notify call reaches them because
     * ActivityObservable marks itself changed first.
     */
    public final ActivityObservable observable = new ActivityObservable();

    public VideoApplication app;
    public Context context;

    public TextView titleText;
    public TextView titleLeft;
    public TextView titleRight;
    public ImageView titleRightImage;
    public TextView titleRightTextView;

    public ProgressDialog progressDialog;

    public IconSelectDialog listDialog;
    /**
     * Camera output file, set in startCapture and read back in onActivityResult, which first
     * checks that it exists.
     */
    public File photoFile;
    /**
     * Crop output file, set in startCrop and read when the crop result arrives.
     */
    public File photoOutput;
    public Bitmap photoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = VideoApplication.getInstance();
    }

    @Override
    public void onContentChanged() {
        // Runs after each setContentView, so subclasses get their title views without binding
        // them. Every view is optional and type-checked. Fields are only assigned, never cleared,
        // so a later layout without a view keeps the old reference.
        super.onContentChanged();
        View text = findViewById(R.id.titleText);
        if (text instanceof TextView) {
            titleText = (TextView) text;
        }
        View left = findViewById(R.id.titleLeft);
        if (left instanceof TextView) {
            titleLeft = (TextView) left;
        }
        // The titleRight id may be a TextView, stored in titleRight, or an ImageView, stored in
        // titleRightImage.
        View right = findViewById(R.id.titleRight);
        if (right instanceof TextView) {
            titleRight = (TextView) right;
        } else if (right instanceof ImageView) {
            titleRightImage = (ImageView) right;
        }
        // When titleRightTextView exists it also replaces titleRight, so callers using titleRight
        // get that view.
        View rightText = findViewById(R.id.titleRightTextView);
        if (rightText instanceof TextView) {
            titleRightTextView = (TextView) rightText;
            titleRight = titleRightTextView;
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void onViewsReady() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Every resume stores the current time under count_day_key and resets count_day to 0.
        PrefsHelper.putMuLong("count_day_key", new Date().getTime());
        PrefsHelper.saveInt("count_day", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and deleteObservers drops every
        // observer registered on this activity.
        dismissProgressDialog();
        observable.deleteObservers();
        super.onDestroy();
    }

    public Intent intentFor(Class<?> cls) {
        return new Intent(this, cls);
    }

    /**
     * Opens with a slide-from-right animation; finishWithTransition plays the reverse.
     */
    public void startActivityOf(Class<?> cls) {
        startActivity(new Intent(this, cls));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void finishWithTransition() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Brings FragmentTabsActivity to the top of a task. CLEAR_TOP finishes activities above an
     * existing instance, and NEW_TASK is needed when ctx is the application context. A non-Context
     * argument falls back to the application context; an Activity argument is also finished.
     */
    public static void clearStack(Object from) {
        Context ctx = from instanceof Context ? (Context) from : VideoApplication.getAppContext();
        Intent intent = new Intent(ctx, FragmentTabsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        if (from instanceof Activity) {
            ((Activity) from).finish();
        }
    }

    protected void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public ProgressDialog showProgressDialog(String title, String message) {
        // Returns null without showing anything while the activity is finishing. One dialog is
        // created lazily and reused; its title changes only for a non-empty title, so an earlier
        // title stays, while the message is replaced on every call.
        if (isFinishing()) {
            return null;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        if (StringUtils.isNotEmpty(title)) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading(boolean show) {
        if (show) {
            showProgressDialog(null, getString(R.string.loading));
        } else {
            dismissProgressDialog();
        }
    }

    public void downloadImage(BaseActivity activity, String url, String dirName) {
        // Blocking download that opens the connection on the calling thread, so it must not run on
        // the main thread. The file name comes from FileUtils.getCacheFileName(url) inside the
        // cache directory for dirName; an empty url or a null directory returns without work.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        File dir = FileUtils.getCacheDir(activity, dirName);
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, FileUtils.getCacheFileName(url));
        // Bytes go to a .tmp sibling first and are renamed only after the whole body is written,
        // so a failed transfer never leaves a partial file under the final name.
        File temp = new File(dir, target.getName() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s between reads before an exception ends the download.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 status returns early; the finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            // Nulled after closing so the finally block does not close it a second time.
            out = null;
            temp.renameTo(target);
        } catch (Exception e) {
            Logger.logError(e);
            // Any failure is logged and the partial temp file is removed.
            temp.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void showPhotoChooser(int mode) {
        // The dialog is kept in listDialog so startCapture and openAlbum can dismiss it; mode goes
        // to DialogClickListener.
        IconSelectDialog selectDialog = new IconSelectDialog(this, R.style.ListDialog);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setClickListener(new DialogClickListener(this, mode));
        listDialog = selectDialog;
        selectDialog.showAt(android.view.Gravity.BOTTOM);
    }

    private File imageDir() {
        // Prefers the external cache directory and falls back to internal cache when external
        // storage is unavailable.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        return dir;
    }

    public void startCapture(int requestCode) {
        dismissPhotoDialog();
        // The time stamp in the name gives each capture its own file.
        photoFile = new File(imageDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        // Starting is wrapped because no activity may handle the intent; a failure is only logged.
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void openAlbum(int requestCode) {
        dismissPhotoDialog();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void dismissPhotoDialog() {
        if (listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
        }
    }

    protected void startCrop(Uri source, int requestCode) {
        // Asks for a square 480 by 480 JPEG written to photoOutput instead of returned in the
        // intent. If no crop activity can be started, the uncropped source path goes straight to
        // onImageSelected.
        photoOutput = new File(imageDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoOutput));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.logError(e);
            onImageSelected(source.getPath());
        }
    }

    /**
     * Empty hook that receives the final image path of chain 3; subclasses override it.
     */
    protected void onImageSelected(String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled crop, ends the chain silently.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
            case REQUEST_ALBUM_IMAGE:
                if (data != null && data.getData() != null) {
                    // Album codes keep their chain: 1 crops with 3, and 4 crops with 6.
                    startCrop(data.getData(), requestCode == REQUEST_ALBUM ? REQUEST_CROP : REQUEST_CROP_IMAGE);
                }
                break;
            case REQUEST_CAPTURE:
            case REQUEST_CAPTURE_IMAGE:
                if (photoFile != null && photoFile.exists()) {
                    startCrop(Uri.fromFile(photoFile),
                            requestCode == REQUEST_CAPTURE ? REQUEST_CROP : REQUEST_CROP_IMAGE);
                }
                break;
            case REQUEST_CROP:
                if (photoOutput != null && photoOutput.exists()) {
                    onImageSelected(photoOutput.getPath());
                }
                break;
            case REQUEST_CROP_IMAGE:
                // Chain 6 does not call onImageSelected; it only adds image-path to the result
                // intent, so a subclass reads it after calling super.
                if (data != null && photoOutput != null && photoOutput.exists()) {
                    data.putExtra("image-path", photoOutput.getPath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * java.util.Observable ignores notifyObservers unless hasChanged is true; both overrides set
     * the flag first so every call is delivered.
     */
    public static class ActivityObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }
    }
}
