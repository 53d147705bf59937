/*
 * Logging under its own tag, and a plain byte copy between two paths.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDKTools {
    private static final String TAG = "SDKTools";

    public static void sdkLog(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Copies the file's bytes, creating the target's folder when it is missing. Returns the target
     * path, or "" when nothing was copied.
     */
    public static String copyFile(String from, String to) {
        File target = new File(to);
        File folder = target.getParentFile();
        // A bare file name such as copy.png has no parent, so no folder is made for it.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read gives -1 at the end; only the n bytes it filled are written, since the last
            // chunk is usually short.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return to;
        } catch (IOException e) {
            // A missing source, an unwritable target or a failed write all end here; the try
            // closes both streams either way.
            e.printStackTrace();
            return "";
        }
    }
}
