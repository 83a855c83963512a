/*
 * Provides static helpers for the chat code: network and external storage checks, text previews of
 * messages, a top-activity lookup and an Integer-list conversion. Most of the class reads and
 * writes custom message extension attributes. Each setter writes string keys that the matching
 * getter and is-check read back, and a missing key reads as "". getMessageExtType classifies a
 * message by which ID key is non-empty, testing them in a fixed order, and falls back to the
 * stored "kHXMessageExtType" value.
 */
package com.zenrilor.hxchat.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenrilor.hxchat.Constant;
import com.zenrilor.hxchat.domain.HXBanner;
import com.zenrilor.hxchat.domain.HXCourse;
import com.zenrilor.hxchat.domain.HXCourseChange;
import com.zenrilor.melkor.R;

import java.util.List;

public class CommonUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetWorkConnected(Context context) {
		// A null context and the case with no active network both return false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public static boolean isExitsSdcard() {
		// True only for MEDIA_MOUNTED. Other storage states such as MEDIA_MOUNTED_READ_ONLY return
		// false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	
    /**
     * 检测拼接的消息Ext的类型是否合法
     */
    public static boolean isMessageExtTypeUnknown(int msgType) {
        // Any value outside the five known constants counts as unknown. For example, 7, which
        // getMessageExtType can return after parsing a stored "7", returns true.
        switch (msgType) {
            case Constant.kHXMessageExtTypeNone: // 平常消息
            case Constant.kHXMessageExtTypeSystem: // 系统消息
            case Constant.kHXMessageExtTypeArticle: // 文章消息
            case Constant.kHXMessageExtTypeCourse: // 课程消息
            case Constant.kHXMessageExtTypeCourseChangeInfo: // 调课、补课消息
                return false;
            default:
                return true;
        }
    }

    /**
     * 获取消息Ext的类型
     *
     * @param message message对象
     * @return 0：普通消息; 1:系统消息; 2:文章消息; 3:课程消息; 4:调课、补课消息;
     */
    public static int getMessageExtType(EMMessage message) {
        // The order of these checks decides the result when several ID keys are present. A message
        // with both a system id and an article id is classed as system. The stored type attribute
        // is consulted only when all four ID keys are empty.
        if (isSystemMessage(message)) {
            return Constant.kHXMessageExtTypeSystem;
        } else if (isMessageWithArticle(message)) {
            return Constant.kHXMessageExtTypeArticle;
        } else if (isMessageWithCourse(message)) {
            return Constant.kHXMessageExtTypeCourse;
        } else if (isMessageWithCourseChangeInfo(message)) {
            return Constant.kHXMessageExtTypeCourseChangeInfo;
        }
        String type = message.getStringAttribute("kHXMessageExtType", "");
        if (TextUtils.isEmpty(type)) {
            return Constant.kHXMessageExtTypeNone;
        } else {
            // A non-numeric stored type such as "abc" falls back to kHXMessageExtTypeNone. A
            // numeric one is returned unchecked, even if it is not a known constant.
            try {
                return Integer.parseInt(type);
            } catch (Exception e) {
                return Constant.kHXMessageExtTypeNone;
            }
        }
    }


    /**
     * 系统消息 message ext判断
     *
     * @param message message对象
     * @return boolean 是否是系统消息
     */
    public static boolean isSystemMessage(EMMessage message) {
        // Any non-empty value counts, and an absent key reads as "" through the default.
        String systemId = message.getStringAttribute("kHXMessageExtKeySystemId", "");
        return !systemId.isEmpty();
    }

    /**
     * 文章消息判断
     *
     * @param message message对象
     * @return boolean 是否是文章消息
     */
    public static boolean isMessageWithArticle(EMMessage message) {
        String articleId = message.getStringAttribute("kHXMessageExtKeyArticleID", "");
        return !articleId.isEmpty();
    }

    /**
     * A FEED banner is always built, even for a message without article keys; in that case its id,
     * text and image are all "".
     */
    public static HXBanner getArticleAtMessage(EMMessage message) {
        return new HXBanner(HXBanner.TYPE.FEED,
                message.getStringAttribute("kHXMessageExtKeyArticleID", ""),
                message.getStringAttribute("kHXMessageExtKeyArticleText", ""),
                message.getStringAttribute("kHXMessageExtKeyArticleImageURL", "")
        );
    }

