/*
 * Shows the image messages of a chat as a swipeable full-screen pager that opens on the message
 * passed in the intent. onCreate finds that message's index among the "messages" extra by
 * comparing message ids, wires the pager to a ShowBigImagePagerAdapter, and then selects the
 * starting page. Each page selection updates the "n/total" label and, after a short delay, tells
 * the page's view holder to show its image. A tap on the image toggles the label and the more
 * button together, and the more button offers to save the current page's image.
 */
package com.zenrilor.hxchat.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.zenrilor.hxchat.adapter.ShowBigImagePagerAdapter;
import com.zenrilor.hxchat.widget.photoview.PhotoViewAttacher;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.util.ImageTools;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ShowBigImageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private TextView mPosTextView;
    private ImageView mMoreImageView;
    private ShowBigImagePagerAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.chat_activity_show_big_image);
        super.onCreate(savedInstanceState);

        EMMessage message = getIntent().getParcelableExtra("message");
        ArrayList<EMMessage> messages = getIntent().getParcelableArrayListExtra("messages");
        
        // initPos stays 0 when no message in the list has the opened message's id, so the pager
        // then starts on the first image.
        int initPos = 0;
        for (int i=0; i<messages.size(); ++i) {
            EMMessage msg = messages.get(i);
            if (msg.getMsgId().equals(message.getMsgId())) {
                initPos = i;
                break;
            }
        }

        mMoreImageView = (ImageView) findViewById(R.id.more_imageview);
        // Decodes the current page's local image file into a bitmap and passes it to
        // ImageTools.showSavePicture. Nothing happens when the pager position is outside the
        // adapter's items or when the local path is null or no longer exists on disk.
        mMoreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = mViewPager.getCurrentItem();
                if (pos >=0 && pos < mAdapter.mItems.size()) {
                    EMMessage message = mAdapter.mItems.get(pos);
                    ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
                    String filePath = imgBody.getLocalUrl();
                    if (filePath != null && new File(filePath).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        ImageTools.showSavePicture(ShowBigImageActivity.this, bitmap);
                    }
                }
            }
        });

        mPosTextView = (TextView) findViewById(R.id.position);

        mViewPager = (ViewPager) findViewById(R.id.big_image_view_pager);
        mViewPager.setOnPageChangeListener(this);

        mAdapter = new ShowBigImagePagerAdapter(this, messages);
        mViewPager.setAdapter(mAdapter);

        // For index 0 the pager is already on that page, so setCurrentItem is not relied on to
        // fire a page callback. onPageSelected is called directly so the label and the first image
        // are still set up.
        if (initPos > 0) {
            mViewPager.setCurrentItem(initPos);

        } else {
            onPageSelected(initPos);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time this screen comes back to the foreground, not just when it is first
        // created.
        HXSDKHelper.getInstance().getNotifier().reset();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // The label is 1-based: position 2 in a 5-image adapter shows "3/5".
        mPosTextView.setText(String.format("%d/%d", position+1, mAdapter.getCount()));
        // Guards the list lookup, because the label above uses getCount while the message comes
        // from mItems.
        if (position < mAdapter.mItems.size()) {
            final EMMessage message = mAdapter.mItems.get(position);

            // The page's view is looked up 10 ms after the selection, on a Handler bound to the
            // calling thread's looper. This gives the pager a moment to create and tag the view;
            // if the view is still missing, the image is simply not shown.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    // The view is found because its tag is this message object, and its view
                    // holder is stored under the item layout id as a keyed tag.
                    View view = mViewPager.findViewWithTag(message);
                    if (view != null) {
                        ShowBigImagePagerAdapter.ImageViewHolder holder = (ShowBigImagePagerAdapter.ImageViewHolder) view.getTag(R.layout.chat_show_big_image_item);
                        if (holder != null) {
                            holder.showImage();
                            // The tap listener is set again on every selection, so each visited
                            // page toggles the label and the more button in step with each other.
                            holder.image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    if (mPosTextView.getVisibility() == View.VISIBLE) {
                                        mPosTextView.setVisibility(View.INVISIBLE);
                                        mMoreImageView.setVisibility(View.INVISIBLE);
                                    } else {
                                        mPosTextView.setVisibility(View.VISIBLE);
                                        mMoreImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                    }
                }
            }, 10);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
