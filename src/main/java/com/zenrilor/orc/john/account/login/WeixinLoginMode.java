/*
 * Runs a login through the Weixin client. performLogin checks the client and sends an
 * authorization request. A local broadcast carrying the returned code then drives a chain of
 * asynchronous calls: the code is exchanged for an access token, and the app server is asked
 * through COOPERATE_connect_callback whether this identity is already linked. A positive seq_id
 * leads on to fetching the Weixin profile, registering with it and uploading its head image as the
 * avatar. Each path ends either by hiding the loading toggle after an error or by calling the
 * owner's onLoginSuccess, and recycle releases the receiver, the API handle and the spice manager.
 */
package com.zenrilor.orc.john.account.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.R;
import com.zenrilor.orc.john.model.ACCOUNT_register_with_oauth;
import com.zenrilor.orc.john.model.AccountLoginResult;
import com.zenrilor.orc.john.model.COOPERATE_connect_callback;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.model.UPLOAD_avatar;
import com.zenrilor.orc.john.network.ACCOUNT_register_with_oauth_Request;
import com.zenrilor.orc.john.network.COOPERATE_connect_callback_Request;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;
import com.zenrilor.orc.retrofitspice.StopLoadingStrategy;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.upload.JohnUploadHelper;
import com.zenrilor.orc.util.FileUtil;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.TaskCallback;
import com.zenrilor.orc.weixin.WeixinConfigure;
import com.zenrilor.orc.weixin.WeixinRespAccessToken;
import com.zenrilor.orc.weixin.WeixinRespUserInfo;
import com.zenrilor.orc.weixin.WeixinSpiceInterface;
import com.zenrilor.orc.weixin.WeixinSpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 *
 * 当登录界面选择微信头像，将使用这种登录模式
 */
public class WeixinLoginMode extends LoginMode {
    private static final String TAG = WeixinLoginMode.class.getSimpleName();

    /**
     * Shared source of the app id, secret and state used by the authorization, token and server
     * requests.
     */
    private WeixinConfigure weixinConfigure = WeixinConfigure.getINSTANCE();
    /**
     * Created on the first performLogin and reused by later attempts until recycle detaches it and
     * sets it to null.
     */
    private IWXAPI api;
    /**
     * Talks only to the Weixin endpoints; calls to the app server go through the owner's John
     * spice manager instead.
     */
    private BaseSpiceManager weixinSpiceManager;
    /**
     * One receiver instance for the whole object, so the self-unregister in onReceive and the one
     * in recycle both refer to the registered object.
     */
    private BroadcastReceiver weixinReceiver;
    /**
     * Taken from the owner once; every error branch below switches it off, because the success
     * path leaves it on across several network calls.
     */
    private final LoadingToggle loadingToggle;
    /**
     * Context for the broadcast manager, the spice manager and the UI listeners; recycle sets it
     * to null.
     */
    private Activity activity;

    public WeixinLoginMode(Activity activity, LoginOwner owner) {
        super(owner);
        this.activity = activity;

        loadingToggle = owner.getLoadingToggle();
    }

