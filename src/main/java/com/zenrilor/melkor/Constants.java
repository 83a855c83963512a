/*
 * Central constant store: an intent action, numeric codes for user types, yes/no and gender, keys
 * for server-supplied config values, and many bundle, preference and extra keys. It also holds
 * storage paths, image-name suffixes, a URL regex and date patterns. Every field is implicitly
 * public static final because this is an interface. Primitive and String values are compile-time
 * constants that Java inlines into each caller, so a changed value takes effect only where callers
 * are recompiled.
 */
package com.zenrilor.melkor;

/**
 * @关于此页面的描述：--常量配置--
 */
public interface Constants {

    interface Action {
        String VIEW_USER_INFO = "com.zenrilor.melkor.ACTION_VIEW_USER_INFO";
    }

    /**
     * Only these three values exist; the gap between MENTOR and OFFICIAL means the codes cannot be
     * used as array indexes.
     */
    interface UserType {
        int NORMAL = 0;
        int MENTOR = 1;
        int OFFICIAL = 99;
    }

    /**
     * Integer form of a boolean flag, with NO as 0 and YES as 1.
     */
    interface State {
        int NO = 0;
        int YES = 1;
    }

    interface Config {
        /**
         * Keys naming config entries. Each value is the lower-case form of its constant name,
         * except RU, whose value is "RU".
         */
        interface BASE {
            String LOAD_CONFIG_HOUR = "load_config_hour";
            String IMAGE_FADE_IN_MS = "image_fade_in_ms";
            String UPLOAD_AVATAR_KB_LIMIT = "upload_avatar_kb_limit";
            String UPLOAD_AVATAR_WIDTH = "upload_avatar_width";
            String AMAN_CONTACTWAY = "aman_contactway";
            String ALIPAY_PAYMENT_LIMIT = "alipay_payment_limit";
            String IS_SHOW_ALERT_TIPS = "is_show_alert_tips";
            String EASEMOB_TIPS1 = "easemob_tips1";
            String AMAN_COPYRIGHT = "aman_copyright";
            String PAGE_SIZE = "page_size";
            String API_HOST = "api_host";
            String API_HOST_JOHN = "api_host_john";
            String BUYER_NEED_PERSONAL_TAILOR = "buyer_need_personal_tailor";
            String ALERT_TIPS_TITLE = "alert_tips_title" ;
            String ALERT_TIPS = "alert_tips" ;
            String VOICE_CHANNEL_MUST_NEED_AUDIO = "voice_channel_must_need_audio";
            String CHANNEL_REFRESH_SEC = "channel_refresh_sec";//频道刷新时间
            String NOT_SUPPORT_VIEWING_THIS_MESSAGE = "not_support_viewing_this_message"; //音频不支持对话框
            String ABOUT_AMAN = "about_aman" ;
            String EMPTY_NEWS = "empty_news" ;
            String MAX_PAYMENT_WECHAT_ALERTTIPS = "max_payment_wechat_alerttips" ;
            String EMPTY_FANS = "empty_fans";
            String EMPTY_MYLIST = "empty_mylist" ;
            String EMPTY_RECEIVE = "empty_receive" ;
            String EASEMOB_TIPS2 = "easemob_tips2" ;
            String NEED_TRANSLATED_RECORDING = "need_translated_recording"; //是否需要翻译语音识别
            String CHAT_MSG_SEND_FAIL_TIP = "chat_msg_send_fail_tip";
            String EMPTY_CHATVIEW = "empty_chatview" ;
            String EMPTY_CHATVIEW2 = "empty_chatview2";
            String  LOGIN_TIP= "login_tip" ;
            String LOGIN_BUTTON_TITLE = "login_button_title" ;
            String EMPTY_COLLECTLIST = "empty_collectlist" ;
            String FIGURE_SOUND_TITLE = "figure_sound_title" ;
            /**
             * Paired with UPDATE_PROMPT_VER below, this gives two separate version thresholds, one
             * for forced and one for prompted updates.
             */
            String UPDATE_FORCE_VER = "update_force_ver" ; 				            //强制更新版本
            String UPDATE_PROMPT_VER = "update_prompt_ver" ; 			            //提示更新版本
            String UPDATE_PROMPT_TIPS = "update_prompt_tips" ; 			        //提示更新提示文字
            String UPDATE_FORCE_TIPS = "update_force_tips" ; 				        //强制更新提示文字
            String UPDATE_APK_URL = "update_apk_url" ; 					            //下载地址
            String EMPTY_REPLY = "empty_reply"  ;
            String CHAT_MSGTYPE_NOT_SUPPORTED = "chat_msgtype_not_supported";
            String MAX_RECORDING_TIME = "max_recording_time";
            String MIN_RECORDING_TIME = "min_recording_time";
            String PASSWORD_MAX_LENGTH = "password_max_length";
            String PASSWORD_MIN_LENGTH = "password_min_length";
            String MAX_PAYMENT_AMOUNT_ALIPAY = "max_payment_amount_alipay";
            String RAPID_LOAD_RECORDING_TIME = "rapid_load_recording_time";
            String CHANNEL_PLUGIN_WEBVIEW_DEFAULT_HEIGHT = "channel_plugin_webview_default_height";//频道内页面默认高度
            String WECHAT_PAYMENT_LIMIT = "wechat_payment_limit";
            String IS_LIKE_CANCELABLE = "is_like_cancelable";//是否可以取消"喜欢"
            String NETWORK_ERROR_1005_RETRY = "network_error_1005_retry";//网络1005重试                                    
            String RU = "RU";	
            String RECORD_SHOW_TOOLTIP = "record_show_tooltip";//是否显示引导数据
            String FIGURE_SOUND_SPACE_CONSTRAINTS = "figure_sound_space_constraints";
            String BADGE_NUMBER_REFERSH_SEC = "badge_number_refersh_sec";//公众号信未读消息红点提示时间
            String SEND_VIDEO_SIZE = "send_video_size";//发送视频大小（mb）
            String CHANNEL_PLUGIN_WEBVIEW_UPDATE_TIME = "channel_plugin_webview_update_time";//频道内页面缓存时间
            String LINK_TEXT = "link_text";
            String UPDATE_PROMPT_SLEEP_DAY = "update_prompt_sleep_day";
            String NOTE_PRICE_CHANGED_SUCCESS = "note_price_changed_success" ;
            String CONTENT_LINE_NUM = "content_line_num";//详情行数
            String API_HOST_PAY = "api_host_pay";
            String NOT_LOGIN_LIKE_LIMIT = "not_login_like_limit"; //未登录点赞次数限制
            String MAX_PAYMENT_AMOUNT_WECHAT = "max_payment_amount_wechat";//微信支付限额
            String MAX_PAYMENT_ALIPAY_ALERTTIPS = "max_payment_alipay_alerttips";//支付宝支付限额提示
            
