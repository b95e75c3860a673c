/*
 * Extracts zip archives into a directory and rejects entries whose canonical path would leave it;
 * it also provides the chunked stream copy used by MediaSaveUtil. unzip reads the entries one
 * after another and creates parent directories through the recursive ensureDirectory. It returns
 * the first file or directory it extracted.
 */
package com.garremex.apps.mobile.yihua.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * make sure the directory and its parents exist
     */
    private static void ensureDirectory(File checkingDir) {
        // Recurses toward the root first, so each ancestor exists before mkdir runs on its child.
        if (checkingDir != null && !checkingDir.exists()) {
            ensureDirectory(checkingDir.getParentFile());
            checkingDir.mkdir();
        }
    }

    /**
     * unzip file
     *
     * @return the first file or directory extracted, or null for an empty archive
     */
    public static File unzip(File file, String unzipDirPath) throws Exception {
        //create dir
        File unzipDir = new File(unzipDirPath);
        if (!unzipDir.exists()) {
            // mkdir creates only the last level, so the parent of unzipDirPath must already exist,
            // or this throws.
            if (!unzipDir.mkdir()) {
                throw new Exception("target dir create fail");
            }
        }
        // The canonical form resolves ".", ".." and symbolic links, so entry paths can be compared
        // with it as plain strings.
        String canonicalDirPath = unzipDir.getCanonicalPath();
        //unzip
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
        try {
        File firstUnZipFile = null;
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        while (zipEntry != null) {
            String filePath = zipEntry.getName();
            // reject entries that would be written outside the target dir
            String entryPath = new File(unzipDirPath + File.separator + filePath).getCanonicalPath();
            // For example, with target /data/out, the entry "../x" resolves to /data/x and is
            // rejected. Appending the separator also stops a sibling such as /data/out2 from
            // passing the prefix test.
            if (!entryPath.equals(canonicalDirPath) && !entryPath.startsWith(canonicalDirPath + File.separator)) {
                zipInputStream.close();
                throw new IOException("illegal zip entry: " + filePath);
            }
            if (!zipEntry.isDirectory()) {
                String outputFilePath = unzipDirPath + File.separator + filePath;
                File unzipFile = new File(outputFilePath);
                File unzipDo = unzipFile.getParentFile();
                ensureDirectory(unzipDo);
                // The first entry in archive order counts, whether it is a file or a directory.
                if (firstUnZipFile == null) {
                    firstUnZipFile = unzipFile;
                }
                // A file already at that path is overwritten.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFilePath));
                try {
                    int readByte;
                    byte[] bf = new byte[1024];
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((readByte = zipInputStream.read(bf)) != -1) {
                        bos.write(bf, 0, readByte);
                    }
                } finally {
                    bos.close();
                }
            } else {
                String outputFilePath = unzipDirPath + File.separator + filePath;
                File unzipFile = new File(outputFilePath);
                ensureDirectory(unzipFile);
                if (firstUnZipFile == null) {
                    firstUnZipFile = unzipFile;
                }
            }
            zipInputStream.closeEntry();
            zipEntry = zipInputStream.getNextEntry();
        }
        // null when the archive has no entries.
        return firstUnZipFile;
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Copies until input reports end of stream, writing and flushing each chunk of up to 2048
     * bytes as soon as it is read.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[2048];
        int read;
        while ((read = input.read(buffer, 0, 2048)) != -1) {
            output.write(buffer, 0, read);
            output.flush();
        }
    }
}
