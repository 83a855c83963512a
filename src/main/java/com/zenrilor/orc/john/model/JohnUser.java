package com.zenrilor.orc.john.model;

import com.zenrilor.orc.CommonConstant;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.util.PreferenceUtil;

/**
 * The one John account user of the app: device serial, session, logged-in user and the loaded
 * config. Session and user are kept in preferences under the CommonConstant.Key names, and every
 * change is copied into JohnService, which adds them to each John request.
 */
public class JohnUser {

    /**
     * Created once when the class loads, so getSharedUser never returns null.
     */
    private static final JohnUser SHARED_USER = new JohnUser();

    private String phoneSN = "";
    private String sessionID = "";
    private int userID;
    private String userName = "";
    private String easemobAppSalt = "";
    /**
     * volatile because safeSetConfigLoad and the config readers are not synchronized. Each reader
     * sees the last whole object assigned.
     */
    private volatile CONFIG_load configLoad = new CONFIG_load();

    private JohnUser() {
    }

    /**
     * Never null; a logged-out user has user id 0.
     */
    public static JohnUser getSharedUser() {
        return SHARED_USER;
    }

    /**
     * Until this runs, the fields keep the defaults above and JohnService is not given them.
     */
    public synchronized void loadPersistent() {
        phoneSN = PreferenceUtil.get(CommonConstant.Key.PHONE_SN, "");
        sessionID = PreferenceUtil.get(CommonConstant.Key.SESSION_ID, "");
        userID = PreferenceUtil.get(CommonConstant.Key.LOGIN_USER_ID, 0);
        userName = PreferenceUtil.get(CommonConstant.Key.LOGIN_USER_NAME, "");
        easemobAppSalt = PreferenceUtil.get(CommonConstant.Key.EASEMOB_APP_SALT, "");
        JohnService.setPhoneSN(phoneSN);
        JohnService.setSessionID(sessionID);
        // An id of 0 or less is handed over as null, not as "0".
        JohnService.setLoginUserID(loginUserIDParam());
    }

    public String getPhoneSN() {
        return phoneSN;
    }

    public synchronized void setPhoneSN(String phoneSN) {
        this.phoneSN = phoneSN;
        PreferenceUtil.put(CommonConstant.Key.PHONE_SN, phoneSN);
        JohnService.setPhoneSN(phoneSN);
    }

    public String getSessionID() {
        return sessionID;
    }

    public synchronized void setSessionID(String sessionID) {
        this.sessionID = sessionID;
        PreferenceUtil.put(CommonConstant.Key.SESSION_ID, sessionID);
        JohnService.setSessionID(sessionID);
    }

    public int getUserID() {
        return userID;
    }

    public String getUserIDAsString() {
        return String.valueOf(userID);
    }

    /**
     * Any id of 0 or below counts as logged out.
     */
    public boolean hasLogin() {
        return userID > 0;
    }

    /**
     * Stores a login answer; null logs out (clears the user, keeps the device session).
     */
    public synchronized void setLoginInfo(AccountLoginResult loginResult) {
        if (loginResult == null) {
            userID = 0;
            userName = "";
            easemobAppSalt = "";
        } else {
            // An answer without a session keeps the current one.
            if (loginResult.getSession_id() != null && !loginResult.getSession_id().isEmpty()) {
                sessionID = loginResult.getSession_id();
            }
            userID = loginResult.getUser_id();
            userName = loginResult.getUser_name();
            easemobAppSalt = loginResult.getEasemob_app_salt();
        }
        // Also written on logout, so the stored user id becomes 0 and the name and salt become "".
        PreferenceUtil.putAll(
                CommonConstant.Key.SESSION_ID, sessionID,
                CommonConstant.Key.LOGIN_USER_ID, userID,
                CommonConstant.Key.LOGIN_USER_NAME, userName,
                CommonConstant.Key.EASEMOB_APP_SALT, easemobAppSalt);
        // The phone SN is never changed by login or logout.
        JohnService.setSessionID(sessionID);
        JohnService.setLoginUserID(loginUserIDParam());
    }

    /**
     * The salt of the chat password that the last login answer gave, or "".
     */
    public String getEasemobAppSalt() {
        return easemobAppSalt;
    }

    /**
     * Unlike the other setters, this one does not pass its value to JohnService.
     */
    public synchronized void setUserName(String userName) {
        this.userName = userName;
        PreferenceUtil.put(CommonConstant.Key.LOGIN_USER_NAME, userName);
    }

    private String loginUserIDParam() {
        return userID > 0 ? String.valueOf(userID) : null;
    }

    /**
     * Ignores null, keeping the config loaded before.
     */
    public void safeSetConfigLoad(CONFIG_load configLoad) {
        if (configLoad == null) {
            return;
        }
        this.configLoad = configLoad;
        JohnService.loadConfigsFromLoadConfig(configLoad);
    }

    public CONFIG_load getConfigLoad() {
        return configLoad;
    }

    /**
     * The BASE config value for the key, or "" when there is none.
     */
    public String safeFindConfigBase(String key) {
        // configLoad is never null here. It starts as an empty CONFIG_load and safeSetConfigLoad
        // ignores null.
        CONFIG_load.Config config = configLoad.findConfig(CONFIG_load.Config.TYPE_BASE, key);
        if (config == null || config.getV() == null) {
            return "";
        }
        return config.getV();
    }

    public int safeFindConfigBaseInt(String key, int defaultValue) {
        try {
            // Surrounding spaces are trimmed: " 30 " gives 30. An empty value or a non-number
            // gives defaultValue.
            return Integer.parseInt(safeFindConfigBase(key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The configured path for an API short code given without its leading "/", itself starting
     * with "/"; null when the config does not remap it.
     */
    public String safeFindConfigApiUri(String path) {
        CONFIG_load.Config config = configLoad.findConfig(CONFIG_load.Config.TYPE_API, path);
        if (config == null || config.getV() == null || config.getV().isEmpty()) {
            return null;
        }
        String uri = config.getV();
        // Example: "v2/login" becomes "/v2/login", and "/v2/login" is kept as it is.
        return uri.startsWith("/") ? uri : "/" + uri;
    }

    /**
     * The prompt message configured for a response status, or "" when there is none.
     */
    public String safeFindPrompt(int status) {
        String key = String.valueOf(status);
        // The first prompt whose key equals the status as text wins, e.g. status 1002 matches key
        // "1002".
        for (CONFIG_load.Prompt prompt : configLoad.getPrompt_list()) {
            if (key.equals(prompt.getKey())) {
                return prompt.getPrompt_message() == null ? "" : prompt.getPrompt_message();
            }
        }
        return "";
    }
}
