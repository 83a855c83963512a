/*
 * Applies to a feed list an edited or deleted feed sent back in an Intent. The feed arrives as
 * JSON under feedinfo, with a feedinfodelete flag. Only the first entry whose feed_id matches is
 * removed or replaced, and the list is returned.
 */
package com.zenrilor.melkor.ui;

import android.content.Intent;

import com.zenrilor.melkor.model.FEED_info;
import com.zenrilor.melkor.model.Feed;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.LinkedList;

public class DataUpdate {
  public static LinkedList<Feed> FeedsListUpdate(LinkedList<Feed> mFeed_list,
          Intent data) {
    // A null list is returned as a new empty list, and the intent is ignored.
    if (mFeed_list == null) {
      mFeed_list = new LinkedList<Feed>();
      return mFeed_list;
    }
    String json = null;
    boolean delete = false;
    try {
      json = data.getStringExtra("feedinfo");
      delete = data.getBooleanExtra("feedinfodelete", false);
    }
    catch (Exception e) {
      return mFeed_list;
    }
    FEED_info mFeedInfo = BaseResponse.ObjectFromJSONString(json,
            FEED_info.class);

    for (int i = 0; i < mFeed_list.size(); i++) {
      Feed mfeed = mFeed_list.get(i);
      if (mFeedInfo != null && mFeedInfo.getFeed_id() == mfeed.getFeed_id()) {
        if (delete) {
          mFeed_list.remove(i);
          break;
        }
        // The edited feed takes the old entry's timeline and image size, so its place and layout
        // stay the same.
        mFeedInfo.setFeed_timeline(mfeed.getFeed_timeline());
        mFeedInfo.setImage_height(mfeed.getImage_height());
        mFeedInfo.setImage_width(mfeed.getImage_width());
        mfeed = mFeedInfo;
        // The old entry is replaced at the same index, keeping the list order.
        mFeed_list.remove(i);
        mFeed_list.add(i, mfeed);
        break;
      }
    }
    return mFeed_list;
  }

}
