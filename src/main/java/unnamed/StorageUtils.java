/*
 * Reports whether external storage is mounted and how many whole megabytes are free on it.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
	
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static int getAvailableStorageMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Multiplying as doubles avoids int overflow. For example, 1,000,000 blocks of 4096 bytes
		// is 4,096,000,000 bytes, which truncates to 3906 MB.
		double sdAvailSize = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		// 一个block的大小 * 可用的block数量就是可用空间 /1024为KB单位 /1024为MB单位
		return (int) (sdAvailSize / 1024 / 1024);
	}

}
