/*
 * Declares the backend's HTTP calls as Retrofit 1 endpoints, one method per call, each sent as GET
 * with every argument as a query parameter. Each method returns its parsed Response type directly,
 * so it runs synchronously on the calling thread. The request classes in this package call these
 * methods from loadDataFromNetwork, on the spice service's worker threads. Paths are relative to
 * the server URL that MelkorService builds. MelkorService's interceptor adds session parameters to
 * every call and may swap the path for one found in the loaded config before it is sent.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.BADGE_get_number;
import com.zenrilor.melkor.model.CHANNEL_follow;
import com.zenrilor.melkor.model.CHANNEL_info;
import com.zenrilor.melkor.model.CHANNEL_list;
import com.zenrilor.melkor.model.CHANNEL_stick;
import com.zenrilor.melkor.model.COURSE_CUSTOM_add;
import com.zenrilor.melkor.model.COURSE_CUSTOM_cancel_custom;
import com.zenrilor.melkor.model.COURSE_CUSTOM_info;
import com.zenrilor.melkor.model.COURSE_CUSTOM_mentor_private_course;
import com.zenrilor.melkor.model.COURSE_list;
import com.zenrilor.melkor.model.FEED_TIMELINE_fetch_old;
import com.zenrilor.melkor.model.FEED_add;
import com.zenrilor.melkor.model.FEED_delete;
import com.zenrilor.melkor.model.FEED_info;
import com.zenrilor.melkor.model.ORDER_create;
import com.zenrilor.melkor.model.ORDER_info;
import com.zenrilor.melkor.model.ORDER_is_success;
import com.zenrilor.melkor.model.ORDER_prepare_create;
import com.zenrilor.melkor.model.Plugin_info;
import com.zenrilor.melkor.model.UPLOAD_uptoken;
import com.zenrilor.melkor.model.USER_FOLLOW_follow;
import com.zenrilor.melkor.model.USER_FOLLOW_list_follow;
import com.zenrilor.melkor.model.USER_MARK_list_fav;
import com.zenrilor.melkor.model.USER_MARK_mark;
import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.melkor.model.USER_PROFILE_info_as_mentor;
import com.zenrilor.melkor.model.USER_PROFILE_info_simples;
import com.zenrilor.melkor.model.USER_PROFILE_recent_stat;
import com.zenrilor.melkor.model.USER_PROFILE_recent_stat_detail;
import com.zenrilor.melkor.model.USER_PROFILE_update;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Parameters are boxed types, so a null argument leaves that query parameter out of the URL.
 * Request classes that hold int or long fields always send them, e.g. an int user_id of 0 goes out
 * as user_id=0.
 */
