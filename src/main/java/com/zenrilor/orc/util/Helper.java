/*
 * Provides a device serial and the app version. get_phone_sn keeps a random UUID in a file under
 * the external storage directory. The private helpers build that path, create its parent
 * directory, and read or write the string through IOUtils' silent methods.
 */
package com.zenrilor.orc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class Helper {

    public static String get_phone_sn() {
        // 拿到外部数据保存的数据
        String phone_sn = get_saved_str(Cxt.get(), "/phone_sn");
        // 没拿到，自己生成一个并且保存
        if (EmptyChecker.isEmpty(phone_sn)) {
            // Reached when the file is missing, unreadable or empty. The write below swallows
            // errors, so if it fails the next call generates a different UUID.
            phone_sn = UUID.randomUUID().toString();
            set_saved_str(Cxt.get(), "/phone_sn", phone_sn);
        }
        return phone_sn;
    }

    // region save_str to file
    private static String get_saved_str(Context cxt, String relative_file_path) {
        String file_path = get_external_dir_path(cxt);
        if (relative_file_path != null) {
            file_path += relative_file_path;
        }
        byte[] bytes = IOUtils.file_2_byte_silently(new File(file_path));
        // Decoded with the platform default charset, matching getBytes() in set_saved_str.
        return bytes == null ? null : new String(bytes);
    }

    private static void set_saved_str(Context cxt, String relative_file_path, String str) {
        String file_path = get_external_dir_path(cxt);
        if (relative_file_path != null) {
            file_path += relative_file_path;
        }
        File file = new File(file_path);
        ensure_path_exist(file);
        IOUtils.bytes_2_file_silently(str.getBytes(), file);
    }

    private static boolean ensure_path_exist(File file) {
        File parent = file.getParentFile();
        return parent.exists() || parent.mkdirs();
    }

    public static String get_external_dir_path(Context cxt) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mei";
    }
    // endregion


    /**
     * get App versionName
     */
    public static String getAppVersion(Context context) {
        String version;
        try {
            PackageInfo pi = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure yields an empty string rather than null.
            version = "";
        }
        return version;
    }

}
