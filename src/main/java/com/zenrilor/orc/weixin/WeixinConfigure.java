/*
 * Holds an app id, secret and state in one static instance, which config creates and getINSTANCE
 * returns.
 */
package com.zenrilor.orc.weixin;

public class WeixinConfigure {

    private static WeixinConfigure INSTANCE;

    private String appid;
    private String secret;
    private String state;

    private WeixinConfigure(String appid, String secret, String state) {
        this.appid = appid;
        this.secret = secret;
        this.state = state;
    }

    /**
     * Each call replaces the whole instance rather than updating its fields.
     */
    public static void config(String appid, String secret, String state) {
        INSTANCE = new WeixinConfigure(appid, secret, state);
    }

    /**
     * Returns null until config has been called at least once.
     */
    public static WeixinConfigure getINSTANCE() {
        return INSTANCE;
    }

    public String getAppid() {
        return appid;
    }

    public String getSecret() {
        return secret;
    }

    public String getState() {
        return state;
    }
}