public interface MelkorInterface {
   @GET("/BGN")
   BADGE_get_number.Response BADGE_get_number(@Query("last_id")Long last_id);
   /**
    * Like the other follow, stick and mark calls, remove is an Integer flag rather than a boolean;
    * USER_FOLLOW_follow_Request and USER_MARK_mark_Request pass their int remove straight through.
    */
   @GET("/CHF")
   CHANNEL_follow.Response CHANNEL_follow(@Query("channel_id")Integer channel_id,@Query("remove")Integer remove);
   @GET("/CHI")
   CHANNEL_info.Response CHANNEL_info(@Query("channel_id")Integer channel_id);
   @GET("/CHL")
   CHANNEL_list.Response CHANNEL_list();
   @GET("/CHS")
   CHANNEL_stick.Response CHANNEL_stick(@Query("channel_id")Integer channel_id,@Query("remove")Integer remove);
   /**
    * price is a String, so the caller's own text form of the amount is sent with no numeric
    * conversion here.
    */
   @GET("/CCA")
   COURSE_CUSTOM_add.Response COURSE_CUSTOM_add(@Query("buyer_user_id")Integer buyer_user_id,@Query("course_id")Integer course_id,@Query("price")String price,@Query("valid_hour")Integer valid_hour,@Query("remark")String remark);
   /**
    * This path is spelled out rather than a short code. After MelkorService strips the leading
    * slash, the text course_custom/cancel_custom is what gets passed to the config lookup.
    */
   @GET("/course_custom/cancel_custom")
   COURSE_CUSTOM_cancel_custom.Response COURSE_CUSTOM_cancel_custom(@Query("refer_id")Integer refer_id);
   @GET("/CCI")
   COURSE_CUSTOM_info.Response COURSE_CUSTOM_info(@Query("promoter_user_id")Integer promoter_user_id,@Query("refer_type")String refer_type,@Query("refer_id")Integer refer_id,@Query("query_new")Integer query_new,@Query("buyer_user_id")Integer buyer_user_id);
   @GET("/course_custom/mentor_private_course")
   COURSE_CUSTOM_mentor_private_course.Response COURSE_CUSTOM_mentor_private_course(@Query("promoter_user_id")Integer promoter_user_id);
   /**
    * The query key vesion is sent exactly as written, the same name MelkorService uses for the
    * header it adds to every request, so renaming it changes what the server receives.
    */
   @GET("/CRL")
   COURSE_list.Response COURSE_list(@Query("promoter_user_id")Integer promoter_user_id,@Query("buyer_user_id")Integer buyer_user_id,@Query("need_mentor")Integer need_mentor,@Query("vesion")String vesion);
   @GET("/FTF")
   FEED_TIMELINE_fetch_old.Response FEED_TIMELINE_fetch_old(@Query("timeline_type")String timeline_type,@Query("channel_id")Integer channel_id,@Query("user_id")Integer user_id,@Query("limit")String limit,@Query("start")String start,@Query("end")String end,@Query("image_info")Integer image_info);
   @GET("/FEA")
   FEED_add.Response FEED_add(@Query("channel_id")Integer channel_id,@Query("content")String content,@Query("feed_type")Integer feed_type,@Query("feed_image")String feed_image,@Query("is_anonymous")Integer is_anonymous,@Query("voice_id")Integer voice_id,@Query("video_url")String video_url,@Query("title")String title);
   @GET("/FED")
   FEED_delete.Response FEED_delete(@Query("feed_id")Long feed_id);
   @GET("/FEI")
   FEED_info.Response FEED_info(@Query("feed_id")Long feed_id);
   @GET("/ORE")
   ORDER_create.Response ORDER_create(@Query("promoter_user_id")Integer promoter_user_id,@Query("refer_type")String refer_type,@Query("refer_id")Integer refer_id,@Query("pay_type")String pay_type,@Query("phone_no")String phone_no);
   /**
    * ORDER_info_Request and ORDER_is_success_Request both pass their long order number here
    * unchanged.
    */
   @GET("/OIO")
   ORDER_info.Response ORDER_info(@Query("order_sn")Long order_sn);
   @GET("/OIS")
   ORDER_is_success.Response ORDER_is_success(@Query("order_sn")Long order_sn);
   @GET("/OPC")
   ORDER_prepare_create.Response ORDER_prepare_create(@Query("promoter_user_id")Integer promoter_user_id,@Query("refer_type")String refer_type,@Query("refer_id")Integer refer_id);
   @GET("/PLI")
   Plugin_info.Response Plugin_info(@Query("plugin")String plugin);
   /**
    * UPLOAD_uptoken_Request defines PHOTO_TYPE constants for photo_type, but any string is
    * accepted.
    */
   @GET("/ULU")
   UPLOAD_uptoken.Response UPLOAD_uptoken(@Query("photo_num")Integer photo_num,@Query("photo_type")String photo_type);
   @GET("/USF")
   USER_FOLLOW_follow.Response USER_FOLLOW_follow(@Query("follow_id")Integer follow_id,@Query("remove")Integer remove);
   @GET("/USL")
   USER_FOLLOW_list_follow.Response USER_FOLLOW_list_follow(@Query("list_follower")Integer list_follower,@Query("page_no")Integer page_no,@Query("page_size")Integer page_size,@Query("page_time")String page_time);
   @GET("/UMF")
   USER_MARK_list_fav.Response USER_MARK_list_fav(@Query("page_no")Integer page_no,@Query("page_size")Integer page_size);
   @GET("/UMM")
   USER_MARK_mark.Response USER_MARK_mark(@Query("mark_type")String mark_type,@Query("feed_id")Long feed_id,@Query("remove")Integer remove);
   @GET("/UPI")
   USER_PROFILE_info.Response USER_PROFILE_info(@Query("user_id")Integer user_id, @Query("refresh")Integer refresh);
   @GET("/user_profile/info_as_mentor")
   USER_PROFILE_info_as_mentor.Response USER_PROFILE_info_as_mentor(@Query("user_id")Integer user_id,@Query("vesion")String vesion);
   /**
    * The Java method name drops the trailing s of its response type. Unlike the Integer user_id of
    * USER_PROFILE_info, user_id here is a String.
    */
   @GET("/UPIS")
   USER_PROFILE_info_simples.Response USER_PROFILE_info_simple(@Query("user_id")String user_id);
   @GET("/UPR")
   USER_PROFILE_recent_stat.Response USER_PROFILE_recent_stat(@Query("stat_day_type")String stat_day_type);
   @GET("/UPRD")
   USER_PROFILE_recent_stat_detail.Response USER_PROFILE_recent_stat_detail(@Query("stat_day_type")String stat_day_type);
   /**
    * This method and the next both call /UPU, each sending a single field, so one call updates
    * either user_sign or photo_list_update, never both.
    */
   @GET("/UPU")
   USER_PROFILE_update.Response USER_PROFILE_update_sign(@Query("user_sign")String user_sign);
   @GET("/UPU")
   USER_PROFILE_update.Response USER_PROFILE_update_photo(@Query("photo_list_update")String photo_list_update);
}
