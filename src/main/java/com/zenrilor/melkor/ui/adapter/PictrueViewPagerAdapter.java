/*
 * Shows a list of image URIs as full-screen pages, skipping the first entry, with a close button,
 * a "current/total" label and a select toggle on each page. instantiateItem takes a page view from
 * a stack of views released by destroyItem, or inflates a new one. It then rebinds every widget to
 * the page's URI, so nothing from the previous page remains. Selection is read from mSelectedImage
 * each time a page is built. Clicks go to the listeners set through the two setters, which are
 * read at click time, so they may be set after pages exist.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.view.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class PictrueViewPagerAdapter extends PagerAdapter {

    /**
     * 按钮的前景事件接口的定义
     */
    public interface onCloseClickListener{
        void onCloseClick();
    }


    public interface onSelectClickListener{
        void onSelectClick(View v,int position);
    }

    /**
     * Entry 0 is never displayed; page p shows entry p + 1.
     */
    public List<String> mimage_uri;
    public LinkedList<String> mSelectedImage;
    private Context mContext;
    /**
     * Views removed by destroyItem, kept for reuse by later instantiateItem calls.
     */
    private Stack<View> mCaches;
    private DisplayImageOptions mOptions;
    private onCloseClickListener mCloseListener = null;
    private onSelectClickListener mSelectListener = null;
    public PictrueViewPagerAdapter(Context context,List<String> image_uri,LinkedList<String> select_image){
        this.mContext = context;
        this.mimage_uri = image_uri;
        this.mSelectedImage = select_image;
        this.mCaches = new Stack<>();

        // These options cache images neither in memory nor on disk, scale them to the exact view
        // size in RGB_565, and show the same placeholder while loading, for empty URIs and on
        // failure.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no)
                .showImageForEmptyUri(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Replaces both lists and calls notifyDataSetChanged so the pager rereads getCount.
     */
    public void NotifyDataChange(List<String> image_uri,LinkedList<String> select_image){
        this.mimage_uri = image_uri;
        this.mSelectedImage = select_image;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One less than the list size because the first entry is skipped; a list of 4 URIs gives 3
        // pages.
        return mimage_uri.size() - 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container,final int position) {
        // Offset by one to match getCount: page 0 reads entry 1.
        String picURI = mimage_uri.get(position + 1);
        View view ;
        //从缓存中获取View

        if(mCaches.isEmpty()){
            // Inflated without attaching because the view is added to the container below.
            view = LayoutInflater.from(mContext).inflate(R.layout.photo_viewpager_item, container, false);
        }
        else{
            view = mCaches.pop();
        }

        PhotoView mPhotoView = (PhotoView) view.findViewById(R.id.photo_detail_photoview);
        ImageButton mClose_imgBtn = (ImageButton) view.findViewById(R.id.close_imgbtn);
        TextView mAccount_TextView = (TextView) view.findViewById(R.id.photo_all_tv);
        final ImageButton mSelect_imgBtn= (ImageButton) view.findViewById(R.id.photo_select_imgbtn);

        mClose_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCloseListener != null){
                    mCloseListener.onCloseClick();
                }

            }
        });

        mSelect_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mSelectListener !=null){
                    // Passes the page index, not the list index; the URI for it is
                    // mimage_uri.get(position + 1).
                    mSelectListener.onSelectClick(view,position);
                }
            }
        });


        mAccount_TextView.setText("");//先清空一下
        // For 4 URIs, page 0 reads "1/3" and page 2 reads "3/3".
        mAccount_TextView.setText((position + 1) + "/" + (mimage_uri.size() - 1));
        // Selected images get a translucent black filter; the else branch clears it because a
        // reused view may still carry one.
        if(mSelectedImage.contains(picURI)){
            mSelect_imgBtn.setImageResource(R.drawable.pictures_selected);
            mPhotoView.setColorFilter(Color.parseColor("#77000000"));
        }
        else{
            mSelect_imgBtn.setImageResource(R.drawable.pictures_unselected);
            mPhotoView.setColorFilter(null);
        }
        //加载图片
        ImageLoader.getInstance().displayImage(picURI,mPhotoView,mOptions);

        container.addView(view,0);


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        //从ViewGroup中移除当前View
        View view = (View)object;
        container.removeView(view);
        // Pushed for reuse by the next instantiateItem instead of being discarded.
        mCaches.push(view);

    }

    public void setonCloseClickListener(onCloseClickListener listener){
        mCloseListener = listener;
    }

    public void setonSelectClickListener(onSelectClickListener listener){
        mSelectListener = listener;
    }

}
