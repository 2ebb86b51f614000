/*
 * Works on the MaskDownloads folder inside Downloads under the application's theme directory.
 * clearMaskDownloads runs the recursive delete and resets the stored paster and mask preferences
 * only when that delete returns true. Any exception is printed, not thrown.
 */
package unnamed;

import com.yixia.girl.VideoApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Deletes the downloaded mask files and resets the stored download records.
 */
public class MaskFileCleaner {

    public static void clearMaskDownloads() {
        File rootDir = VideoApplication.getThemeDir();
        File downloadsDir = new File(rootDir, "Downloads");
        File maskDir = new File(downloadsDir, "MaskDownloads");
        boolean delete = false;
        // When the folder does not exist, nothing is deleted and no preference is reset.
        if (maskDir != null
                && maskDir.exists())
            try {
                delete = MaskFileCleaner.deleteRecursively(maskDir.getAbsolutePath());
                if (delete) {
                    clearDownloadKeys();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private static void clearDownloadKeys() {
        ArrayList<PasterSortInfo> postickList = PrefsHelper.getPostickList();
        // Each stored sort entry has its per-title stick list cleared and its update_key counter
        // reset to 0 before the lists themselves are cleared.
        for (PasterSortInfo tast : postickList) {
            PrefsHelper.saveStickList(tast.title, null);
            PrefsHelper.setDefaultInt("update_key" + tast.title, 0);
        }
        PrefsHelper.savePostickList(null);
        PrefsHelper.saveMaskFilters(null);
        PrefsHelper.saveRecommendStickList(null);
    }


    /**
     * Deletes a file directly, or empties a directory depth-first and then removes it, since
     * File.delete only removes empty directories. Returns true once the walk ends without a
     * FileNotFoundException.
     */
    public static boolean deleteRecursively(String path) throws Exception {
        boolean ret = false;
        try {
            File f = new File(path);
            if (!f.isDirectory()) {
                f.delete();
            } else {
                if (f.isDirectory()) {
                    String[] fileList = f.list();
                    for (int i = 0; i < fileList.length; i++) {
                        File subF = new File(path, fileList[i]);
                        if (!subF.isDirectory()) {
                            subF.delete();
                        } else {
                            if (subF.isDirectory()) {
                                deleteRecursively(path + "/" + fileList[i]);
                            }
                        }
                    }
                    f.delete();
                }
            }

            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
