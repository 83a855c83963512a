/*
 * Holds shared constants as nested groups of static final fields: request numbers, intent action
 * names with their extra keys, stored key names, a config key, error codes and preference names.
 * None of the values is computed; each is a literal.
 */
package com.zenrilor.orc;

public interface CommonConstant {

    /**
     * The action strings below repeat this prefix as literals, so changing it does not change
     * them.
     */
    public static final String PACKAGE_NAME = "com.zenrilor.melkor";

    public static interface ActivityRequest {
        /**
         * The values 1 to 7 are all distinct, so a new entry needs an unused number to be told
         * apart from these.
         */
        public final static int LOGIN = 1;
        public final static int REGISTER = 2;
        public final static int RESET_PASSWORD = 3;
        public final static int PICK_AVATAR = 4;
        public final static int PICK_PHOTO = 5;
        public final static int CROP_AVATAR = 6;
        public final static int CROP_PHOTO = 7;
    }

    public static interface Action {
        public final static String REGISTER = "com.zenrilor.melkor.ACTION_REGISTER";
        public final static String RESET_PASSWORD = "com.zenrilor.melkor.ACTION_RESET_PASSWORD";
        public final static String WEIXIN_LOGIN_SUCCESS = "com.zenrilor.melkor.ACTION_WEIXIN_LOGIN_SUCCESS";
        
        public final static String LOGIN = "com.zenrilor.melkor.ACTION_LOGIN";
        public final static String LOGOUT = "com.zenrilor.melkor.ACTION_LOGOUT";
        public final static String DELETE_FEED = "com.zenrilor.melkor.ACTION_DELETE_FEED";
        
        /**
         * Extra keys are short plain names without the package prefix the actions carry.
         */
        public final static String LOGIN_LOGOUT_EXTRA_USER_ID = "userId";
        public final static String RESET_PASSWORD_EXTRA_PHONE = "phone";
        public final static String WEIXIN_LOGIN_SUCCESS_EXTRA_CODE = "code";
    }

    public static interface Key {
        public final static String SESSION_ID = "session_id";
        public final static String PHONE_SN = "phone_sn";
        public final static String LOGIN_USER_ID = "login_user_id";
        public final static String LOGIN_USER_NAME = "login_user_name";
        public final static String EASEMOB_APP_SALT = "easemob_app_salt";
    }
    
    public static interface Config {
        public final static String API_HOST_JOHN = "api_host_john";
    }

    public static interface ErrCode {
        /**
         * 0x70001 to 0x70004 run consecutively and do not overlap the request numbers 1 to 7.
         */
        public final static int SPICE_ERROR = 0x70001;
        public final static int UPLOAD_FAILED = 0x70002;
        public final static int IMAGE_LOAD_FAILED = 0x70003;
        public final static int SAVE_FILE_FAILED = 0x70004;
    }

    public static interface Preference {
        /**
         * Keys match by exact string, case included, and the casing differs between entries:
         * AVATAR and NICKNAME are upper case, while lastLoginInfo is camel case.
         */
        public final static String AVATAR = "AVATAR";
        public final static String NICKNAME = "NICKNAME";
        public final static String LAST_LOGIN_INFO = "lastLoginInfo";
    }
}
