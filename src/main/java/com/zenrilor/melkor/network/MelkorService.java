/*
 * Runs the RoboSpice service that executes MelkorInterface calls over HTTPS, converting responses
 * with one shared Jackson mapper. The host comes from BASE_DOMAIN, which starts as DEFAULT_DOMAIN
 * and can be replaced from loaded config by loadConfigsFromLoadConfig. One request interceptor,
 * built on first use, stamps each outgoing call with the user agent, the app version and the
 * current user's session values. It then rewrites the relative path through the config's API URI
 * mapping.
 */
package com.zenrilor.melkor.network;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilor.melkor.Constants;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.Helper;
import com.octo.android.robospice.retrofit.RetrofitJackson2SpiceService;

import java.lang.reflect.Field;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

public class MelkorService extends RetrofitJackson2SpiceService {
    public static String DEFAULT_DOMAIN = "api.backend.example";
    /**
     * volatile, so a domain written by loadConfigsFromLoadConfig on one thread is seen by
     * getServerUrl on another.
     */
    public static volatile String BASE_DOMAIN = MelkorService.DEFAULT_DOMAIN;
    public static final String SCHEME = "https://";

    /**
     * Shared by every instance of the service; filled from BaseResponse.getGlobalMapper the first
     * time createConverter runs.
     */
    private static ObjectMapper globalMapper;

    private RequestInterceptor requestInterceptor;

    /**
     * Keeps the current domain when the BASE/api_host entry is missing or its value is empty, so a
     * partial config never blanks the host.
     */
    public static void loadConfigsFromLoadConfig(final CONFIG_load configLoad) {
        synchronized (MelkorService.class) {
            final CONFIG_load.Config cfg = configLoad.findConfig("BASE", "api_host");
            if ((cfg != null) && !TextUtils.isEmpty(cfg.getV())) {
                BASE_DOMAIN = cfg.getV();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // createConverter is called here so that globalMapper is set once the service is created.
        addRetrofitInterface(MelkorInterface.class);
        createConverter();
    }

    @Override
    protected String getServerUrl() {
        // Read on each call, so it yields SCHEME followed by DEFAULT_DOMAIN until a loaded config
        // replaces BASE_DOMAIN.
        return SCHEME + BASE_DOMAIN;
    }

    @Override
    protected Converter createConverter() {
        if (MelkorService.globalMapper == null) {
            MelkorService.globalMapper = BaseResponse.getGlobalMapper();
        }
        return new JacksonConverter(MelkorService.globalMapper);
    }

    /**
     * Replaces the request's relative URL (without its leading slash) with the API URI
     * mapped in the loaded config, if there is one.
     */
    protected void setRelativeUrlByConfigLoad(final RequestInterceptor.RequestFacade request) {
        try {
            // getDeclaredField searches only the facade's runtime class, not its superclasses. If
            // the field is absent, the exception is printed and the path stays as it was.
            final Field f = request.getClass().getDeclaredField("relativeUrl");
            f.setAccessible(true);
            String path = (String) f.get(request);
            if (path != null && !path.isEmpty()) {
                // Drops the leading slash every MelkorInterface path has, so /CHL is looked up as
                // CHL. A null or empty lookup result keeps the original path, slash included.
                path = path.substring(1);
                path = JohnUser.getSharedUser().safeFindConfigApiUri(path);
                if (path != null && !path.isEmpty()) {
                    f.set(request, path);
                }
            }
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        if (this.requestInterceptor == null) {
            this.requestInterceptor = new RequestInterceptor() {
                @Override
                public void intercept(final RequestFacade request) {
                    request.addHeader("User-Agent", Constants.UserAgent);
                    request.addHeader("vesion", Helper.getAppVersion(MelkorService.this.getApplicationContext()));
                    // Values are read from the shared user on every request, so a login or logout
                    // takes effect on the next call without rebuilding the adapter.
                    final String phoneSN = JohnUser.getSharedUser().getPhoneSN();
                    final String sessionID = JohnUser.getSharedUser().getSessionID();
                    final int login_user_id = JohnUser.getSharedUser().getUserID();
                    if (EmptyChecker.isNotEmpty(phoneSN)) {
                        request.addQueryParam("phone_sn", phoneSN);
                    }
                    if (EmptyChecker.isNotEmpty(sessionID)) {
                        request.addQueryParam("session_id", sessionID);
                    }
                    // A user id of 0 or below is left out of the query.
                    if (login_user_id > 0) {
                        request.addQueryParam("login_user_id", String.valueOf(login_user_id));
                    }
                    MelkorService.this.setRelativeUrlByConfigLoad(request);
                }
            };
        }
        // With log level NONE, Retrofit logs nothing, so the session parameters added above do not
        // reach the logs.
        return super.createRestAdapterBuilder().setRequestInterceptor(this.requestInterceptor).setLogLevel(RestAdapter.LogLevel.NONE);
    }

    @Override
    public int getThreadCount() {
        // Lets up to three requests run at once.
        return 3;
    }

    @Override
    public int getThreadPriority() {
        return super.getThreadPriority();
    }

}
