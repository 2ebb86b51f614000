/*
 * Confirm handler for clearing caches. It dismisses the dialog, deletes the app cache directory,
 * the "fresco" subdirectory and the video cache directory, updates the size label, then calls the
 * fragment's callClearCache.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.setting.SettingActivity;

public class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingActivity.FragmentSetting fragment;
    final TextView sizeView;

    public ClearCacheConfirmListener(SettingActivity.FragmentSetting fragment, TextView sizeView) {
        this.fragment = fragment;
        this.sizeView = sizeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The deletions run in turn on the thread delivering the click.
        fragment.deleteFolder(FileUtils.getAppCacheDir(fragment.requireAppContext()));
        fragment.deleteFolder(FileUtils.getSubDir(fragment.requireAppContext(), "fresco"));
        fragment.deleteFolder(VideoApplication.getVideoCacheDir());
        // The size is read after all three deletions, so the label shows what is left.
        if (sizeView != null) {
            sizeView.setText(fragment.getCacheSize());
        }
        SettingActivity.FragmentSetting.callClearCache(fragment);
    }
}
