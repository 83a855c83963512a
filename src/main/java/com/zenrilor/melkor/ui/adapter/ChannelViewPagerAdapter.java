/*
 * Each page is a bare ImageView built in instantiateItem, added to the container and returned as
 * the page's key object. That is why isViewFromObject compares the two by identity and destroyItem
 * removes that same view. The banner is captured per page, so a tap sends that banner's url to the
 * detail activity.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.model.CHANNEL_list;
import com.zenrilor.melkor.ui.ChannelViewpagerDetailActivity;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Banner carousel of the channel list: one page per CHANNEL_list.Banner showing its photo; a tap
 * opens ChannelViewpagerDetailActivity on the banner's url.
 */
public class ChannelViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /** Holds CHANNEL_list.Banner entries; the caller may pass an empty list of another type. */
    private List<?> mBanners;

    public ChannelViewPagerAdapter(Context context, List<?> banners) {
        this.mContext = context;
        this.mBanners = banners;
    }

    @Override
    public int getCount() {
        // An empty list gives no pages, so instantiateItem and its cast never run.
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each entry must be a CHANNEL_list.Banner; any other type throws ClassCastException here.
        final CHANNEL_list.Banner banner = (CHANNEL_list.Banner) mBanners.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(banner.getPhoto(), imageView, UniversalImageloaderHelper.getDefaultOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChannelViewpagerDetailActivity.class);
                // The detail activity reads the url under viewpagerSaveKey.
                intent.putExtra(Constants.viewpagerSaveKey, banner.getUrl());
                mContext.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
