/*
 * Static file helpers: choosing storage directories with an external-first fallback, building
 * paths, hashing keys and file contents to hex MD5, checking and sizing files, deleting files and
 * trees, copying, and reading text. Many methods accept null or empty input and return false, 0 or
 * an empty string instead of throwing. I/O failures are logged and swallowed. Several public
 * methods are plain aliases of others.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * Uses the app-specific external files directory when external storage is mounted. It falls
     * back to the internal files directory if storage is not mounted or getExternalFilesDir
     * returns null.
     */
    public static File getBaseDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    public static File getSubDir(Context context, String name) {
        File base = getBaseDir(context);
        return base == null ? null : new File(base, name);
    }

    /**
     * Same external-first rule as getBaseDir, applied to the cache directory.
     */
    public static File getAppCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /**
     * Creates the named subfolder of the app cache directory on demand. The mkdirs result is not
     * checked, so the returned directory might still not exist.
     */
    public static File getDirectory(Context context, String name) {
        File dir = new File(getAppCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context, String name) {
        return getDirectory(context, name);
    }

    public static String getDiskCacheDir(Context context, String name) {
        return getDirectory(context, name).getPath();
    }

    public static String joinPath(String parent, String name) {
        return new File(parent, name).getPath();
    }

    /**
     * Nests the four parts as base/assets/category/fileName, e.g. ("/a", "b", "c", "d.png") gives
     * /a/b/c/d.png.
     */
    public static String buildAssetPath(String base, String assets, String category, String fileName) {
        return new File(new File(new File(base, assets), category), fileName).getPath();
    }

    public static String resolvePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    public static String resolvePathWithName(String dir, String name, String fileName) {
        return new File(new File(dir, name), fileName).getPath();
    }

    /**
     * Maps any key to a 32-character lowercase hex MD5 string that can serve as a file name. If
     * hashing or encoding fails, it falls back to the decimal String.hashCode, which may be
     * negative and collides more easily.
     */
    public static String keyToFileName(String key) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    public static String getCacheFileName(String url) {
        return keyToFileName(url);
    }

    /**
     * Takes the text after the last dot only if that dot comes after the last slash. So
     * "dir.v1/file" has no extension, "a/b.tar.gz" gives "gz", and a trailing dot gives nothing.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return (dot > slash && dot >= 0) ? fileName.substring(dot + 1) : "";
    }

    /**
     * Extensions are lowercased before lookup; an unknown or missing extension maps to
     * application/octet-stream.
     */
    public static String getMimeType(String path) {
        String ext = getFileExtension(path).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "application/octet-stream" : type;
    }

    public static boolean exists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isUsable(String path) {
        return exists(path);
    }

    public static boolean isUsable(File file) {
        return exists(file);
    }

    /**
     * Rejects directories and zero-length files, so this check is stricter than exists.
     */
    public static boolean isValidFile(String path) {
        if (!exists(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static boolean checkFile(String path) {
        return isValidFile(path);
    }

    public static boolean isValidPath(String path) {
        return isValidFile(path);
    }

    public static long getFileSize(File file) {
        return (file != null && file.exists()) ? file.length() : 0L;
    }

    public static long getFileSize(String path) {
        return StringUtils.isEmpty(path) ? 0L : getFileSize(new File(path));
    }

    /**
     * Free megabytes are available blocks times block size, divided by 1024 twice: 2560 blocks of
     * 4096 bytes gives 10.0. Both factors become doubles before multiplying, so large volumes do
     * not overflow int. Any failure returns 0.
     */
    public static double getFreeSpaceAt(Context context, File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return (double) stat.getAvailableBlocks() * (double) stat.getBlockSize() / 1024.0 / 1024.0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getFreeSpaceMb(Context context) {
        File base = getBaseDir(context);
        return base == null ? 0 : getFreeSpaceAt(context, base);
    }

    public static void delete(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        if (StringUtils.isNotEmpty(path)) {
            delete(new File(path));
        }
    }

    public static void deleteFile(File file) {
        delete(file);
    }

    /**
     * Works depth-first, deleting children before the directory itself, because File.delete fails
     * on a non-empty directory. Delete results are ignored.
     */
    public static void deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteDirectory(f);
                }
            }
        }
        dir.delete();
    }

    public static void deleteDir(File dir) {
        deleteDirectory(dir);
    }

    public static void deleteDir(String path) {
        if (StringUtils.isNotEmpty(path)) {
            deleteDirectory(new File(path));
        }
    }

    /**
     * Deletes sibling files whose names start with this file's name plus a dot. For /v/clip.mp4 it
     * removes clip.mp4.tmp and clip.mp4.jpg, but not clip.mp4 itself or clip.mp4x.
     */
    public static void deleteRelatedFiles(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent == null) {
            return;
        }
        File[] files = parent.listFiles();
        if (files != null) {
            String prefix = file.getName() + ".";
            for (File f : files) {
                if (f.getName().startsWith(prefix)) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Overwrites dest. Both streams are closed in finally, and a failure partway can leave the
     * destination partly written.
     */
    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            Logger.logError(e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8. Any failure is logged and returns
     * an empty string, so callers cannot tell an unreadable file from an empty one.
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.logError(e);
            return "";
        } finally {
            close(in);
        }
    }

    public static String readText(File file) {
        return readFile(file);
    }

    public static String getFileMd5(File file) {
        return getPartMd5(file, 0, -1);
    }

    /**
     * Hashes length bytes starting at offset, or everything from offset to the end when length is
     * negative. A 10000-byte file with offset 2000 and length -1 hashes 8000 bytes in one read. An
     * early end of file stops the loop, so a length past the end hashes only the bytes that exist.
     */
    public static String getPartMd5(File file, int offset, int length) {
        RandomAccessFile raf = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            raf = new RandomAccessFile(file, "r");
            raf.seek(offset);
            long remaining = length < 0 ? raf.length() - offset : length;
            byte[] buffer = new byte[8192];
            while (remaining > 0) {
                int n = raf.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (n == -1) {
                    break;
                }
                md5.update(buffer, 0, n);
                remaining -= n;
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            Logger.logError(e);
            return "";
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String getFileHash(String path) {
        return StringUtils.isEmpty(path) ? "" : getFileMd5(new File(path));
    }

    /**
     * Pads each byte to two hex digits, so 0x0f becomes "0f" and not "f", which keeps the output
     * at twice the byte count.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int v = b & 0xff;
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Close failures are swallowed so cleanup never replaces the caller's result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
