/*
 * Fills a grid with thumbnails from a list of image URLs. With exactly four URLs it adds one blank
 * cell at position 2, so a, b, c, d become a, b, blank, c, d; any other count shows the URLs in
 * order. Each thumbnail is fetched through the shared ImageLoader. The image view's tag holds the
 * URL its cell is waiting for, so a late result can be matched to the right cell.
 */
package com.zenrilor.melkor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.util.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FeedGridAdapter extends BaseAdapter {

	protected Context mContext;

	protected LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局

	protected List<String> mDatas;

	DisplayImageOptions options;

	public FeedGridAdapter(Context context, List<String> mDatas) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;

		// Memory and disk caching, EXIF orientation, RGB_565 decoding and sampled scaling apply to
		// every load this adapter starts.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
				.build();// 构建完成
	}

	@Override
	public int getCount() {
		// Four URLs give five cells; any other size gives one cell per URL.
		return null != mDatas && mDatas.size() == 4 ? mDatas.size() + 1 : mDatas.size();
	}

	@Override
	public String getItem(int position) {
		// With four URLs, positions 3 and 4 shift back by one to URLs 2 and 3; position 2 maps to
		// URL 1, but getView never loads it because that cell is blank.
		return null != mDatas && mDatas.size() == 4 && position > 1 ? mDatas.get(position - 1) : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mviewHolder;
		if (convertView == null) {
			mviewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.feeds_item_grid_item, null);

			/**
			 * 得到各个控件的对象
			 */
			mviewHolder.img = (ImageView) convertView.findViewById(R.id.feeds_id_item_image);
			/**
			 * 将ViewHolder存储在View中，可以通过convertView.getTag()获得ViewHolder
			 */
			convertView.setTag(mviewHolder);
		} else {
			mviewHolder = (ViewHolder) convertView.getTag();
		}

		final String url = getItem(position);

		// The blank cell gets a white background and no image; a recycled view has both reset,
		// and its tag names the picture the cell waits for.
		if (null != mDatas && mDatas.size() == 4 && position == 2) {
			convertView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
			mviewHolder.img.setTag(null);
			mviewHolder.img.setImageDrawable(null);
		} else {
			convertView.setBackgroundResource(0);
			mviewHolder.img.setTag(url);

			final ViewHolder holder = mviewHolder;

			// loadImage only fetches the bitmap, and the listener sets it on the view. The request
			// adds a fixed suffix to the URL, while the tag and the captured url keep the plain
			// URL, so the check on completion compares plain URLs.
			ImageLoader.getInstance().loadImage(
					url + "-thumb208",
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						// Failed and cancelled loads leave the cell as it is.
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

							// Each cell becomes a 104dp square, center-cropped, once the bitmap
							// arrives; a late bitmap meant for an earlier position is dropped.
							if (!url.equals(holder.img.getTag())) {
								return;
							}
							int box_thumb = ScreenUtils.dpToPxInt(mContext, 104f);
							holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// LinearLayout params fit only a LinearLayout parent, so the item
							// layout must keep the image inside one.
							holder.img.setLayoutParams(new LinearLayout.LayoutParams(box_thumb, box_thumb));
							holder.img.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

		}
		return convertView;
	}

	/**
	 * 为了减少对findViewById()方法的调用，存储item中的控件
	 */
	class ViewHolder {
		ImageView img;
	}

}
