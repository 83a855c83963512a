/*
 * Caches one UserInfo in a static field shared across the app, for the user whose id JohnUser's
 * shared user supplies. The field is filled either from a profile request run through a RoboSpice
 * SpiceManager or by direct assignment, and is cleared by reset.
 */
package com.zenrilor.melkor.model;

import com.zenrilor.melkor.network.USER_PROFILE_info_Request;
import com.zenrilor.orc.john.model.JohnUser;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class MelkorUser {


    /**
     * 有的时候需要调取一些用户信息,比如users/info
     * 这个会有点刷新的问题,信息变了这个就变化了,这个类只需要取出后存在
     */
    private static UserInfo INSTANCE;

    /**
     * Returns null until an initUser call has stored a value, and again after reset.
     */
    public static UserInfo getSharedUser() {
        return INSTANCE;
    }

    public static boolean isInited(){
        return  INSTANCE != null;
    }

    /**
     * 请求当前用户信息,成功时保存到 INSTANCE
     * @param spiceManager
     * @param is_refresh
     * @param listener
     */
    public static void initUser(SpiceManager spiceManager, boolean is_refresh, final RequestListener<USER_PROFILE_info.Response> listener){
        // Reads the id from JohnUser's shared user, so that object must be non-null before this
        // call.
        int user_id = JohnUser.getSharedUser().getUserID();

        USER_PROFILE_info_Request request =
                new USER_PROFILE_info_Request(user_id, is_refresh?1:0);
        spiceManager.execute(request, new RequestListener<USER_PROFILE_info.Response>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if(listener!=null) listener.onRequestFailure(spiceException);
            }

            @Override
            public void onRequestSuccess(USER_PROFILE_info.Response userInfo) {
                // The cache changes only when isSuccess is true, yet the listener hears every
                // response, so it must check isSuccess itself; a failed request leaves the old
                // value in place.
                if(userInfo.isSuccess()) INSTANCE = userInfo.getData();
                if(listener!=null) listener.onRequestSuccess(userInfo);
            }
        });

    }

    /**
     * 清空user
     */
    public static void reset(){
        INSTANCE = null;
    }


    private static final long OWN_INFO_DURATION = 30 * 1000;

    /**
     * 初始化MelkorUser
     * @param userInfo
     */
    public static void initUser(UserInfo userInfo) {
        MelkorUser.INSTANCE = userInfo;
    }
}
