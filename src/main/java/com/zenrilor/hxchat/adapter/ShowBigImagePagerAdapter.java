package com.zenrilor.hxchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.photoview.PhotoView;

import java.util.List;

/**
 * Pages of chat image messages. A page first shows a small preview of the image's local file;
 * ImageViewHolder.showImage loads it at screen size once the page is the current one. Each page
 * view is tagged with its message, and with its holder under the item layout id.
 */
public class ShowBigImagePagerAdapter extends PagerAdapter {

    /**
     * Longest side in pixels that the first decode aims for, which keeps building a page cheap.
     */
    private static final int PREVIEW_SIZE = 240;

    public List<EMMessage> mItems;
    private Context mContext;

    public ShowBigImagePagerAdapter(Context context, List<EMMessage> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * Holds a page's image view and its message's local file path; show can run again at a larger
     * size.
     */
    public class ImageViewHolder {
        public PhotoView image;
        private String path;

        ImageViewHolder(View view, EMMessage message) {
            image = (PhotoView) view.findViewById(R.id.big_image);
            path = ((ImageMessageBody) message.getBody()).getLocalUrl();
        }

        public void showImage() {
            // The larger screen side keeps the image sharp in either orientation; a 1080x1920
            // screen gives 1920.
            int size = Math.max(mContext.getResources().getDisplayMetrics().widthPixels,
                    mContext.getResources().getDisplayMetrics().heightPixels);
            show(size);
        }

        void show(int maxSize) {
            Bitmap bitmap = decode(path, maxSize);
            // A failed decode leaves whatever bitmap the view already shows, such as the preview.
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
    }

    /** Decodes the file scaled down by powers of two until its longer side fits maxSize; null if unreadable. */
    static Bitmap decode(String path, int maxSize) {
        // A message without a local file has nothing to decode.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while one more halving still leaves the longer side at maxSize or above. For a
        // 4000 px side and maxSize 1920: 4000/2=2000 passes, 4000/4=1000 stops, so sample is 2 and
        // the result is 2000 px.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EMMessage message = mItems.get(position);
        View view = LayoutInflater.from(mContext).inflate(R.layout.chat_show_big_image_item, container, false);
        ImageViewHolder holder = new ImageViewHolder(view, message);
        holder.show(PREVIEW_SIZE);
        view.setTag(message);
        // A keyed tag needs a resource id as its key, so the layout id serves as the key.
        view.setTag(R.layout.chat_show_big_image_item, holder);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
