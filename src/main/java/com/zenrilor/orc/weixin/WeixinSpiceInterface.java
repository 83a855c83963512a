/*
 * Retrofit declarations for two blocking GET calls: one exchanges an authorization code for an
 * access token, and the other fetches user info given a token and an openid.
 */
package com.zenrilor.orc.weixin;

import retrofit.http.GET;
import retrofit.http.Query;

public interface WeixinSpiceInterface  {


    @GET("/sns/oauth2/access_token?grant_type=authorization_code")
    WeixinRespAccessToken access_token(
            @Query("appid") String appid,
            @Query("secret") String secret,
            @Query("code") String code
    );

    @GET("/sns/userinfo")
    WeixinRespUserInfo user_info(
            @Query("access_token") String accessToken,
            @Query("openid") String openid
    );


}
