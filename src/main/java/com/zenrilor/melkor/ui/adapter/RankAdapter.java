/*
 * Fills rows of a ranked feed list from an ArrayList of Feed objects. getView reuses a recycled
 * row and its ViewHolder, stored as the row's tag, or inflates rank_list_item and binds a new
 * holder through ButterKnife. initData then hides the detail widgets and shows the like count. It
 * picks the type icon and which detail widgets to show from the feed type code. NotifyDataChange
 * swaps in a new list and triggers a redraw.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.util.EmptyChecker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter
{
    /**
     * Holds the row's widgets, bound once per inflated row so later getView calls skip the
     * lookups.
     */
    class ViewHolder {

        @InjectView(R.id.feed_type_img)
        ImageView mFeedType_ImageView;

        @InjectView(R.id.feed_detail_img)
        ImageView mFeedDetail_ImageView;

        @InjectView(R.id.feed_detail_tv)
        TextView mFeedDetail_TextView;

        @InjectView(R.id.feed_voice_time_tv)
        TextView mVoiceTime_TextView;

        @InjectView(R.id.fav_count_tv)
        TextView mlickAccount_TextView;

        public ViewHolder(View view){

            // Resolves each @InjectView field from the given row view.
            ButterKnife.inject(this,view);
        }

    }

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Each entry is one row, in list order.
     */
    private ArrayList<Feed> mRankList;
    public RankAdapter(Context context,ArrayList<Feed> array)
    {
        mContext=context;
        mRankList = array;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the new list and calls notifyDataSetChanged so the list rereads its count and rows.
     */
    public void NotifyDataChange(ArrayList<Feed> array){
        mRankList = array;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRankList.size();
    }

    @Override
    public Feed getItem(int i) {
        return mRankList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the item ID.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.rank_list_item,null);
            mViewHolder = new ViewHolder(convertView);
            // The tag carries the holder so the else branch can recover it from a recycled row.
            convertView.setTag(mViewHolder);

        }
        else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        //加载数据

        Feed mFeedInfo = getItem(position);
        // initData hides the detail image, text and voice-time views before its switch, because a
        // recycled row may have shown them for a different feed type; each case then turns on only
        // what it needs.
        initData(mViewHolder,mFeedInfo);
        return convertView;
    }

    /**
     * 加载界面UI数据
     * @param mViewHolder 用户缓存的Holder
     * @param feedInfo 帖子信息
     */
    private void initData(ViewHolder mViewHolder,Feed feedInfo){
        //首先进行默认的初始化设置
        mViewHolder.mFeedDetail_ImageView.setVisibility(View.GONE);
        mViewHolder.mFeedDetail_TextView.setVisibility(View.GONE);
        mViewHolder.mVoiceTime_TextView.setVisibility(View.GONE);
        // The empty-string prefix turns the count into its text form.
        mViewHolder.mlickAccount_TextView.setText("" + feedInfo.getLike_count());
        // Types 5 and 1 show the content text, 2 an image with optional text, 4 the title and 3 an
        // empty voice-time label; any other value keeps only the defaults set above.
        switch(feedInfo.getFeed_type()){
            case 5:
                //精华
                mViewHolder.mFeedType_ImageView.setImageResource(R.drawable.img_hot_essence);
                mViewHolder.mFeedDetail_TextView.setVisibility(View.VISIBLE);
                // Any exception while setting the content leaves the text blank and prints the
                // stack trace instead of failing the row.
                try{
                    mViewHolder.mFeedDetail_TextView.setText(feedInfo.getContent());
                }
                catch(Exception e){
                    mViewHolder.mFeedDetail_TextView.setText("");
                    e.printStackTrace();
                }

                break;
            case 1:
                 //热评
                mViewHolder.mFeedType_ImageView.setImageResource(R.drawable.img_hot_word);
                mViewHolder.mFeedDetail_TextView.setVisibility(View.VISIBLE);
                try{
                    mViewHolder.mFeedDetail_TextView.setText(feedInfo.getContent());
                }
                catch(Exception e){
                    mViewHolder.mFeedDetail_TextView.setText("");
                    e.printStackTrace();
                }
                break;
            case 2:
                //热图
                mViewHolder.mFeedType_ImageView.setImageResource(R.drawable.img_hot_photo);
                //判断是否有文字
                if(EmptyChecker.isNotEmpty(feedInfo.getContent())){
                    mViewHolder.mFeedType_ImageView.setImageResource(R.drawable.img_hot_photo_text);
                    mViewHolder.mFeedDetail_TextView.setVisibility(View.VISIBLE);
                    try{
                        mViewHolder.mFeedDetail_TextView.setText(feedInfo.getContent());
                        }
                        catch(Exception e){
                            mViewHolder.mFeedDetail_TextView.setText("");
                            e.printStackTrace();
                        }
                        }
                mViewHolder.mFeedDetail_ImageView.setVisibility(View.VISIBLE);
                // Loaded with the rounded-corner display options from the helper.
                ImageLoader.getInstance().displayImage(feedInfo.getFeed_image(),mViewHolder.mFeedDetail_ImageView, UniversalImageloaderHelper.getRoundedCornersPhotoOptions());
                break;
            case 4:
                //处理语聊圈子
                mViewHolder.mFeedType_ImageView.setImageResource(R.drawable.img_hot_speech);
                mViewHolder.mFeedDetail_TextView.setVisibility(View.VISIBLE);
                mViewHolder.mFeedDetail_TextView.setText(feedInfo.getTitle());

                break;
            case 3:
                //视频
                mViewHolder.mFeedType_ImageView.setImageResource(R.drawable.img_hot_video);
                mViewHolder.mVoiceTime_TextView.setVisibility(View.VISIBLE);
                // The label is made visible but cleared.
                mViewHolder.mVoiceTime_TextView.setText("");

                break;
        }


    }

}
