/*
 * Extracts a zip archive into a target directory and returns the name of the last entry handled,
 * or "" when the archive has no entries. Each entry is first checked to resolve inside the target.
 * Directories are then created and files written in 1 KB chunks.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static String unzip(String zipFile, String target) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry ze = null;
        String name = "";
        while ((ze = in.getNextEntry()) != null) {
            name = ze.getName();
            // Both paths are canonicalised, so .. segments and links are resolved. An entry ../x
            // under /data/t resolves to /data/x, fails the prefix test and aborts with an
            // exception after the stream is closed; entries already extracted stay on disk.
            String destPath = new File(target).getCanonicalPath();
            String entryPath = new File(target + File.separator + name).getCanonicalPath();
            if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                in.close();
                throw new Exception("Entry is outside of the target dir: " + name);
            }
            if (ze.isDirectory()) {
                // Directory entry names end in /, which is trimmed here, so a returned directory
                // name has no trailing slash.
                name = name.substring(0, name.length() - 1);
                File decompressDirFile = new File(target + File.separator
                        + name);
                decompressDirFile.mkdirs();
            } else {
                String fileName = target + File.separator + name;
                File fileDecompressedFile = new File(fileName);
                // Parents are created here because a file entry can come before, or without, an
                // entry for its directory.
                if (!fileDecompressedFile.getParentFile().exists()) {
                    fileDecompressedFile.getParentFile().mkdirs();
                }
                // createNewFile keeps an existing file, but FileOutputStream truncates it, so its
                // contents are replaced.
                fileDecompressedFile.createNewFile();
                FileOutputStream out = new FileOutputStream(fileDecompressedFile);
                int length;
                byte[] b = new byte[1024];
                // read stops at the end of the current entry, so each pass of this loop copies
                // only one entry.
                while ((length = in.read(b)) > 0) {
                    out.write(b, 0, length);
                    out.flush();
                }
                out.close();
            }
        }
        in.close();
        return name;
    }
}
