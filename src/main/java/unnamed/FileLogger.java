/*
 * Appends pipe-separated log records to a file inside AppConfig's cache directory, using the file
 * name given at construction. open must run before either writeLine. Each writeLine formats one
 * record, writes and flushes it at once, and echoes the payload to logcat when logging is enabled.
 * close releases the writers and hands an oversized file to the data directory. Each record pulls
 * the version, package, device model, OS version, network details and the suid/token pair from
 * AppConfig, DeviceInfo and NetworkUtils3 at write time.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class FileLogger {
    private static final String TAG = "LogHelper";
    private File logFile;
    private FileWriter writer;
    private PrintWriter printer;
    private String fileName;

    public FileLogger(String fileName) {
        this.fileName = fileName;
    }

    public void open() {
        try {
            logFile = new File(AppConfig.getCacheDir(), fileName);
            // The writer opens in append mode, so records from earlier open/close cycles stay in
            // the file until close moves it away.
            writer = new FileWriter(logFile, true);
            printer = new PrintWriter(writer);
        }catch (IOException e) {
            Log.e(TAG, "start", e);
        }catch (Exception e) {
            Log.e(TAG, "start", e);
        }
    }

    public void writeLine(LogEntry entry) {
        try {
            String auth = String.format("suid=%s&accessToken=%s",
                    AppConfig.getSuid(), AppConfig.getEffectiveToken());
            String line = entry.toLogLine();
            // Record layout: time in seconds | versionName(sdk 1.1.0;package) | model osVersion |
            // network name | network status | the literal upload | suid=…&accessToken=… | the
            // entry's ten fields.
            final String str = String.format("%s|%s(sdk %s;%s)|%s %s|%s|%s|upload|%s|%s",
                    (System.currentTimeMillis()/1000)+"", AppConfig.getVersionName(), "1.1.0",
                    AppConfig.getPackageName(), DeviceInfo.getModel(), DeviceInfo.getOsVersion(),
                    NetworkUtils3.getNetworkName(AppConfig.getAppContext()),
                    NetworkUtils3.getNetworkStatus(true),
                    auth, line);
            printer.println(str);
            printer.flush();

            if(AppConfig.isLogEnabled()) {
                Log.e(TAG, line);
            }
        }catch (Exception e) {
            // Any failure, including a null printer when open did not succeed, is logged and that
            // record is dropped.
            Log.e(TAG, "log", e);
        }
    }

    public void writeLine(String line) {
        try {
            String auth = String.format("suid=%s&accessToken=%s",
                    AppConfig.getSuid(), AppConfig.getEffectiveToken());
            // Same layout as the LogEntry overload, except that the leading time is in
            // milliseconds and the caller supplies the payload text.
            final String str = String.format("%s|%s(sdk %s;%s)|%s %s|%s|%s|upload|%s|%s",
                    System.currentTimeMillis()+"", AppConfig.getVersionName(), "1.1.0",
                    AppConfig.getPackageName(), DeviceInfo.getModel(), DeviceInfo.getOsVersion(),
                    NetworkUtils3.getNetworkName(AppConfig.getAppContext()),
                    NetworkUtils3.getNetworkStatus(true),
                    auth, line);
            printer.println(str);
            printer.flush();
            if(AppConfig.isLogEnabled()) {
                Log.e(TAG, line);
            }
        }catch (Exception e) {
            Log.e(TAG, "log", e);
        }
    }

    public void close() {
        if (printer != null) {
            try {
                printer.flush();
                printer.close();
                printer = null;
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
        }
        if (writer != null) {
            try {
                writer.close();
                writer = null;
            }catch (IOException e) {
                Log.e(TAG, "stop", e);
            }catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
        }
        // log files over 512 KB are moved to the data directory
        if(logFile.exists()) {
            if(logFile.length() > 524288L) {
                // The copy is named by the current epoch milliseconds. The original is deleted
                // only when FileUtils.copyFile reports success; otherwise it stays in the cache
                // directory and keeps growing.
                String newLogFileName = String.valueOf(new Date().getTime());
                File newPathName = new File(AppConfig.getDataDir(), newLogFileName);
                boolean success = FileUtils.copyFile(logFile, newPathName);
                if(success) {
                    logFile.delete();
                }
            }
        }
    }

    public static class LogEntry {
        public String action = "";

        public String category = "";

        public long startTime;

        public long endTime;

        public long duration;

        public int statusCode;

        public long bytesSent = 0;

        public long bytesReceived = 0;

        public String extra = "";

        public String detail = "";

        public String toLogLine() {
            if(detail == null) {
                detail = "";
            }
            // Emits ten fields, and the third and fourth are always 0, so startTime and endTime
            // never reach the log. A null detail is reset to "" first, while other null strings
            // print as null.
            return String.format("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s", action, category, String.valueOf(0),
                    String.valueOf(0), String.valueOf(duration), String.valueOf(bytesSent),
                    String.valueOf(bytesReceived), String.valueOf(statusCode),
                    extra, detail);
        }
    }
}
