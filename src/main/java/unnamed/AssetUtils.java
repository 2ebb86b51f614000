/*
 * Copies one bundled asset to a file path in 1 KB chunks. It returns true on success, or false
 * after logging any failure. Both streams are closed in the finally block, each inside its own
 * try, so a failed close of one cannot skip the other.
 */
package unnamed;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {

	public static boolean copyAsset(Context context, String assetName, String path) {
		InputStream in = null;
	    OutputStream out = null;
	    try {
	        in = context.getAssets().open(assetName);
	        out = new FileOutputStream(path);
	        byte[] buffer = new byte[1024];
	        int read;
	        while((read = in.read(buffer)) > 0){
	          out.write(buffer, 0, read);
	        }
	        return true;
	    } catch(Exception e) {
	    	Logger.logError(e);
	        return false;
	    } finally {
	    	if (in!=null) {
	    		try {
	    			in.close();
				} catch (Exception e) {}
			}
	    	if (out!=null) {
	    		try {
	    			out.close();
				} catch (Exception e) {}
			}
	    }
	}
	
}
