/*
 * Lets the user save a picture shown on screen, given either its url or a decoded bitmap. Both
 * entry points first show the one-item sheet, and only a tap on it produces the bitmap: the url
 * form loads it through ImageLoader, while the bitmap form uses the one passed in. savePicture
 * then writes the file in a background task, and its result part sends the scan broadcast and
 * shows the toast.
 */
package com.zenrilor.melkor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.ActionSheetDialog;
import com.zenrilor.orc.util.GlobalUIHandler;
import com.zenrilor.orc.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Offers to save a shown picture: a sheet with one item; tapping it writes the picture as a JPEG
 * into Constants.SAVE_PHOTO_PATH and tells the media scanner, so the gallery lists it.
 */
public class ImageTools {

    public static void showSavePicture(final Context context, final String url) {
        showSaveSheet(context, new Runnable() {
            @Override
            public void run() {
                // Loading starts only after the tap, and a failed load shows the same failure
                // toast as a failed write.
                ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        savePicture(context, loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        MelkorToast.toast(context, context.getString(R.string.image_save_failed));
                    }
                });
            }
        });
    }

    public static void showSavePicture(final Context context, final Bitmap bitmap) {
        showSaveSheet(context, new Runnable() {
            @Override
            public void run() {
                savePicture(context, bitmap);
            }
        });
    }

    /**
     * Back or a tap outside closes the sheet; its single item just runs the given action.
     */
    private static void showSaveSheet(Context context, final Runnable save) {
        new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(context.getString(R.string.image_save),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                save.run();
                            }
                        }).show();
    }

    /**
     * Writes off the main thread, then reports with a toast.
     */
    private static void savePicture(final Context context, final Bitmap bitmap) {
        GlobalUIHandler.post(new GlobalUIHandler.SimpleAsyncTask<File>() {
            @Override
            public File doInBackground() {
                File dir = new File(Constants.SAVE_PHOTO_PATH);
                // Named after the current time in milliseconds.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                FileOutputStream out = null;
                try {
                    // The result of mkdirs is not checked; if the directory is missing, opening
                    // the stream throws and the save is reported as failed.
                    dir.mkdirs();
                    out = new FileOutputStream(file);
                    // 100 is the highest JPEG quality, and a false return from compress counts as
                    // a failure.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    // Closes the stream on every path, the early returns included.
                    IOUtils.close_silently(out);
                }
                return file;
            }

            @Override
            public void onPostExecute(File file) {
                // A null file stands for any failure, whether an exception or a failed compress.
                if (file == null) {
                    MelkorToast.toast(context, context.getString(R.string.image_save_failed));
                    return;
                }
                // The scan broadcast makes the gallery index the new file, and the success toast
                // names its full path.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                MelkorToast.toast(context, context.getString(R.string.image_save_success, file.getPath()));
            }
        });
    }
}
