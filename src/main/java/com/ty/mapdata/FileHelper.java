/*
 * File-system helpers for map data: an existence check, and extraction of a zip archive to a
 * directory.
 */
package com.ty.mapdata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileHelper {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Unpacks the zip into the directory, keeping its folders. False when the file isn't a zip.
     */
    public static boolean unZipFile(String zipFilePath, String outputDir) {
        // ZipFile throws IOException for a file that is not a readable zip, which the catch turns
        // into false.
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved under outputDir, so "a/b.txt" becomes
                // outputDir/a/b.txt.
                File file = new File(outputDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list files without their directory
                // entries.
                file.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks until read reports end of stream.
                    for (int count; (count = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Extraction stops at the first failing entry; earlier entries stay written.
            return false;
        }
    }
}
