/*
 * RoboSpice service that runs Retrofit requests against the api.weixin.qq.com host and converts
 * JSON with the application's shared Jackson mapper.
 */
package com.zenrilor.orc.weibo;

import com.zenrilor.orc.util.JSONUtil;
import com.octo.android.robospice.retrofit.RetrofitJackson2SpiceService;

import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

public class WeiboSpiceService extends RetrofitJackson2SpiceService {
    @Override
    protected String getServerUrl() {
        return "https://api.weixin.qq.com";
    }

    @Override
    public int getThreadCount() {
        // With a single worker thread, queued requests execute one after another rather than in
        // parallel.
        return 1;
    }

    // Jackson converter backed by the shared application mapper
    @Override
    protected Converter createConverter() {
        return new JacksonConverter(JSONUtil.DEFAULT_JACKSON_MAPPER);
    }
}