            String WIFICONNECTERROR = "wificonnecterror";//没网络提示
            
        }

        /**
         * Has no members yet.
         */
        interface API {

        }
    }
    //支付页面地址
    String StudentURL = "https://api.example/plugin/pay/order.php?";
    String TeacherURL = "https://api.example/plugin/pay/student.php?";
    String WXPAY = "wxpay";
    String ALIPAY = "alipay";

    String PACKAGE_NAME = "com.zenrilor.melkor";
    String ProjectName = "aman" ; //项目名字
    /**
     * Holds the same number as XIAO_HUAI_ID_INT below in text form; the two must change together.
     */
    String XIAO_HUAI_ID = "99" ;	 	//小淮ID
    int XIAO_HUAI_ID_INT = 99 ;	 	//小淮ID int
    String ChannelWebFlag = "resident_webview" ;
    String PhotosURI = "PhotosURI" ;	 	//图集详情
    int BACK_DYNAMIC_RESULT = 0x0a ;
    /**
     * Male and Female are stored as 1 and 0, unlike the YES and NO codes in State, which they
     * happen to equal.
     */
    int Male = 1;
    int Female = 0;

    //    账号
    String KEY_USER_ID = "userId";
    //    用户ID
    String UMENGMESSAGE_ALIAS_TYPE = "USERID";

    String UserAgent = "Melkor"; //配置UserAgent
    /**
     * The leading space belongs to the value, so appending it to another agent string leaves a
     * separator.
     */
    String WEBVIEWUserAgent = " hnh_";


