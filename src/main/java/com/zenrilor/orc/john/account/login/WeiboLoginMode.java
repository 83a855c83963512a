/*
 * Logs in through Weibo client SSO and then through the app's own server. performLogin loads the
 * native Weibo SDK library and builds the SsoHandler once, requires the Weibo client to be
 * installed, and starts SSO; the host activity has to forward its results to onActivityResult for
 * the token to arrive. A valid token goes to the server in a connect-callback request. If the
 * response carries a positive seq_id, the Weibo profile is fetched, an account is registered with
 * its screen name, and the large avatar is saved and uploaded before the owner is told. Otherwise
 * the response is stored as the login result at once. Avatar failures still end in onLoginSuccess,
 * only without an avatar URI.
 */
package com.zenrilor.orc.john.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenrilor.orc.R;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.COOPERATE_connect_callback;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.model.UPLOAD_avatar;
import com.zenrilor.orc.john.network.ACCOUNT_register_with_oauth_Request;
import com.zenrilor.orc.john.network.COOPERATE_connect_callback_Request;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.retrofitspice.StopLoadingStrategy;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.upload.JohnUploadHelper;
import com.zenrilor.orc.util.FileUtil;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.TaskCallback;
import com.zenrilor.orc.weibo.Constants;
import com.zenrilor.orc.weibo.UsersAPI;
import com.zenrilor.orc.weibo.WeiboUser;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.File;

/** 新浪微博登录 */
public class WeiboLoginMode extends LoginMode {

    /**
     * Log tag for the SSO result when the token is invalid.
     */
    public static String tag = WeiboLoginMode.class.getSimpleName();
    private final LoadingToggle loadingToggle;

    /**
     * The activity passed here backs the server request listeners, while the SDK objects are built
     * from the owner's login activity.
     */
    public WeiboLoginMode(Activity activity, LoginOwner LoginOwner) {
        super(LoginOwner);
        this.activity = activity;
        this.loadingToggle = LoginOwner.getLoadingToggle();
    }

    /** 微博 Web 授权类，提供登陆等功能  */
    private SsoHandler mSsoHandler;

    /** 微博号码授权信息 */
    private Oauth2AccessToken mAccessToken;

    /**
     * Created lazily in getUserInfo with the first token seen and kept until recycle clears it.
     */
    private UsersAPI usersApi;

    private Activity activity;

