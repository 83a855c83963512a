/*
 * Shows one channel's name and introduction and lets the user follow or unfollow it. onResume
 * reads the channel id from the intent and requests the channel info when needed.
 * ChannelInfoRequestListener stores a successful response and renders it. A tap on the
 * follow-state view sends a follow request built from the stored info. FollowRequestListener flips
 * the stored follow flag and the button text only after the server reports success, so
 * mCHANNEL_info_Response is the shared state that both listeners and onClick read.
 */
package com.zenrilor.melkor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.CHANNEL_follow;
import com.zenrilor.melkor.model.CHANNEL_info;
import com.zenrilor.melkor.network.CHANNEL_follow_Request;
import com.zenrilor.melkor.network.CHANNEL_info_Request;
import com.zenrilor.melkor.util.CheckHelper;
import com.zenrilor.melkor.util.MelkorToast;
import com.zenrilor.orc.john.model.JohnUser;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ChannelIntrodeuceDetailActivity extends MelkorSpiceActivity {

	@InjectView(R.id.channel_name_tv)
	TextView mChannelName_TextView;

	/**
	 * One handler serves both bound ids. Back closes the screen. The follow-state view sends a
	 * follow request, but only once channel info has loaded.
	 */
	@OnClick({ R.id.backto_channel_details, R.id.channel_condition_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backto_channel_details:
			finish();
			break;
		case R.id.channel_condition_tv:

			// Before the info arrives, or after a failed load, there is no follow flag to send, so
			// a toast is shown and nothing is requested.
			if (mCHANNEL_info_Response == null) {
				MelkorToast.toast(ChannelIntrodeuceDetailActivity.this,
						mResources.getString(R.string.get_channel_err));
				return;
			}
			CHANNEL_follow_Request mCHANNEL_follow_Request;
			// The second argument echoes the current flag: 1 when is_follow is 1, otherwise 0. The
			// flag and the text stay unchanged here and flip in FollowRequestListener once the
			// request succeeds.
			if (mCHANNEL_info_Response.getData().getIs_follow() == 1) {
				mCHANNEL_follow_Request = new CHANNEL_follow_Request(channelID,
						1);
			} else {
				mCHANNEL_follow_Request = new CHANNEL_follow_Request(channelID,
						0);
			}
			RequestFollow(mCHANNEL_follow_Request);
			break;
		}
	}

	@InjectView(R.id.channel_condition_tv)
	TextView mCondition_TextView;

	@InjectView(R.id.channel_introduction)
	TextView mIntroduction_TextView;

	@InjectView(R.id.backto_channel_details)
	TextView mBackToDetail_Button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because injection looks up the views
		// in it.
		setContentView(R.layout.channel_detail_layout);
		ButterKnife.inject(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets the next onResume read the new channel id rather than
		// the one the activity was first started with.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent channelIntent = this.getIntent();
		int channelid = 0;
		try {
			// A missing extra yields 0, and any exception is swallowed and also leaves 0.
			channelid = channelIntent.getIntExtra(CHANNELKEY, 0);
		} catch (Exception e) {
		}
		// Reloads on the first resume, whenever the intent carries a different channel id, and
		// while no info has loaded; resuming on the same loaded channel keeps its data.
		if (channelID == 0 || channelid != channelID || mCHANNEL_info_Response == null) {
			// For example, a first resume with id 7 loads channel 7. A later resume with 7 and a
			// loaded response skips the request, while a new intent with 9 reloads. The stored id
			// is also the one onClick puts in follow requests.
			channelID = channelid;
			CHANNEL_info_Request mCHANNEL_info_Request = new CHANNEL_info_Request(
					channelID);
			RequestChannelInfo(mCHANNEL_info_Request);
		}
	}

	private CHANNEL_info_Request mCHANNEL_info_Request;
	private CHANNEL_info.Response mCHANNEL_info_Response;
	/**
	 * 0 doubles as the marker for no channel loaded yet, which the onResume check relies on.
	 */
	private int channelID = 0;
	/**
	 * Intent extra key under which callers must put the channel id as an int.
	 */
	private static final String CHANNELKEY = "ChannelIDKey";

	private void RequestChannelInfo(
			CHANNEL_info_Request channelInfoRequest) {
		try {
			// Without a network, no request is made and the shared error dialog appears instead.
			// Any exception from building or submitting the request is only printed.
			if (!CheckHelper.isOpenNetwork(ChannelIntrodeuceDetailActivity.this)) {
				CheckHelper
						.ShowErrDialog(ChannelIntrodeuceDetailActivity.this);
			} else {
				getSpiceManager().execute(channelInfoRequest,
						channelInfoRequest.getCacheKey(),
						-1L,
						new ChannelInfoRequestListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData() {
		// Concatenating with "" turns a null name or intro into the text "null" instead of passing
		// null to setText.
		mChannelName_TextView.setText(""
				+ mCHANNEL_info_Response.getData().getChannel_name());
		mIntroduction_TextView.setText(""
				+ mCHANNEL_info_Response.getData().getIntro());
		// A flag of 1 selects the channel_cancel_attention text, and any other value, 0 included,
		// selects channel_attention.
		if (mCHANNEL_info_Response.getData().getIs_follow() == 1) {
			mCondition_TextView.setText(mResources
					.getString(R.string.channel_cancel_attention));
		} else {
			mCondition_TextView.setText(mResources
					.getString(R.string.channel_attention));
		}

	}

	/**
	 * A transport failure shows the spice manager's description of the exception. A response that
	 * is not successful shows the prompt JohnUser finds for its status.
	 */
	public final class ChannelInfoRequestListener implements
			RequestListener<CHANNEL_info.Response> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			MelkorToast.toast(
					ChannelIntrodeuceDetailActivity.this,
					ChannelIntrodeuceDetailActivity.this
							.getSpiceManager().failedDescription(spiceException));
		}

		@Override
		public void onRequestSuccess(CHANNEL_info.Response response) {
			if (response.isSuccess()) {
				// Only successful responses are kept, so after a failed load the field stays null
				// and the next onResume retries. The field is set before setData because setData
				// reads it.
				mCHANNEL_info_Response = response;
				setData();
			} else {
				MelkorToast.toast(
						ChannelIntrodeuceDetailActivity.this,
						JohnUser.getSharedUser().safeFindPrompt(
								response.getStatus()));
			}

		}
	};

	public void RequestFollow(CHANNEL_follow_Request followRequest) {
		try {
			// Following requires both a network and a logged-in user. Otherwise the error dialog
			// is shown and no request is sent.
			if (!CheckHelper.CheckNetAndHasLogin(this)) {
				CheckHelper.ShowErrDialog(this);
			} else {
				getSpiceManager().execute(followRequest,
						followRequest.getCacheKey(),
						-1L,
						new FollowRequestListener());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the outcome of a follow request. A failure or an unsuccessful response is shown as a
	 * toast and leaves the flag and the text unchanged.
	 */
	public final class FollowRequestListener implements
			RequestListener<CHANNEL_follow.Response> {

		@Override
		public void onRequestFailure(SpiceException spiceException) {
			MelkorToast.toast(
					ChannelIntrodeuceDetailActivity.this,
					ChannelIntrodeuceDetailActivity.this
							.getSpiceManager().failedDescription(spiceException));
		}

		@Override
		public void onRequestSuccess(CHANNEL_follow.Response response) {
			if (response.isSuccess()) {
				// mCHANNEL_info_Response is non-null here because onClick checked it before
				// sending. For example, a flag of 1 becomes 0 with the channel_attention text, and
				// the next tap then sends 0.
				if (mCHANNEL_info_Response.getData().getIs_follow() == 1) {
					mCondition_TextView.setText(mResources
							.getString(R.string.channel_attention));
					mCHANNEL_info_Response.getData().setIs_follow(0);
				} else {
					mCondition_TextView.setText(mResources
							.getString(R.string.channel_cancel_attention));
					mCHANNEL_info_Response.getData().setIs_follow(1);
				}
			} else {
				MelkorToast.toast(
						ChannelIntrodeuceDetailActivity.this,
						JohnUser.getSharedUser().safeFindPrompt(
								response.getStatus()));
			}

		}
	};
}
