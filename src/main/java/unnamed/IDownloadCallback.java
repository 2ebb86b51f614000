/*
 * Marker binder interface for download callbacks; it declares no methods of its own.
 */
package unnamed;

import android.os.IInterface;

public interface IDownloadCallback extends IInterface {
}