    @Override
    public void performLogin(View view) {

        // The native library and handler are set up only when no handler exists yet, so later taps
        // reuse the handler.
        if (mSsoHandler == null) {

            try {
                // If the native library cannot be loaded, login is abandoned with a toast instead
                // of crashing later inside the SDK.
                Runtime.getRuntime().loadLibrary("weibosdkcore");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                UIUtil.toastLong(R.string.error_unsupported_archi);
                return;
            }

            // 创建微博实例
            try {
                AuthInfo mAuthInfo = new AuthInfo(getOwner().getLoginActivity(),
                        Constants.APP_KEY, "http://www.app-home.example",
                        Constants.SCOPE);
                mSsoHandler = new SsoHandler(getOwner().getLoginActivity(), mAuthInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exceptions from construction are only printed, so a null handler here is the sign
            // that setup failed.
            if (mSsoHandler == null) {
                UIUtil.toastLong(R.string.error_unsupported_archi);
                return;
            }
        }

        // 快速授权登陆
        if (!mSsoHandler.isWeiboAppInstalled()) {
            // Only client SSO is used below, so without the Weibo client installed there is no way
            // to authorize.
            UIUtil.toastLong(R.string.error_no_proper_weibo_client);
            return;
        }

        // The result arrives through the listener only after onActivityResult passes it to the
        // handler.
        requestAuth();
    }

    private void requestAuth() {
        mSsoHandler.authorizeClientSso(new WeiboAuthListener() {

            @Override
            public void onComplete(Bundle bundle) {
                // 从 Bundle 中解析 Token
                mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
                // Loading starts only after a valid token, because the authorization screen
                // belongs to the Weibo client.
                if (mAccessToken.isSessionValid()) {
                    loadingToggle.showLoading(true);
                    queryIsRegistered(mAccessToken);
                } else {
                    // 当您注册的应用程序签名不正确时，就会收到错误Code，请确保签名正确
                    Log.d(tag, "code: " + bundle.getString("code"));
                }
            }

            @Override
            public void onWeiboException(WeiboException e) {
                UIUtil.toastShort("onWeiboException");
                e.printStackTrace();
            }

            @Override
            public void onCancel() {
                UIUtil.toastShort("cancel");
            }
        });
    }
    
    private void queryIsRegistered(final Oauth2AccessToken token){
    	// The current login state is sent as the bind flag, together with the token's uid and
    	// token.
    	boolean bind = JohnUser.getSharedUser().hasLogin();
		getOwner().getJohnSpiceMgr().execute(
				new COOPERATE_connect_callback_Request(
						Constants.STATE,
						token.getUid(),
						token.getToken(),
						bind,
						null),
				new UiTaskListener<com.zenrilor.orc.john.model.COOPERATE_connect_callback.Response>
		(activity, loadingToggle, StopLoadingStrategy.StopOnFail) {
					
			@Override
			protected void onResponseCorrect(
					com.zenrilor.orc.john.model.COOPERATE_connect_callback.Response response) {
				boolean not_register_yet = false;
				com.zenrilor.orc.john.model.COOPERATE_connect_callback data = response.getData();
				// A positive seq_id marks the Weibo account as not registered yet; null data or a
				// seq_id of 0 takes the else branch, which uses the same data object as the login
				// result.
				if(data != null && data.getSeq_id() > 0l){
					not_register_yet = true;
				}
				if(not_register_yet){
					getUserInfo(token, response.getData());
				}else{
					AccountLoginResult loginResult = response.getData();
					JohnUser.getSharedUser().setLoginInfo(loginResult);
					loadingToggle.showLoading(false);
					getOwner().onLoginSuccess(
							new LoginInfo(LoginInfo.LoginMode.weibo, token.getUid(), null));
				}
			}
		});
	}
    
    private void getUserInfo(final Oauth2AccessToken accessToken, 
    		final COOPERATE_connect_callback connect_callback_data){
		if(usersApi == null){
			usersApi = new UsersAPI(getOwner().getLoginActivity(),
					Constants.APP_KEY, accessToken);
		}
		// The uid is parsed as a long, so a non-numeric uid throws NumberFormatException here.
		usersApi.show(Long.parseLong(accessToken.getUid()), new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				loadingToggle.showLoading(false);
			}
			
			@Override
			public void onComplete(String response) {
				// A null profile stops the chain with a toast and hides loading, since no name is
				// available for registration.
				final com.zenrilor.orc.weibo.WeiboUser user = com.zenrilor.orc.weibo.WeiboUser.parse(response);
				if(user == null){
					UIUtil.toastLong("get user info failed");
					loadingToggle.showLoading(false);
				}else{
					// Registration sends the Weibo screen name with the access token and seq_id
					// returned by the connect request. It uses a plain RequestListener, so success
					// and failure are both checked here and loading is hidden by hand.
					getOwner().getJohnSpiceMgr().execute(
						new ACCOUNT_register_with_oauth_Request(
								user.name, 
								connect_callback_data.getAccess_token(),
								connect_callback_data.getSeq_id()), 
						new com.octo.android.robospice.request.listener.RequestListener<com.zenrilor.orc.john.model.ACCOUNT_register_with_oauth.Response>() {
							
							@Override
							public void onRequestFailure(SpiceException spiceException) {
								spiceException.printStackTrace();
								loadingToggle.showLoading(false);
							}
							
							@Override
							public void onRequestSuccess(
									com.zenrilor.orc.john.model.ACCOUNT_register_with_oauth.Response response) {
								if(response.isSuccess()){
									AccountLoginResult loginResult = response.getData();
									JohnUser.getSharedUser().setLoginInfo(loginResult);
									// Login data is stored before the avatar step, so the login
									// stands even if the avatar download or upload fails.
									initAvatar(user);
								}else{
									loadingToggle.showLoading(false);
								}
							}
						});
				}
			}
		});
    }
    
    private void initAvatar(final WeiboUser userInfo){
    	// A fixed file name in the protected image directory.
    	final File avatarFile = new File(FileUtil.getProtectDir(FileUtil.FileType.image), "AVATAR");
		ImageUtil.saveUrlImageAsPNG(userInfo.avatar_large, 
				avatarFile, new TaskCallback<File>() {

					@Override
					public void onSuccess(File file) {
						JohnUploadHelper.upload_avatar(
								getOwner().getJohnSpiceMgr(), 
								file.getPath(),
								new TaskCallback<UPLOAD_avatar>() {
							
									@Override
									public void onSuccess(UPLOAD_avatar upload_avatar) {
										loadingToggle.showLoading(false);
										// On this path the owner gets the local avatar file's URI
										// but a null id.
										getOwner().onLoginSuccess(
												new LoginInfo(LoginInfo.LoginMode.weibo, null, FileUtil.getUri(avatarFile)));
									}
									
									@Override
									public void onFailed(Exception ex, int code, Object... params) {
										loadingToggle.showLoading(false);
										getOwner().onLoginSuccess(
												new LoginInfo(LoginInfo.LoginMode.weibo, null, null));
									}
								});
					}

					@Override
					public void onFailed(Exception ex, int code, Object... params) {
						loadingToggle.showLoading(false);
						getOwner().onLoginSuccess(
								new LoginInfo(LoginInfo.LoginMode.weibo, null, null));
					}
				});
    }

    /**
     * Must be called from the host activity's onActivityResult; before performLogin has built a
     * handler there is nothing to forward to.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        /* 使用SSO登录返回结果 */
    	if(mSsoHandler != null){
    		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }

	@Override
	public void recycle() {
		this.activity = null;
		// With the handler cleared, the next performLogin loads the library and builds a new
		// handler.
		this.mSsoHandler = null;
		this.mAccessToken = null;
		this.usersApi = null;
	}
    
    
}