    String SPLASH_COLOR = "splash_color";
    String SPLASH_LOGO = "splash_logo";
    String SPLASH_IMAGE = "splash_image";
    String SPLASH_URL = "splash_url";
    String SPLASH_MELKOR = "splash_melkor";
    String IntroduceIntentURL = "IntroduceIntentURL"; //用于界面跳转的URL
    /**
     * The value differs in case from the constant name ("Introduceintent"), and keys match by
     * exact value.
     */
    String IntroduceIntentTitle = "IntroduceintentTitle";
//    视频Url
    String DYNAMIC_VIDEO_URL = "video_url";//图集视频地址
    String CAMERA_SELECTED = "camera_selected";//相机选择属于点击相册
    String CAMERA_PHOTO = "cameraPictrue";//拍照上传本地路径
    //保存动和踢爆KEY
    String feedSaveKey = "feedinfo";
    String feedDeleteKey = "feedinfodelete";
    String feedSaveID = "feedID";
    String feedDeleteID = "deletefeedID";
    String ACTION_FEED_INFO_DYNAMYTIC = "com.zenrilor.melkor.dynamic"; // 动态发布成功
    
    String PROMOTERINFO="promotor_info";
    String SALEORBUYCOURSE="isBuyCourse";   //判断是否是新升级销售模式
    /**
     * CourseChangInfoType and FrontType both equal "1", so a value comparison cannot tell them
     * apart.
     */
    String CourseChangInfoType="1";//获取课程内容
    String BuyOrderInfoType="2";    //获取购买信息
    String COURSEINFO="COURSE_info";
    String COURSEID="COURSE_ID";
    String INSTRUCTORUSERID="instructor_userID";
    String INSTRUCTORREFERID="instructor_referID";
    String INSTRUCTORREFERTYPE="instructor_refertype";
    String FrontType="1";
    //点击轮播图播出内容
    String viewpagerSaveKey="BannerUrl";
    //聊天频道保存内容
    String ChannelIDKey="ChannelIDKey";
    
    //图片分享
    String SAVE_PHOTO_PATH = "/sdcard/melkor/huainanhaiPic/";
    String SAVE_SD_PATH = "/sdcard/melkor/huainanhaiCache/";
//    保存首页推送信息
    String PREF_KEY_SAVE_PICTURE = "savePicture";
    String PREF_KEY_SCREENSHOT = "screenshot";

    //添加表情时的URI
    String DrawableUrl="drawable://";

    // 默认加盐
    String EASYMOBILE_DEFAULT_SALT = "YOUR_DEFAULT_SALT";

//    网络表情
    String NetLinkIcon="☞";
    String EmojiNetWorkIcon="128206";
    /**
     * A plain int with its unit left to the caller.
     */
    int PULL2REFRESH_COMPLETE_DELAY = 500;
    String SPLASH_XPER = "logo_x_per";
    String SPLASH_YPER = "logo_y_per";

    /**
     * Suffix strings that can be appended to a name; each is only text here.
     */
    String TOUXINAG_thumb80 = "-thumb80";
    String NINE_thumb208 = "-thumb208";
    String SINGLE_2thumb640 = "-2thumb640";
    String LONGHEI_longimg200x640 = "-longimg200x640";
    String LONGWID_longimg640x200 = "-longimg640x200";

    // Cache Center
    String CHECKVERSION_DELAY = "version_delay";
    String CHECKDATE_DELAY = "date_delay";
    String VERSION_CONTENT = "version";

    //图片地址匹配
    String URLMatch="((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

    /**
     * Matches one or more digits followed by "PX" or "px"; mixed case such as "Px" does not match.
     */
    String FONTSIME = "\\d+(PX|px)" ;

    /**
     * Date pattern with year, month and day fields separated by escaped literal characters. The
     * one below uses HH, a 24-hour clock.
     */
    String DataFormatYMD = "yyyy\u5e74MM\u6708dd\u65e5";
    String DataFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    
    String CHANNEL_MESSAGE = "channel_message" ;  //消息列表
    String CHANNEL_PICTRUES = "channel_pictrues" ; //图集列表
    String DISPLAY_TIME="DisplayTime";
    
    //是否九宫格显示样式
    boolean isNineShowStyle=true;
    
    
}
