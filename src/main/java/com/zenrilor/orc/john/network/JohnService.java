/*
 * Runs the RoboSpice service that builds the Retrofit client for this API. Requests go to SCHEME +
 * BASE_DOMAIN, and responses are parsed with the Jackson mapper shared from BaseResponse. Callers
 * set static session values: user agent, phone serial, session ID and login user ID. The request
 * interceptor reads those values on each request and adds them as headers and query parameters. It
 * then rewrites the relative path using the configURIs table that loadConfigsFromLoadConfig fills.
 * A path override applies only to requests intercepted after the config has been loaded.
 */
package com.zenrilor.orc.john.network;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.Helper;
import com.octo.android.robospice.retrofit.RetrofitJackson2SpiceService;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

public class JohnService extends RetrofitJackson2SpiceService {

    public static final String SCHEME = "https://";
    /**
     * Read in createRestAdapterBuilder, so changing it only affects builders created afterwards
     * (FULL logging when true, NONE otherwise).
     */
    private static boolean DEBUG = false;
    /**
     * Cached on the first createConverter call and shared by every service instance.
     */
    private static ObjectMapper globalMapper;
    private static String userAgent = "";
    /**
     * These default to empty strings, so the interceptor's null checks pass and the parameters are
     * sent with empty values. loginUserID starts as null, so login_user_id is omitted until it is
     * set.
     */
    private static String phoneSN = "";
    private static String sessionID = "";
    private static String loginUserID;

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean DEBUG) {
        JohnService.DEBUG = DEBUG;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(String userAgent) {
        JohnService.userAgent = userAgent;
    }

    public static String getPhoneSN() {
        return phoneSN;
    }

    public static void setPhoneSN(String phoneSN) {
        JohnService.phoneSN = phoneSN;
    }

    public static String getSessionID() {
        return sessionID;
    }

    public static void setSessionID(String sessionID) {
        JohnService.sessionID = sessionID;
    }

    public static String getLoginUserID() {
        return loginUserID;
    }

    public static void setLoginUserID(String loginUserID) {
        JohnService.loginUserID = loginUserID;
    }

    /**
     * Maps an original relative path to a replacement path, both with a leading slash. Reads and
     * writes lock on the map itself.
     */
    private static Map<String, String> configURIs = new HashMap<String, String>();

    public static void loadConfigsFromLoadConfig(CONFIG_load config_load) {
        synchronized (JohnService.class) {
            // Only a non-empty value replaces BASE_DOMAIN. Otherwise the current domain, default
            // or earlier override, is kept.
            CONFIG_load.Config findConfig = config_load.findConfig(CONFIG_load.Config.TYPE_BASE, CommonConstant.Config.API_HOST_JOHN);
            if (findConfig != null && !TextUtils.isEmpty(findConfig.getV())) {
                BASE_DOMAIN = findConfig.getV();
            }
        }
        synchronized (configURIs) {
            for (CONFIG_load.Config config : config_load.getConfig_list()) {
                // Only API-type entries whose key and value are both non-empty are used.
                if(config.isTypeAPI() && config.getK()!=null && !config.getK().isEmpty() && config.getV()!=null && !config.getV().isEmpty()){
                    String k = config.getK();
                    String v = config.getV();
                    // Both sides are normalised to start with "/". For example, key "user/info"
                    // and value "v2/user/info" are stored as "/user/info" → "/v2/user/info".
                    if(!k.startsWith("/")){
                        k = "/" + k;
                    }
                    if(!v.startsWith("/")){
                        v = "/" + v;
                    }
                    // A duplicate key overwrites the earlier mapping. Entries are never removed,
                    // so mappings from earlier loads remain.
                    configURIs.put(k, v);
                }
            }
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(JohnInterface.class);
        // The returned converter is discarded here; the call only primes globalMapper.
        createConverter();
    }

    public static String DEFAULT_DOMAIN = "api.service.example";

    /**
     * Volatile so a domain written under the class lock is visible to threads calling getServerUrl
     * without locking.
     */
    public static volatile String BASE_DOMAIN = DEFAULT_DOMAIN;

    @Override
    protected String getServerUrl() {
        return SCHEME + BASE_DOMAIN;
    }

    @Override
    protected Converter createConverter() {
        if (globalMapper == null) {
            globalMapper = BaseResponse.getGlobalMapper();
        }
        return new JacksonConverter(globalMapper);
    }

    // Replaces the request's relative URL with the one mapped from the loaded config, if any
    protected void setRelativeUrlByConfigLoad(RequestInterceptor.RequestFacade request){
        try {
            // Reads the facade's private relativeUrl field by reflection. If the field is missing
            // or inaccessible, the stack trace is printed and the URL stays unchanged.
            Field declaredField = request.getClass().getDeclaredField("relativeUrl");
            declaredField.setAccessible(true);
            String url = (String) declaredField.get(request);
            if(url!=null && !url.isEmpty()){
                synchronized(configURIs){
                    // Exact-match lookup. A miss yields null, and the check below then leaves the
                    // original URL in place.
                    url = configURIs.get(url);
                }
                if(url!=null && !url.isEmpty()){
                    declaredField.set(request, url);
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private RequestInterceptor requestInterceptor;

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {

        // Created once per service instance and reused by every later builder.
        if (requestInterceptor == null) {
            requestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("User-Agent", getUserAgent());
                    request.addHeader("vesion", Helper.getAppVersion(getApplicationContext()));

                    // Only null suppresses these parameters; empty strings are still added.
                    if (getPhoneSN() != null) {
                        request.addQueryParam("phone_sn", getPhoneSN());
                    }

                    if (getSessionID() != null) {
                        request.addQueryParam("session_id", getSessionID());
                    }

                    if (getLoginUserID() != null) {
                        request.addQueryParam("login_user_id", getLoginUserID());
                    }
                    // Runs last, so only the path is replaced and the query parameters added above
                    // are kept.
                    setRelativeUrlByConfigLoad(request);
                }
            };
        }
        RestAdapter.LogLevel loglevel = RestAdapter.LogLevel.NONE;
        if (isDEBUG()) {
            loglevel = RestAdapter.LogLevel.FULL;
        }
        return super.createRestAdapterBuilder().setRequestInterceptor(requestInterceptor)
                .setLogLevel(loglevel);
    }

    @Override
    public int getThreadCount() {
        // Up to three requests run concurrently.
        return 3;
    }

    @Override
    public int getThreadPriority() {
        return super.getThreadPriority();
    }

}
