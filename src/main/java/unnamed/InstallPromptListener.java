/*
 * Dialog button handler that dismisses the dialog, opens the download page through the owning
 * DownloadLauncher, and then shows a short toast hint.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.yixia.star.R;

class InstallPromptListener implements DialogInterface.OnClickListener {
    final DownloadLauncher owner;

    InstallPromptListener(DownloadLauncher launcher) {
        owner = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            String url;
            // Uses the URL from the shared downloadInfo when it is set, otherwise a fixed fallback
            // page. Exceptions from opening are printed, and the toast still shows.
            if (StringUtils.isNotEmpty(DownloadLauncher.downloadInfo.url)) {
                url = DownloadLauncher.downloadInfo.url;
                owner.openUrl(url);
            } else {
                url = "http://www.clipshare.example/download";
                owner.openUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ToastHelper.showShortToast(R.string.install_miaopai_hint);
    }
}