    /**
     * Writes the same three keys that getArticleAtMessage reads, plus the type attribute.
     * isMessageWithArticle becomes true afterwards only if the banner's id is non-empty.
     */
    public static void setArticleAtMessage(EMMessage message, HXBanner banner) {
        message.setAttribute("kHXMessageExtType", Constant.kHXMessageExtTypeArticle);
        message.setAttribute("kHXMessageExtKeyArticleID", banner.getId());
        message.setAttribute("kHXMessageExtKeyArticleText", banner.getText());
        message.setAttribute("kHXMessageExtKeyArticleImageURL", banner.getImage());
    }

    /**
     * 课程消息判断
     *
     * @param message message对象
     * @return boolean 是否是课程消息
     */
    public static boolean isMessageWithCourse(EMMessage message) {
        String courseId = message.getStringAttribute("kHXMessageExtKeyCourseID", "");
        return !courseId.isEmpty();
    }

    /**
     * The arguments must stay in the HXCourse constructor's parameter order. Each one reads a key
     * that setCourseAtMessage writes, with "" for any key that is absent.
     */
    public static HXCourse getCourseAtMessage(EMMessage message) {
        // create course object
        return new HXCourse(
                message.getStringAttribute("kHXMessageExtKeyCourseID", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseImageURL", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseText", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseteamName", ""),
                message.getStringAttribute("kHXMessageExtKeyCoursePrice", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseTime", ""),
                message.getStringAttribute("kHXMessageExtKeyTeacherID", ""),
                message.getStringAttribute("kHXMessageExtKeyReferType", ""),
                message.getStringAttribute("kHXMessageExtKeyReferID", ""),
                message.getStringAttribute("kHXMessageExtKeyIsPersonal", ""),
                message.getStringAttribute("kHXMessageExtKeyOutSN", ""),
                message.getStringAttribute("kHXMessageExtKeyOrderType", ""),
                message.getStringAttribute("kHXMessageExtKeyPromoterUserID", ""));
    }

    /**
     * Unlike setArticleAtMessage, this does not write kHXMessageExtType. isMessageWithCourse
     * recognises the message only through a non-empty course ID.
     */
    public static void setCourseAtMessage(EMMessage message, HXCourse course) {
        message.setAttribute("kHXMessageExtKeyCourseID", course.getCourseID());
        message.setAttribute("kHXMessageExtKeyCourseImageURL", course.getCourseImageURL());
        message.setAttribute("kHXMessageExtKeyCourseText", course.getCourseText());
        message.setAttribute("kHXMessageExtKeyCourseteamName", course.getCourseteamName());
        message.setAttribute("kHXMessageExtKeyCoursePrice", course.getCoursePrice());
        message.setAttribute("kHXMessageExtKeyCourseTime", course.getCourseTime());
        message.setAttribute("kHXMessageExtKeyTeacherID", course.getTeacherID());
        message.setAttribute("kHXMessageExtKeyReferType", course.getReferType());
        message.setAttribute("kHXMessageExtKeyReferID", course.getReferID());
        message.setAttribute("kHXMessageExtKeyIsPersonal", course.getIsPersonal());
        message.setAttribute("kHXMessageExtKeyOutSN", course.getOutSN());
        message.setAttribute("kHXMessageExtKeyOrderType", course.getOrderType());
        message.setAttribute("kHXMessageExtKeyPromoterUserID", course.getPromoterUserID());
    }

    /**
     * 调课、补课消息判断
     *
     * @param message message对象
     * @return boolean 是否是调课、补课消息
     */
    public static boolean isMessageWithCourseChangeInfo(EMMessage message) {
        // The "CourseChangInfo" spelling is the stored key name and is shared by the check, the
        // getter and the setter, so all three must change together.
        String changeInfoId = message.getStringAttribute("kHXMessageExtKeyCourseChangInfoReferID", "");
        return !changeInfoId.isEmpty();
    }

    /**
     * The arguments must stay in the HXCourseChange constructor's parameter order. Missing keys
     * become "".
     */
    public static HXCourseChange getCourseChangeAtMessage(EMMessage message) {
        // create course change object
        return new HXCourseChange(
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoReferID", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoName", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoTime", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoRemark", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoTeacherID", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoPrice", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoType", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoCourseID", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoIsPersonal", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoReferType", ""),
                message.getStringAttribute("kHXMessageExtKeyCourseChangInfoPromoterUserID", "")
        );
    }

    /**
     * Writes the eleven keys read by getCourseChangeAtMessage. The message is classed as a course
     * change only if the ReferID value is non-empty.
     */
    public static void setCourseChangeAtMessage(EMMessage message, HXCourseChange CourseChange) {
        message.setAttribute("kHXMessageExtKeyCourseChangInfoReferID", CourseChange.getChangInfoReferID());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoName", CourseChange.getChangInfoName());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoTime", CourseChange.getChangInfoTime());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoRemark", CourseChange.getChangInfoRemark());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoTeacherID", CourseChange.getChangInfoTeacherID());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoPrice", CourseChange.getChangInfoPrice());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoType", CourseChange.getChangInfoType());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoCourseID", CourseChange.getChangInfoCourseID());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoIsPersonal", CourseChange.getChangInfoIsPersonal());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoReferType", CourseChange.getChangInfoReferType());
        message.setAttribute("kHXMessageExtKeyCourseChangInfoPromoterUserID", CourseChange.getChangInfoPromoterUserID());
    }

	/**
	 * Builds the one-line preview text for a message from the message type. Media and file
	 * messages map to a fixed resource string. A received location returns early with the sender's
	 * name filled into a format string, while a sent location uses a plain prefix. Any type
	 * without a case logs to stderr and returns "".
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
	    String digest = "";
	    switch (message.getType()) {
	        case LOCATION: // 位置消息
	            if (message.direct == EMMessage.Direct.RECEIVE) {
	                digest = getString(context, R.string.chat_location_recv);
	                digest = String.format(digest, message.getFrom());
	                return digest;
	            } else {
	                digest = getString(context, R.string.chat_location_prefix);
	            }
	            break;
	        case IMAGE: // 图片消息
	            digest = getString(context, R.string.chat_picture);
	            break;
	        case VOICE:// 语音消息
	            digest = getString(context, R.string.chat_voice);
	            break;
	        case VIDEO: // 视频消息
	            digest = getString(context, R.string.chat_video);
	            break;
	        case TXT: // 文本消息
	            // Text messages flagged "is_voice_call" get the voice-call label put before their
	            // body. If the resulting text is empty, the generic message string is used
	            // instead.
	            if (!message.getBooleanAttribute("is_voice_call", false)) {
	                TextMessageBody txtBody = (TextMessageBody) message.getBody();
	                digest = txtBody.getMessage();
	            } else {
	                TextMessageBody txtBody = (TextMessageBody) message.getBody();
	                digest = getString(context, R.string.chat_voice_call) + txtBody.getMessage();
	            }
	            if (TextUtils.isEmpty(digest)) digest = getString(context, R.string.chat_message);
	            break;
	        case FILE: // 普通文件消息
	            digest = getString(context, R.string.chat_file);
	            break;
	        default:
	            System.err.println("error, unknow type");
	            return "";
	    }
	    return digest;
	}

    /**
     * Package-private shorthand that resolves a string resource through the context's resources.
     */
    static String getString(Context context, int resId){
        return context.getResources().getString(resId);
    }
    
    /**
     * 获取顶部activity
     */
    public static String getTopActivity(Context context)
    {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one running task, the frontmost one. A null result yields "", but a
        // non-null empty list makes get(0) throw IndexOutOfBoundsException.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        
        if (runningTaskInfos != null)
        {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }
        else
        {
            return "";
        }
    }

    /**
     * Unboxes each element in list order, and an empty list gives an empty array. A null element
     * throws NullPointerException when it is unboxed.
     */
    public static int[] convertIntegers(List<Integer> integers) {
        int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = integers.get(i);
        }
        return ret;
    }
}
