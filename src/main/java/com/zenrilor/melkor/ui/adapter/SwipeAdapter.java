/*
 * Fills rows of a channel list from an ArrayList of Channel objects; each row holds a full-width
 * info area and a side attention panel whose width is fixed by the constructor. getView reuses a
 * recycled row's tagged ViewHolder or inflates a new row, then sets both widths and loads the
 * channel icon with circle options. It fills title, subtitle, counter and panel text according to
 * whether the channel is followed. For followed channels the counter comes from the badge map held
 * by the hosting MainActivity. Taps on the attention panel go to the listener with the row
 * position.
 */
package com.zenrilor.melkor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.model.Channel;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SwipeAdapter  extends BaseAdapter
{
    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        @InjectView(R.id.channel_info)
        LinearLayout mChannelItem_layout;

        @InjectView(R.id.channel_icon_img)
        ImageView mChannelIcon_ImageView;

        @InjectView(R.id.channel_bar_img)
        ImageView mChannelBar_ImageView;

        @InjectView(R.id.channel_title_tv)
        TextView mChannelTitle_TextView;

        @InjectView(R.id.channel_attention_tv)
        TextView   mChannelAttention_TextView;

        @InjectView(R.id.channel_acount_tv)
        TextView mChannelAcount_TextView;

        @InjectView(R.id.channel_attention)
        RelativeLayout mattention_layout;

        @InjectView(R.id.channel_slide_attention)
        TextView  mslideAttention_TextView;
        public ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }

    public interface onRightItemClickListener{
        void onRightItemClick(View v,int position);
    }

    private Context mContext = null;
    private ArrayList<Channel> channel_List;
    private LayoutInflater mInFlater;
    private DisplayImageOptions mOptions;
    /**
     * Width in pixels given to the attention panel of every row.
     */
    private int mRightWidth = 0;

    /**
     * 单击事件监听器
     */
    private onRightItemClickListener mListener = null;
    public SwipeAdapter(Context context, ArrayList<Channel> channels,int rightWidth){
        this.mContext = context;
        this.channel_List = channels;
        this.mInFlater = LayoutInflater.from(mContext);
        this.mOptions = UniversalImageloaderHelper.getCircleOption();
        this.mRightWidth = rightWidth;
    }

    /**
     * Stores the new list and calls notifyDataSetChanged.
     */
    public void notifiDataChange(ArrayList<Channel> channels){
        channel_List = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channel_List.size();
    }

    @Override
    public Channel getItem(int i) {
        // Returns null for a null or empty list; otherwise get(i), which throws for an index
        // outside the list.
        return channel_List == null || channel_List.size() < 1 ? null : channel_List.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder	mViewHolder;
        if(convertView == null){

            convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_swipeadapter_item, viewGroup, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        //设置第一项的高度
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Set on every call so that each row, new or recycled, gets the same sizes.
        mViewHolder.mChannelItem_layout.setLayoutParams(lp1);

        //设置关注项的宽度
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        mViewHolder.mattention_layout.setLayoutParams(lp2);

        Channel mChannel_info = getItem(position);
        ImageLoader.getInstance().displayImage(mChannel_info.getChannel_image(),mViewHolder.mChannelIcon_ImageView,mOptions);
        mViewHolder.mChannelTitle_TextView.setText("" + mChannel_info.getChannel_name());
        // A value of 1 means followed: subtitle hidden, panel offers cancelling, counter taken
        // from badges; any other value shows the subtitle and the attention label.
        if(mChannel_info.getIs_follow() == 1){
            mViewHolder.mChannelAttention_TextView.setVisibility(View.GONE);
            mViewHolder.mslideAttention_TextView.setText(mContext.getResources().getString(R.string.channel_cancel_attention));

            // The context must be a MainActivity or this cast throws ClassCastException.
            BADGE_get_number mBadgeNumber = ((MainActivity)mContext).getBadgeNumber();
            int num = 0;
            if(mBadgeNumber != null && mBadgeNumber.getChannel_outbox_badge_number() != null){

                // The badge map is keyed by the channel id as a string. With a map of {"12": 3},
                // channel 12 shows "3"; a channel absent from the map keeps num at 0 and shows an
                // empty counter.
                String key = String.valueOf(mChannel_info.getChannel_id());

                if(mBadgeNumber.getChannel_outbox_badge_number().containsKey(key)){
                    num = mBadgeNumber.getChannel_outbox_badge_number().get(key);
                }
            }
            mViewHolder.mChannelAcount_TextView.setText( num == 0 ? "" : ("" + num) );
            mViewHolder.mChannelAcount_TextView.setTextColor(mContext.getResources().getColor(R.color.channel_contidition_num));
        }else{
            mViewHolder.mChannelAttention_TextView.setVisibility(View.VISIBLE);
            mViewHolder.mChannelAttention_TextView.setText("" + mChannel_info.getSubtitle());
            mViewHolder.mslideAttention_TextView.setText(mContext.getResources().getString(R.string.channel_attention));
            // A feed count of 0 also leaves the counter blank; 7 shows "7".
            mViewHolder.mChannelAcount_TextView.setText( mChannel_info.getFeed_count() == 0 ? "" : ("" + mChannel_info.getFeed_count() ) );
            mViewHolder.mChannelAcount_TextView.setTextColor(mContext.getResources().getColor(R.color.feeds_title_grey));
        }

        // Only is_digest equal to 1 shows the bar image; otherwise it is hidden, which clears any
        // state from a recycled row.
        if(mChannel_info.getIs_digest() == 1){
            mViewHolder.mChannelBar_ImageView.setVisibility(View.VISIBLE);
        }
        else{
            mViewHolder.mChannelBar_ImageView.setVisibility(View.GONE);
        }

        //关注事件的处理

        mViewHolder.mattention_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, and the listener field is read
                // at click time, so a listener set later still receives taps.
                if (mListener != null) {
                    mListener.onRightItemClick(view, position);
                }
            }
        });

        return convertView;
    }



    public void setOnRightItemClickListener(onRightItemClickListener listener){
        mListener = listener;
    }



}
