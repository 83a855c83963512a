/*
 * RoboSpice service that supplies the base URL Retrofit prefixes to relative request paths, runs
 * requests on one thread, and decodes JSON with the shared Jackson mapper.
 */
package com.zenrilor.orc.weixin;

import com.zenrilor.orc.util.JSONUtil;
import com.octo.android.robospice.retrofit.RetrofitJackson2SpiceService;

import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

public class WeixinSpiceService extends RetrofitJackson2SpiceService {
    @Override
    protected String getServerUrl() {
        return "https://api.weixin.qq.com";
    }

    @Override
    public int getThreadCount() {
        // One thread means requests queue and run sequentially.
        return 1;
    }

    // Jackson converter backed by the shared application mapper
    @Override
    protected Converter createConverter() {
        return new JacksonConverter(JSONUtil.DEFAULT_JACKSON_MAPPER);
    }
}