    @Override
    public void performLogin(View v) {
        // 两个参数，一个是登录界面的 Activity
        // 一个是微信开放平台申请的AppId
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getOwner().getLoginActivity(),
                    weixinConfigure.getAppid());
            api.registerApp(weixinConfigure.getAppid());
        }
        //判断用户机器上有没有安装微信
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            loadingToggle.showLoading(false);
            UIUtil.toastLong(R.string.error_no_proper_wechat_client);
            return;
        }
        // Registering before the request goes out means the success broadcast with the code cannot
        // arrive while nothing is listening.
        registerAuthSuccessReceiver();
        //开一个线程，来向微信发送第一次认证请求
        new Thread() {
            @Override
            public void run() {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo"; // 当触发这个请求之后会让用户确认登录授权
                req.state = "aislkjdklqklrwjvkjksd";
                api.sendReq(req);
            }
        }.start();
    }

    private void registerAuthSuccessReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent inside this app process, and the
        // filter accepts only WEIXIN_LOGIN_SUCCESS.
        LocalBroadcastManager.getInstance(activity).registerReceiver(getReceiver(), new IntentFilter(
                CommonConstant.Action.WEIXIN_LOGIN_SUCCESS));
    }

    /**
     * Builds the receiver on first use and returns the same instance afterwards, so a second
     * performLogin re-registers the same object.
     */
    private BroadcastReceiver getReceiver() {
        if (weixinReceiver == null) {
            weixinReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // The receiver removes itself on the first broadcast, so one code drives
                        // one token exchange, and a new attempt needs performLogin to register
                        // again; a failing unregister is printed and the code is still handled.
                        LocalBroadcastManager.getInstance(activity).unregisterReceiver(weixinReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getStringExtra returns null when the extra is absent, and that null is
                    // passed on into the token request unchanged.
                    String code = intent.getStringExtra(CommonConstant.Action.WEIXIN_LOGIN_SUCCESS_EXTRA_CODE);
                    getAccessToken(code);
                }
            };
        }
        return weixinReceiver;
    }

    /**
     * The manager is created and started against WeixinSpiceService on the first network call,
     * then reused by both the token and profile requests.
     */
    private BaseSpiceManager getWeixinSpiceManager() {
        if (weixinSpiceManager == null) {
            weixinSpiceManager = new BaseSpiceManager(WeixinSpiceService.class);
            weixinSpiceManager.start(activity);
        }
        return weixinSpiceManager;
    }

    /**
     * Loading is turned on here, not in performLogin, and stays on through every later step until
     * a branch ends the flow.
     */
    private void getAccessToken(final String code) {
        loadingToggle.showLoading(true);
        getWeixinSpiceManager().execute(new RetrofitSpiceRequest<WeixinRespAccessToken, WeixinSpiceInterface>(
                        WeixinRespAccessToken.class, WeixinSpiceInterface.class) {
                    @Override
                    public WeixinRespAccessToken loadDataFromNetwork() throws Exception {
                        // RoboSpice runs loadDataFromNetwork off the UI thread, so the blocking
                        // access_token call with app id, secret and code is allowed here.
                        return getService().access_token(weixinConfigure.getAppid(),
                                weixinConfigure.getSecret(), code);
                    }
                },
                new RequestListener<WeixinRespAccessToken>() {
                                                           @Override
                                                           public void onRequestFailure(SpiceException e) {
                                                               // A failed exchange only prints the trace and hides
                                                               // loading; the user gets no toast.
                                                               e.printStackTrace();
                                                               loadingToggle.showLoading(false);
                                                           }

                                                           @Override
                                                           public void onRequestSuccess(WeixinRespAccessToken accessToken) {
                                                               // A null body reaches queryIsRegistered, which
                                                               // checks for it and shows the unknown-error toast.
                                                               queryIsRegistered(accessToken);
                                                           }
                                                       });
    }

    /**
     * Sends the state, openid, refresh token and unionid to the app server; bind is true when a
     * user is already logged in. For example, a reply with seq_id 0 logs in at once with the
     * openid, while seq_id 7 goes on to getUserInfo with that reply.
     */
    private void queryIsRegistered(final WeixinRespAccessToken accessToken) {
        if (accessToken == null) {
            loadingToggle.showLoading(false);
            UIUtil.toastLong(R.string.error_unknown_weixin_error);
            return;
        }

        boolean bind = JohnUser.getSharedUser().hasLogin();
        getOwner().getJohnSpiceMgr().execute(new COOPERATE_connect_callback_Request(
                                weixinConfigure.getState(), accessToken.getOpenid(),
                                accessToken.getRefresh_token(), bind,
                                accessToken.getUnionid()), "asdbabwrbw", -1L,
                new UiTaskListener<COOPERATE_connect_callback.Response>(activity, loadingToggle,
                        StopLoadingStrategy.StopOnFail) {

                    @Override
                    protected void onResponseCorrect(COOPERATE_connect_callback.Response response) {
                        COOPERATE_connect_callback data = response.getData();
                        if (data != null) {
                            // Only a seq_id above zero continues to registration; zero or a
                            // negative value means the reply already carries the login, which is
                            // stored and reported with the openid and no avatar.
                            if(data.getSeq_id()>0){
                                getUserInfo(accessToken, data);
                            }else{
                                JohnUser.getSharedUser().setLoginInfo(data);
                                loadingToggle.showLoading(false);
                                getOwner().onLoginSuccess(new LoginInfo(LoginInfo.LoginMode.weixin,
                                        accessToken.getOpenid(), null));
                            }
                        } else {
                            // A reply with no data ends the attempt with loading off and an
                            // abnormal-response toast.
                            loadingToggle.showLoading(false);
                            UIUtil.toastLong(R.string.error_innormal_response);
                        }
                    }
                });
    }

    /**
     * Fetches the profile with the access token from the server reply and the openid from the
     * first exchange, then registers using the nickname, that token and the seq_id from the server
     * reply.
     */
    private void getUserInfo(final WeixinRespAccessToken accessToken, final COOPERATE_connect_callback connect_callback_data) {
        getWeixinSpiceManager().execute(new RetrofitSpiceRequest<WeixinRespUserInfo, WeixinSpiceInterface>(
                        WeixinRespUserInfo.class, WeixinSpiceInterface.class) {
                    @Override
                    public WeixinRespUserInfo loadDataFromNetwork() throws Exception {
                        return getService().user_info(connect_callback_data.getAccess_token(), accessToken.getOpenid());
                    }
                },
                new RequestListener<WeixinRespUserInfo>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        e.printStackTrace();
                        // A failed profile fetch hides loading without a message.
                        loadingToggle.showLoading(false);
                    }

                    @Override
                    public void onRequestSuccess(final WeixinRespUserInfo userInfo) {
                        getOwner().getJohnSpiceMgr().execute(
                                new ACCOUNT_register_with_oauth_Request(userInfo.getNickname(),
                                        connect_callback_data.getAccess_token(), connect_callback_data.getSeq_id()),
                                new UiTaskListener<ACCOUNT_register_with_oauth.Response>(activity, loadingToggle, StopLoadingStrategy.StopOnFail) {
                                    @Override
                                    protected void onResponseCorrect(ACCOUNT_register_with_oauth.Response response) {
                                        AccountLoginResult loginResult = response.getData();
                                        // The account is stored before the avatar step, so
                                        // whatever happens to the avatar, onLoginSuccess is
                                        // reached with the login already set.
                                        JohnUser.getSharedUser().setLoginInfo(loginResult);
                                        initAvatar(userInfo);
                                    }
                                });
                    }
                });
    }

    /**
     * Saves the head image URL as a PNG into a file named AVATAR in the protected image directory,
     * then uploads that file; the success report carries the file's URI.
     */
    private void initAvatar(WeixinRespUserInfo userInfo) {
        final File avatarFile = new File(FileUtil.getProtectDir(FileUtil.FileType.image),
                              "AVATAR");
        ImageUtil.saveUrlImageAsPNG(userInfo.getHeadimgurl(), avatarFile, new TaskCallback<File>() {
            @Override
            public void onSuccess(final File file) {
                JohnUploadHelper.upload_avatar(getOwner().getJohnSpiceMgr(), file.getPath(),
                        new TaskCallback<UPLOAD_avatar>() {
                            @Override
                            public void onSuccess(UPLOAD_avatar upload_avatar) {
                                getOwner().onLoginSuccess(new LoginInfo(LoginInfo.LoginMode.weixin,
                                        null, FileUtil.getUri(avatarFile)));
                            }

                            @Override
                            public void onFailed(Exception e, int i, Object... objects) {
                                // An upload failure is still reported as a login success with no
                                // avatar, because the account was already stored.
                                loadingToggle.showLoading(false);
                                getOwner().onLoginSuccess(new LoginInfo(LoginInfo.LoginMode.weixin, null, null));
                            }
                        });
            }

            @Override
            public void onFailed(Exception e, int i, Object... objects) {
                // A failed download skips the upload and likewise reports success with no avatar.
                loadingToggle.showLoading(false);
                getOwner().onLoginSuccess(new LoginInfo(LoginInfo.LoginMode.weixin, null, null));
            }
        });
    }

    @Override
    public void recycle() {
        try {
            // Any exception from unregistering is swallowed, so recycle goes on to release the API
            // handle and the spice manager.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(weixinReceiver);
        } catch (Exception e) {
        }
        activity = null;

        if (api != null) {
            api.detach();
            api = null;
        }
        try {
            // The manager is stopped only if it was created and started, so recycle also works
            // when no network call was made.
            if (weixinSpiceManager != null && weixinSpiceManager.isStarted()) {
                weixinSpiceManager.shouldStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
