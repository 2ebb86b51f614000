/*
 * Fetches the ad description on this background thread, picks the ad image that fits the screen
 * and makes sure that image is cached under "adver". run performs a blocking GET and parses the
 * JSON into AdInfo. It then chooses among the long, normal and large image URLs and compares that
 * choice with the URL remembered in the "adver" preferences to decide whether to download again.
 * Only JSONException is caught; it is printed and the thread ends.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.ui.base.BaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadThread extends Thread {
    final BaseActivity activity;

    public AdLoadThread(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String adUrl = BaseApi.getBaseUrl() + "ad.json";
        String json = BaseApi.get(adUrl, null);

        try {
            if (ResponseParser.isStatusOk(json)) {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                AdInfo adInfo = new AdInfo(jsonObject, null);

                // Nothing is chosen or downloaded unless a large image URL is present, even when
                // this screen would use the long or normal image.
                if (adInfo != null && StringUtils.isNotEmpty(adInfo.largeImageUrl)) {

                    int width = ScreenUtils.getScreenWidth(activity);
                    int height = ScreenUtils.getScreenHeight(activity);

                    Double[] ds = ScreenUtils.getScreenSize(activity);

                    String imgUrl;
                    // Widths strictly between 480 and 720 use an aspect test against 4/3 + 0.2 ≈
                    // 1.533: a ratio ds[1]/ds[0] of 1.6 picks the long image and 1.4 the normal
                    // one. A width of exactly 720, or 480 with a height other than 800, falls to
                    // the last branch and gets the same test.
                    if (width > 480 && width < 720) {
                        if (ds[1] / ds[0] >= (4.0F / 3.0F + 0.2)) {
                            imgUrl = adInfo.longImageUrl;
                        } else {
                            imgUrl = adInfo.normalImageUrl;
                        }
                    } else if (width > 720) {
                        imgUrl = adInfo.largeImageUrl;
                    } else if (width == 480 && height == 800) {
                        imgUrl = adInfo.normalImageUrl;
                    } else {
                        if (ds[1] / ds[0] >= (4.0F / 3.0F + 0.2)) {
                            imgUrl = adInfo.longImageUrl;
                        } else {
                            imgUrl = adInfo.normalImageUrl;
                        }
                    }

                    // The stored URL decides the case. A changed URL clears the last show time and
                    // replaces the stored URL before downloading. The same URL downloads again
                    // only when the cached file is missing or empty. With no stored URL, the image
                    // is downloaded and then the URL is stored.
                    String preImgUrl = SessionHelper.getStringPref(activity, "adver", "adver_image");

                    if (StringUtils.isNotEmpty(preImgUrl)) {
                        File dir = FileUtils.getDirectory(activity, "adver");
                        String uu = FileUtils.getCacheFileName(preImgUrl);
                        File fff = new File(dir, uu);
                        if (!preImgUrl.equalsIgnoreCase(imgUrl)) {
                            Logger.log("图片更换，重新下载图片");
                            SessionHelper.removePref(activity, "adver", "adver_show_lasttime");
                            SessionHelper.removePref(activity, "adver", "adver_image");

                            SessionHelper.putStringPref(activity, "adver", "adver_image", imgUrl);

                            activity.downloadImage(activity, imgUrl, "adver");
                        } else {
                            if (fff == null || !fff.exists() || fff.length() == 0) {
                                Logger.log("图片url已保存，本地未下载，开始下载图片");
                                activity.downloadImage(activity, imgUrl, "adver");
                            }
                        }
                    } else {
                        Logger.log("图片url未保存,下载图片");
                        activity.downloadImage(activity, imgUrl, "adver");
                        SessionHelper.putStringPref(activity, "adver", "adver_image", imgUrl);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
