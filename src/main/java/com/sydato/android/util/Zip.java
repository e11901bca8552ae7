/*
 * Reads and writes zip archives with the java.util.zip streams and Commons IO helpers. unzip
 * streams each entry to disk next to the archive and creates folders as needed, while zip builds
 * an archive from two parallel in-memory lists.
 */
package com.sydato.android.util;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zip {

    /**
     * Extracts the zip into the directory that holds it. Entries that would land outside it are
     * refused.
     */
    public static void unzip(String zipPath) throws IOException {
        File directory = new File(zipPath).getParentFile().getCanonicalFile();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // Both paths are canonical, so a name such as ../x resolves outside the directory
                // and fails the prefix test. The separator in the prefix also refuses a sibling
                // such as guides2 next to guides, and an entry that names the directory itself.
                File file = new File(directory, entry.getName()).getCanonicalFile();
                if (!file.getPath().startsWith(directory.getPath() + File.separator)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.forceMkdir(file);
                } else {
                    FileUtils.forceMkdir(file.getParentFile());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // copy stops at the end of the current entry, because ZipInputStream
                        // reports end of stream at each entry's boundary.
                        IOUtils.copy(in, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Writes one entry per name, holding the data at the same index.
     */
    public static void zip(String zipPath, List<String> names, List<byte[]> data) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            // data must hold at least as many items as names; items beyond the last name are never
            // written.
            for (int i = 0; i < names.size(); i++) {
                out.putNextEntry(new ZipEntry(names.get(i)));
                out.write(data.get(i));
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }
}
