/*
 * Extracts the entries of a zip file into an output directory. It creates directories as needed
 * and can rename .png and .jpg entries through FileUtils.formatPicFileName. Any entry whose
 * canonical destination is not inside the output directory's canonical path is skipped. I/O errors
 * propagate to the caller as IOException.
 */
package com.obvilor.utils.fileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * 1 MiB copy buffer; a new one is allocated for each file entry.
     */
    private final static int BUFFER_SIZE = 0x100000; 
    
    /**
     * 根据zip的包名以及path解压缩包
     * 
     * @param zipFileString
     * @param outPathString
     *            解压缩包的路径，里面会自动生成文件夹
     * @param renamePicFile
     *            是否重置图片名字
     * @throws IOException
     */
    public static void unZipFile(String zipFileString, String outPathString, boolean renamePicFile)
            throws IOException {
        OutputStream out = null;
        InputStream in = null;
        String szName = "";

        File outPathFile = new File(outPathString);
        if (outPathFile.exists() != true) {
            outPathFile.mkdirs();
        }

        // The canonical form resolves ".." and symbolic links, so isInsideDir compares real
        // locations.
        String outCanonicalPath = new File(outPathString + File.separator).getCanonicalPath();

        ZipFile zipFile = new ZipFile(zipFileString);

        Enumeration<?> emu = zipFile.entries();
        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();
            // 会把目录作为一个file读出一次，所以只建立目录就可以，之下的文件还会被迭代到。
            if (entry.getName().endsWith(File.separator)) {
                String szPath = entry.getName();
                int nPos = szPath.length() - 1;
                // Strips the trailing separator: an entry "a/b/" becomes "a/b".
                String szRealPath = szPath.substring(0, nPos);
                File file = new File(outPathString + File.separator + szRealPath);
                if (!isInsideDir(outCanonicalPath, file)) {
                    continue;
                }
                if (file.exists() && file.isDirectory()) {
                    continue; // 该文件夹已经存在
                }
                // 新建一个目录
                file.mkdirs();
                continue;
            }

            {
                szName = entry.getName();
                szName = outPathString + File.separator + szName;

                // The rename works on the full joined path, so only its ending matters.
                if (renamePicFile == true) {
                    // 重置图片名字
                    szName = FileUtils.formatPicFileName(szName);
                }
            }

            File file = new File(szName);
            // Checked after any rename, on the path that will actually be written.
            if (!isInsideDir(outCanonicalPath, file)) {
                continue;
            }

            in = zipFile.getInputStream(entry);

            // Replaces an existing file. The parent is created here because a file entry can
            // appear without, or before, its directory entry.
            file.delete();
            // new file
            File fileParent = file.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            file.createNewFile();

            // set to Write
            out = new FileOutputStream(file);
            byte[] bufFile = new byte[BUFFER_SIZE];
            int iLen;

            // write to the 'File'
            while ((iLen = in.read(bufFile)) > 0) {
                out.write(bufFile, 0, iLen);
            }

            // The streams are closed only on success; zipFile is closed after the loop.
            in.close();
            out.close();
        }
        zipFile.close();
    }

    private static boolean isInsideDir(String dirCanonicalPath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        // Adding a trailing separator keeps "/out" from matching "/outer/x", while a path equal to
        // the directory itself still counts as inside.
        String prefix = dirCanonicalPath.endsWith(File.separator)
                ? dirCanonicalPath : dirCanonicalPath + File.separator;
        return filePath.equals(dirCanonicalPath) || filePath.startsWith(prefix);
    }
}
