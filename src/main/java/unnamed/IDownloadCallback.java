package unnamed;

import android.os.IInterface;

/**
 * 应用下载服务(DownloadApkService)的回调接口(AIDL 形式)，由绑定方注册
 */
public interface IDownloadCallback extends IInterface {
}
