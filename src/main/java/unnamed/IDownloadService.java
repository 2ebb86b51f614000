/*
 * Binder interface for a download service: it can ask whether a URL is downloading, start a typed
 * download, and register or unregister callbacks. Stub attaches itself under its descriptor, so a
 * queryLocalInterface lookup with that descriptor finds it in the same process.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {

    boolean isDownloading(String url) throws RemoteException;

    void startDownload(int type, String url) throws RemoteException;

    void registerCallback(IDownloadCallback callback) throws RemoteException;

    void unregisterCallback(IDownloadCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadService {
        private static final String DESCRIPTOR = "unnamed.IDownloadService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the implementation only when the binder is local to this process and was
         * attached under the same descriptor; a null binder or any other case gives null.
         */
        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDownloadService) {
                return (IDownloadService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
