/*
 * Extracts a zip file entry by entry into a target folder, and refuses any entry whose resolved
 * path leaves that folder.
 */
package com.gardador.wehome.utils.brivaro.tools;

import com.gardador.wehome.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /** Extracts every entry of the zip into dir. */
    public static void unzip(File zip, String dir) throws IOException {
        File root = new File(dir);
        final ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Canonical paths resolve .. and links. With dir /data/c, the entry ../a becomes
                // /data/a and is refused; the added separator also refuses a sibling such as
                // /data/cx.
                if (!out.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    // Entries already written stay on disk when this throws.
                    throw new IOException("Entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // File entries can arrive without their folder entries, so the parent folders are
                // created here.
                out.getParentFile().mkdirs();
                // The entry stream must stay open for the next entry, so close() is not passed on.
                FileUtils.copy(new FilterInputStream(in) {
                    @Override
                    public void close() {
                    }
                }, new FileOutputStream(out));
            }
        } finally {
            // Closes the zip stream both on success and on any exception.
            in.close();
        }
    }
}
