/*
 * Extracts each entry of a zip file into the folder that holds the zip, streaming the data through
 * one 8 KB buffer. Any exception is logged and ends the extraction, so files already written stay
 * on disk and the caller sees no error.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    // Extracts the zip into the directory that holds it.
    public static void unzip(String zipPath) {
        // Entries land beside the archive: /x/files/pay_res.zip extracts into /x/files.
        File dir = new File(zipPath).getParentFile();
        byte[] buffer = new byte[8192];
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
            try {
                ZipEntry entry;
                // getNextEntry moves the stream to the next entry's data, so read() below returns
                // only that entry's bytes and then -1.
                while ((entry = in.getNextEntry()) != null) {
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Creates the folders that the entry's path names, even when the archive has
                    // no directory entries for them.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log("ZipUtils", "unzip()", e.toString());
        }
    }
}
