/*
 * Streams one URL into a file and records whether the whole body arrived. create builds the
 * request, saveTo does the transfer on the calling thread, and succeeded reports the result of the
 * latest saveTo.
 */
package unnamed;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadRequest {
    private final String url;
    private boolean succeeded;

    private DownloadRequest(String url) {
        this.url = url;
    }

    public static DownloadRequest create(String url) {
        return new DownloadRequest(url);
    }

    public void saveTo(File file, TaskProgressListener listener) throws IOException {
        // Reset first, so a non-ok response, an interruption or an exception leaves false from
        // this call rather than an older result.
        succeeded = false;
        // Follows redirects and allows 10 s to connect and 30 s for each read.
        HttpRequest request = HttpRequest.get(url).followRedirects(true)
                .connectTimeout(10000).readTimeout(30000);
        if (!request.ok()) {
            Logger.log("[DownloadRequest]http code " + request.code() + " " + url);
            return;
        }
        // Holds -1 when the server sends no length, which the success check below allows for.
        long total = request.contentLength();
        long current = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = request.stream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Checked before each chunk of up to 8 KB; an interrupted thread stops early with
                // succeeded left false, and the streams still close in finally.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                out.write(buffer, 0, len);
                current += len;
                if (listener != null) {
                    listener.onProgress(current, total);
                }
            }
            out.flush();
            // With a known length, every byte must arrive: 1000 expected and 1000 read passes, 900
            // read fails. With an unknown length, any stream read to its end counts.
            succeeded = total <= 0 || current == total;
            if (succeeded && total <= 0 && listener != null) {
                // Sends one final progress report with the byte count as the total, since the loop
                // could only report an unknown total.
                listener.onProgress(current, current);
            }
        } finally {
            // Close failures are swallowed so they neither mask an earlier exception nor change
            // the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean succeeded() {
        return succeeded;
    }
}
