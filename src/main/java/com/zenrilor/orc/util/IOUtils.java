package com.zenrilor.orc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * 〇 此处的write方法均不处理stream的flush和close，调用者必须自行处理；
 * 〇 调用者务必处理好InputStream的源头
 */
public class IOUtils {

    /**
     * The copy buffer is 8 KB (8 * 1024 = 8192 bytes).
     */
    private static final int DEFAULT_BUFFER_LENGTH = 8 * 1024;

    private IOUtils() {
        super();
    }
    // region close
    public static void close_silently(Closeable... closeables) {
        // A null array is ignored, but a null element inside it throws NullPointerException, which
        // the catch below swallows.
        if (closeables == null) {
            return;
        }
        // region close each closeable in array

        for (Closeable closeable : closeables) {
            try {
                // Every element is tried. A failure on one does not stop the rest.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
        // endregion
    }
    // endregion

    // region close：Objects & Anonymous Closeable
    /**
     * an extension of {@link #close_silently(Closeable...)}, first to detect the object is a Closeable instance <br>
     * if that is true, then close first, other closing is left to reflection
     */
    public static void closeObjects_silently(Object... closeableObjects) {
        if (closeableObjects == null) {
            return;
        }

        for (Object obj : closeableObjects) {
            if (obj == null) {
                continue;
            }
            try {
                if (obj instanceof Closeable) {
                    Closeable closeable = (Closeable) obj;
                    closeable.close();
                } else {
                    // A non-Closeable is closed by calling its own no-argument method literally
                    // named close_silently. If it has no such method, the exception is printed,
                    // not thrown.
                    closeObjectReflex(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过反射调用对象自身声明的 close_silently 方法
     */
    private static void closeObjectReflex(Object closeableObject) throws Exception {
        // getDeclaredMethod finds only methods declared on the exact runtime class, not inherited
        // ones.
        Method closeMethod = closeableObject.getClass().getDeclaredMethod("close_silently", (Class<?>[]) null);
        closeMethod.invoke(closeableObject, (Object[]) null);
    }
    // endregion

    // region write
    /**
     * 默认为 DEFAULT_BUFFER_LENGTH
     */
    public static void write(OutputStream os, InputStream is) throws IOException {
        write(os, is, DEFAULT_BUFFER_LENGTH);
    }

    /**
     * 不处理 os 和 is 的flush & close
     */
    public static void write(OutputStream os, InputStream is, int buffer_size) throws IOException {
        byte[] buffer = new byte[buffer_size];
        int len;

        // This loops until read returns -1. A stream that never ends blocks here forever. Neither
        // stream is flushed or closed.
        while (-1 != (len = is.read(buffer))) {
            os.write(buffer, 0, len);
        }
    }
    // endregion

    // region convert： file & b[] & i[] & String

    /**
     * any exception will return null,否则返回相应的字节数组
     */
    public static byte[] file_2_byte_silently(File file) {
        byte[] bytes = null;
        try {
            // Any failure, such as a missing file, becomes null. Callers cannot tell it apart from
            // other errors.
            bytes = file_2_byte(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 将file 中的所有内容转换为一个byte的数组
     *
     * @throws Exception if any error occurs
     */
    private static byte[] file_2_byte(File file) throws Exception {

        byte[] bytes = null;
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;

        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            write(baos, fis);
            bytes = baos.toByteArray();
        } finally {
            // Both streams close whether reading succeeded or threw. Nulls from an earlier failure
            // are swallowed by close_silently.
            close_silently(fis, baos);
        }
        return bytes;
    }

    public static void bytes_2_file_silently(byte[] bytes, File file) {
        try {
            bytes_2_file(bytes, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bytes  2  file
     */
    public static void bytes_2_file(byte[] bytes, File file) throws Exception {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new ByteArrayInputStream(bytes);
            // FileOutputStream truncates an existing file, so its old content is replaced.
            os = new FileOutputStream(file);
            write(os, is);
        } finally {
            close_silently(is, os);
        }
    }

    /**
     * 默认any exception will return null
     */
    public static byte[] is_2_bytes_silently(InputStream is) {
        byte[] bytes = null;
        try {
            bytes = is_2_bytes(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * transfer
     */
    public static byte[] is_2_bytes(InputStream is) throws Exception {
        byte[] bytes = null;
        // A null stream yields null instead of an exception.
        if (is == null) {
            return bytes;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            write(baos, is);
            bytes = baos.toByteArray();
        } finally {
            // Unlike write, this closes the caller's input stream.
            close_silently(baos, is);
        }
        return bytes;
    }

    /**
     * 参数charsetName 要与is对应   <br>
     * any exception will return null
     */
    public static String is_2_str_silently(InputStream is, String charsetName) {
        String str = null;
        try {
            str = is_2_str(is, charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * @param charsetName 与is对应  <br>
     *                    any exception will throw
     */
    public static String is_2_str(InputStream is, String charsetName) throws Exception {
        byte[] bytes = is_2_bytes(is);
        // An unknown charset name throws UnsupportedEncodingException, which the silent variant
        // turns into null.
        return bytes == null ? null : new String(bytes, charsetName);
    }
    // endregion
}
