package com.zenrilor.orc.util;

import java.io.File;

/**
 * Directories in app-private storage, one per kind of file.
 */
public class FileUtil {

    public enum FileType {
        text, image
    }

    public static File getProtectDir(FileType type) {
        return getProtectDir(type, null);
    }

    /**
     * &lt;files dir&gt;/&lt;type&gt;[/sub], created if missing.
     */
    public static File getProtectDir(FileType type, String sub) {
        // The enum constant name is the folder name, so renaming a FileType moves where its files
        // are looked for.
        File dir = new File(Cxt.get().getFilesDir(), type.name());
        if (sub != null) {
            dir = new File(dir, sub);
        }
        // Creates missing parents too; the result is not checked, so the path is returned either
        // way.
        dir.mkdirs();
        return dir;
    }

    /**
     * "file://" + absolute path.
     */
    public static String getUri(File file) {
        return "file://" + file.getAbsolutePath();
    }
}
