/*
 * Loads, converts, displays and compresses images. Bitmaps and drawables are built from resources,
 * file paths or each other. Network or cached images go through one lazily configured Universal
 * Image Loader singleton: displayImageAsync binds an ImageView to a reusable ImageAware kept in
 * the view's tag, and saveUrlImageAsPNG writes a loaded bitmap to a file. compressFile shrinks
 * files over a byte limit by decoding them downsampled and re-encoding them as JPEG into a fresh
 * temp file. compressImageFile and compressImageFileAsync apply compressFile to a list of paths.
 */
package com.zenrilor.orc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.util.generic.Callback;
import com.zenrilor.orc.util.generic.TaskCallback;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageUtil {
    private static final String tag=ImageUtil.class.getSimpleName();

    public static Bitmap parseBitmap(int drawableResId) {
        return BitmapFactory.decodeResource(Cxt.getRes(), drawableResId);
    }

    public static Bitmap parseBitmap(String localPath) {
        return BitmapFactory.decodeFile(localPath);
    }

    public static void saveBitmap(Bitmap bitmap, File localFile) {
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic size, so that width and height must be positive for
     * createBitmap to succeed.
     */
    public static Bitmap parseBitmap(Drawable drawable) throws IOException {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);

            bitmap = bitmapDrawable.getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            );
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the canvas, or the drawable would paint at its old bounds and
            // leave the bitmap partly empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Drawable parseDrawable(int drawableResId) {
        return Cxt.getRes().getDrawable(drawableResId);
    }

    public static Drawable parseDrawable(String localPath) {
        return parseDrawable(parseBitmap(localPath));
    }

    public static Drawable parseDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * Initializes the shared ImageLoader on the first call and returns the same instance
     * afterwards, so every display or load in this class uses the same configuration.
     */
    public static ImageLoader getImageLoader() {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoader imageLoader = ImageLoader.getInstance();

        if (!imageLoader.isInited()) {
            Context applicationContext = Cxt.get();
            // Disk cache lives under the app cache directory in "uil-images" with no size limit,
            // while memory caching is capped at 30 * 1024 * 1024 = 31457280 bytes.
            String cacheDir = applicationContext.getCacheDir() + "/uil-images";
            DiskCache diskCache = new UnlimitedDiscCache(new File(cacheDir));

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
                    .defaultDisplayImageOptions(createDisplayImageOptions())
                    .memoryCacheSize(30 * 1024 * 1024)
                    .diskCache(diskCache)
                    .build();

            imageLoader.init(config);
        }

        return imageLoader;
    }

    public static DisplayImageOptions createDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static void displayImageAsync(ImageView imageView, String imageUrl) {
        displayImageAsync(imageView, imageUrl, null);
    }

    public static void displayImageAsync(ImageView imageView, String imageUrl, DisplayImageOptions options) {
        displayImageAsync(imageView, imageUrl, options, (ImageLoadingListener) null);
    }

    /**
     * Only a successful load reaches onSuccessCallback; start, failure and cancellation are
     * ignored, so the caller gets no signal when an image fails.
     */
    public static void displayImageAsync(final ImageView imageView, String imageUrl, DisplayImageOptions options, final Callback<Bitmap> onSuccessCallback) {
        displayImageAsync(imageView, imageUrl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onSuccessCallback.onCallback(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Reuses the ImageAware stored in the view's tag, so repeated calls on the same view, such as
     * a recycled list row, target one loader task.
     */
    public static void displayImageAsync(ImageView imageView, String imageUrl, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageAware imageAware;

        if (imageView.getTag() instanceof ImageAware) {
            imageAware = (ImageAware) imageView.getTag();
        } else {
            // A foreign tag would be silently overwritten by setTag below, so any non-ImageAware
            // tag is rejected instead.
            if (imageView.getTag() != null) {
                throw new IllegalStateException("the tag will be replaced, thus cause hidden bugs, please guarantee no tag has settle with given ImageView");
            }

            imageAware = new ImageViewAware(imageView);
            imageView.setTag(imageAware);
        }

        ImageLoader imageLoader = getImageLoader();

        // Cancels whatever load is still pending for this view, so an earlier URL finishing later
        // cannot overwrite the newer image.
        imageLoader.cancelDisplayTask(imageAware);

        if (listener == null) {
            imageLoader.displayImage(imageUrl, imageAware, options);
        } else {
            imageLoader.displayImage(imageUrl, imageAware, options, listener);
        }

    }

    public static final double MAX_IMAGE_HEIGHT = 960.0;
    public static final double MAX_IMAGE_WIDTH = 640.0;

    /**
     * Runs compressImageFile through GlobalUIHandler's task in doInBackground and hands the list
     * to callback from onPostExecute.
     */
    public static void compressImageFileAsync(final List<String> filePaths, final long maxBit, final Callback<List<File>> callback) {

        GlobalUIHandler.post(new GlobalUIHandler.SimpleAsyncTask<List<File>>() {
            @Override
            public List<File> doInBackground() {
                return compressImageFile(filePaths, maxBit);
            }

            @Override
            public void onPostExecute(List<File> result) {
                callback.onCallback(result);
            }
        });
    }

    /**
     * The result has one entry per input path in the same order. An entry is the source file
     * itself when small enough, a new JPEG when compressed, or null when that file failed.
     */
    public static List<File> compressImageFile(List<String> filePaths, long maxBit) {
        List<File> results = new ArrayList<File>(filePaths.size());
        for (String path : filePaths) {
            results.add(ImageUtil.compressFile(path, maxBit));
        }
        return results;
    }

    /**
     * maxBit is compared with File.length(), which is in bytes. A file at or below it is returned
     * unchanged, and a larger one is decoded with createOptions' downsampling and written as
     * quality-50 JPEG to a random-named temp file in the protected "upload" image directory.
     */
    public static File compressFile(String path, long maxBit) {
        File sourceFile = new File(path);
        // files within the limit are returned unchanged
        File compressedFile = sourceFile;
        Bitmap bm = null;
        Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
        Log.d(tag,"compress path"+path);
        if (sourceFile.length() > maxBit) {
            Log.d(tag,"original size: "+sourceFile.length());
            double ratio = Math.pow((double) maxBit / (double) sourceFile.length(), 0.5); //estimate
            Log.d(tag,"ratio:"+ratio);
            BitmapFactory.Options opts = createOptions(path);

            FileOutputStream fos = null;
            try {
                bm = BitmapFactory.decodeFile(path, opts);
                compressedFile = File.createTempFile(UUID.randomUUID().toString(), ".jpeg", FileUtil.getProtectDir(FileUtil.FileType.image, "upload"));
                Log.d(tag,"compressedFile path: "+compressedFile.getAbsolutePath());

                fos = new FileOutputStream(compressedFile);
                bm.compress(outputCompressFormat, 50, fos);

                Log.d(tag,"compressed size:"+compressedFile.length());
            } catch (Exception e) {
                e.printStackTrace();
                compressedFile = null;
            } finally {
                IOUtils.close_silently(fos);
                // The decoded bitmap is only needed for encoding, so it is recycled immediately to
                // free its pixel memory.
                if (bm != null) {
                    bm.recycle();
                }
            }
        }

        return compressedFile;
    }

    /**
     * First pass decodes bounds only to learn the image size, then the same options are switched
     * to a real decode with a sample size and the smaller RGB_565 format.
     */
    private static BitmapFactory.Options createOptions(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // only read the bounds without really decoding
        try {
            Bitmap bm = BitmapFactory.decodeFile(path, opts);
            if (bm != null) {
                bm.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        opts.inJustDecodeBounds = false; //real decode

        int beWidth = opts.outWidth;
        int beHeight = opts.outHeight;

        // Scale is the larger of the two overshoots against 640x960. For a 4000x3000 image,
        // 4000/640 = 6.25 and 3000/960 = 3.125, so inSampleSize becomes 6. An image already within
        // both limits keeps the default sample size.
        double scale = Math.max(beWidth / MAX_IMAGE_WIDTH, beHeight / MAX_IMAGE_HEIGHT);
        if (scale > 1) {
            opts.inSampleSize = (int) scale;
        }
        opts.inPreferQualityOverSpeed = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        return opts;
    }

    /**
     * A null callback is replaced with TaskCallback's default. The loaded bitmap is written to
     * file as PNG; load failure reports IMAGE_LOAD_FAILED, a write failure reports
     * SAVE_FILE_FAILED, and cancellation calls onCanceled.
     */
    public static void saveUrlImageAsPNG(String url,final File file,TaskCallback<File> callback){
        ImageLoader imageLoader=ImageUtil.getImageLoader();
        final TaskCallback<File> cb=callback!=null?callback: TaskCallback.defaultCallback();
        imageLoader.loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                cb.onFailed(null, CommonConstant.ErrCode.IMAGE_LOAD_FAILED,imageUri,view,failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                FileOutputStream fos = null;
                Exception ex=null;
                boolean failed = false;
                try {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    ex=e;
                    e.printStackTrace();
                    failed=true;
                } finally {
                    // The stream is closed before the callback runs, so onSuccess receives a fully
                    // flushed file.
                    IOUtils.close_silently(fos);
                    if(failed){
                        cb.onFailed(ex,CommonConstant.ErrCode.SAVE_FILE_FAILED);
                    }else {
                        cb.onSuccess(file);
                    }
                }


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                cb.onCanceled();
            }
        });
    }

}
