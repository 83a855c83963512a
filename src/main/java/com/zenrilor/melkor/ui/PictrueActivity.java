/*
 * Every image path is read from the media store into mImageUri, and mSelected is seeded from the
 * incoming list. Both lists then drive two views: grid position p is mImageUri index p, and pager
 * page p is index p + 1. Every selection change goes through toggle, which keeps the cap, updates
 * the Done counter and redraws the grid marks. Done returns the selection in the order it was
 * made, and a camera shot that wrote a non-empty file returns only its path. The back arrow or
 * back key returns nothing, except that back first hides a visible pager.
 */
package com.zenrilor.melkor.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilor.melkor.Constants;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ui.adapter.PictrueViewPagerAdapter;
import com.zenrilor.melkor.util.MelkorToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The picture picker (action com.zenrilor.melkor.pictrue): a grid of the device's pictures, newest
 * first, behind a camera cell. A picture tap opens the preview pager, where it is selected or
 * unselected; "Done" returns the selection as "PhotosURI" (file:// uris). A camera shot returns at
 * once as "cameraPictrue" (its file path). "camera_selected" brings the pictures picked before,
 * which start selected.
 */
public class PictrueActivity extends Activity {

    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    private static final int CAMERA_RESULT = 1;
    /** The most pictures one post takes (the photo_num limit of /ULU). */
    private static final int MAX_PICTRUES = 9;

    /** Entry 0 stands for the camera cell; the others are the pictures' file:// uris. */
    private List<String> mImageUri = new ArrayList<String>();
    /**
     * Selected uris in the order they were picked. They never include entry 0, because every add
     * uses an index of at least 1, and they never include duplicates, because toggle removes
     * before it adds.
     */
    private LinkedList<String> mSelected = new LinkedList<String>();
    private GridView mGridView;
    private ViewPager mViewPager;
    private TextView mDone_TextView;
    private BaseAdapter mGridAdapter;
    private DisplayImageOptions mOptions;
    /**
     * Set by takePictrue before the camera starts and read back in onActivityResult; null until
     * the camera cell is tapped.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictrue_layout);
        mGridView = (GridView) findViewById(R.id.pictrue_grid);
        mViewPager = (ViewPager) findViewById(R.id.pictrue_viewpager);
        mDone_TextView = (TextView) findViewById(R.id.pictrue_done);
        // Memory cache only; IN_SAMPLE_INT downsamples by powers of two and RGB_565 uses two bytes
        // per pixel, which keeps a long grid of thumbnails small.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pictures_no)
                .showImageOnFail(R.drawable.pictures_no)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The placeholder keeps each list index equal to its grid position, so the cursor rows
        // start at index 1.
        mImageUri.add("");
        // Only the DATA column is asked for, so column 0 is the file path; DATE_ADDED DESC puts
        // the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid with only the camera cell.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImageUri.add("file://" + cursor.getString(0));
            }
            cursor.close();
        }
        ArrayList<String> selectedBefore = getIntent().getStringArrayListExtra(Constants.CAMERA_SELECTED);
        if (selectedBefore != null) {
            for (String uri : selectedBefore) {
                if (mImageUri.indexOf(uri) > 0 && !mSelected.contains(uri)) {
                    mSelected.add(uri);
                }
            }
        }

        mGridAdapter = new GridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    takePictrue();
                } else {
                    // Grid position 3 is mImageUri index 3, which is pager page 2; false jumps
                    // there without scrolling through the pages in between.
                    mViewPager.setCurrentItem(position - 1, false);
                    mViewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        // The same list objects the grid reads are handed to the pager adapter.
        PictrueViewPagerAdapter pagerAdapter = new PictrueViewPagerAdapter(this, mImageUri, mSelected);
        pagerAdapter.setonCloseClickListener(new PictrueViewPagerAdapter.onCloseClickListener() {
            @Override
            public void onCloseClick() {
                mViewPager.setVisibility(View.GONE);
            }
        });
        pagerAdapter.setonSelectClickListener(new PictrueViewPagerAdapter.onSelectClickListener() {
            @Override
            public void onSelectClick(View v, int position) {
                // The + 1 turns a pager page into its mImageUri index, skipping the camera
                // placeholder.
                boolean selected = toggle(mImageUri.get(position + 1));
                ((ImageButton) v).setImageResource(selected ? R.drawable.pictures_selected : R.drawable.pictures_unselected);
                // The page dims its picture while selected, as the adapter shows it.
                ImageView photo = (ImageView) ((View) v.getParent().getParent()).findViewById(R.id.photo_detail_photoview);
                if (selected) {
                    photo.setColorFilter(Color.parseColor("#77000000"));
                } else {
                    photo.setColorFilter(null);
                }
            }
        });
        mViewPager.setAdapter(pagerAdapter);

        findViewById(R.id.pictrue_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDone_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(Constants.PhotosURI, new ArrayList<String>(mSelected));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Shows the count of pre-selected pictures before any tap.
        mDone_TextView.setText(getString(R.string.pictrue_done, mSelected.size()));
    }

    /**
     * Selects or unselects a picture, at most MAX_PICTRUES; true when it is selected afterwards.
     */
    private boolean toggle(String uri) {
        // A successful remove means the picture was selected and is now unselected. Otherwise the
        // add is refused once MAX_PICTRUES are held: with 9 selected, a tenth tap shows the toast
        // and returns false.
        if (!mSelected.remove(uri)) {
            if (mSelected.size() >= MAX_PICTRUES) {
                MelkorToast.toast(this, getString(R.string.pictrue_max, MAX_PICTRUES));
            } else {
                mSelected.add(uri);
            }
        }
        mDone_TextView.setText(getString(R.string.pictrue_done, mSelected.size()));
        // Redraws the grid's marks, since the tap came from the pager.
        mGridAdapter.notifyDataSetChanged();
        return mSelected.contains(uri);
    }

    private void takePictrue() {
        File dir = new File(Environment.getExternalStorageDirectory(), "melkor/huainanhaiCache");
        dir.mkdirs();
        // A millisecond timestamp names each shot, so repeated shots do not overwrite each other.
        mCameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, CAMERA_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero-length file means the camera wrote nothing; the picker then stays open.
        if (requestCode == CAMERA_RESULT && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.length() > 0) {
            Intent result = new Intent();
            result.putExtra(Constants.CAMERA_PHOTO, mCameraFile.getPath());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mViewPager.getVisibility() == View.VISIBLE) {
            mViewPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImageUri.size();
        }

        @Override
        public String getItem(int position) {
            return mImageUri.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old state, so the camera cell's visibility and the mark are
            // set again on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.pictrue_grid_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.pictrue_grid_img);
            ImageView mark = (ImageView) convertView.findViewById(R.id.pictrue_grid_mark);
            convertView.findViewById(R.id.pictrue_grid_camera).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // The camera cell's word covers the picture view.
            if (position == 0) {
                mark.setVisibility(View.GONE);
            } else {
                ImageLoader.getInstance().displayImage(getItem(position), image, mOptions);
                mark.setVisibility(View.VISIBLE);
                mark.setImageResource(mSelected.contains(getItem(position)) ? R.drawable.pictures_selected : R.drawable.pictures_unselected);
            }
            return convertView;
        }
    }
}
