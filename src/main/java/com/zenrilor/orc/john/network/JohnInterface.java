/*
 * Declares each John account call as a Retrofit 1 method. The annotation gives the HTTP verb and
 * path, each @Query argument becomes one query field, and the return type is the model's Response
 * envelope that Jackson fills. Request classes call these methods through getService() in
 * loadDataFromNetwork. In Retrofit 1 a null @Query value is left out of the URL, so a caller can
 * drop an optional field by passing null.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_get_checksum;
import com.zenrilor.orc.john.model.ACCOUNT_info;
import com.zenrilor.orc.john.model.ACCOUNT_login;
import com.zenrilor.orc.john.model.ACCOUNT_logout;
import com.zenrilor.orc.john.model.ACCOUNT_register_with_oauth;
import com.zenrilor.orc.john.model.ACCOUNT_register_with_phone_no;
import com.zenrilor.orc.john.model.ACCOUNT_reset_easemob_salt;
import com.zenrilor.orc.john.model.ACCOUNT_set_user_name;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.COOPERATE_connect_callback;
import com.zenrilor.orc.john.model.COOPERATE_unbind;
import com.zenrilor.orc.john.model.EASEMOB_report;
import com.zenrilor.orc.john.model.EASEMOB_reset_password;
import com.zenrilor.orc.john.model.MOBILE_send_mobile_code;
import com.zenrilor.orc.john.model.MOBILE_use_mobile_code;
import com.zenrilor.orc.john.model.UPLOAD_avatar;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Retrofit endpoint table for the John account API. Paths are short codes that JohnService can
 * swap for a path from the loaded config; query names are the request field names. JohnService
 * adds phone_sn, session_id and login_user_id to every call.
 */
public interface JohnInterface {
    /**
     * The answer's data holds a single checksum string, while the call itself sends the account
     * name and device serial.
     */
    @GET("/AGC")
    ACCOUNT_get_checksum.Response ACCOUNT_get_checksum(@Query("account_name") String account_name, @Query("phone_sn") String phone_sn);

    @GET("/AIF")
    ACCOUNT_info.Response ACCOUNT_info(@Query("project_name") String project_name);

    /**
     * Carries the password and a checksum as plain query fields of a GET.
     */
    @GET("/ALI")
    ACCOUNT_login.Response ACCOUNT_login(@Query("account_name") String account_name, @Query("phone_sn") String phone_sn, @Query("user_password") String user_password, @Query("checksum") String checksum);

    /**
     * Takes no arguments, so the only thing saying which session to end is what is added to every
     * call.
     */
    @GET("/ALO")
    ACCOUNT_logout.Response ACCOUNT_logout();

    /**
     * seq_id is a long, which Retrofit writes as its decimal text.
     */
    @GET("/ARO")
    ACCOUNT_register_with_oauth.Response ACCOUNT_register_with_oauth(@Query("user_name") String user_name, @Query("access_token") String access_token, @Query("seq_id") long seq_id);

    /**
     * Parameter order is the order ACCOUNT_register_with_phone_no_Request passes its fields.
     */
    @GET("/ARP")
    ACCOUNT_register_with_phone_no.Response ACCOUNT_register_with_phone_no(@Query("user_name") String user_name, @Query("user_salt") String user_salt, @Query("user_password") String user_password, @Query("phone_no") String phone_no, @Query("mobile_code") String mobile_code);

    @GET("/ARS")
    ACCOUNT_reset_easemob_salt.Response ACCOUNT_reset_easemob_salt();

    @GET("/ASN")
    ACCOUNT_set_user_name.Response ACCOUNT_set_user_name(@Query("user_name") String user_name);

    /**
     * front_type is an int, which Retrofit writes as decimal text. The answer is the config that
     * JohnUser.safeSetConfigLoad stores.
     */
    @GET("/CFL")
    CONFIG_load.Response CONFIG_load(@Query("phone_sn") String phone_sn, @Query("version") String version, @Query("project_name") String project_name, @Query("front_type") int front_type);

    /**
     * bind is "true" or "false"; a null wechat_unionid is left out.
     */
    @GET("/CCB")
    COOPERATE_connect_callback.Response COOPERATE_connect_callback(@Query("state") String state, @Query("code") String code, @Query("access_token") String access_token, @Query("bind") String bind, @Query("wechat_unionid") String wechat_unionid);

    /**
     * Takes only the state, with none of the code or token fields that CCB uses.
     */
    @GET("/CUB")
    COOPERATE_unbind.Response COOPERATE_unbind(@Query("state") String state);

    /**
     * Passes phone_sn explicitly as well, alongside the fields added to every call.
     */
    @GET("/EMR")
    EASEMOB_report.Response EASEMOB_report(@Query("error_code") String error_code, @Query("description") String description, @Query("phone_sn") String phone_sn, @Query("app_name") String app_name);

    @GET("/EMP")
    EASEMOB_reset_password.Response EASEMOB_reset_password();

    /**
     * mobile_code_next names what the code will later be used for, and MUC repeats it when the
     * code is used.
     */
    @GET("/MSC")
    MOBILE_send_mobile_code.Response MOBILE_send_mobile_code(@Query("phone_no") String phone_no, @Query("phone_sn") String phone_sn, @Query("mobile_code_next") String mobile_code_next);

    /**
     * Parameter order is the order MOBILE_use_mobile_code_Request passes its fields.
     */
    @GET("/MUC")
    MOBILE_use_mobile_code.Response MOBILE_use_mobile_code(@Query("user_salt") String user_salt, @Query("user_password") String user_password, @Query("phone_no") String phone_no, @Query("mobile_code") String mobile_code, @Query("mobile_code_next") String mobile_code_next);

    /**
     * Sends the image as the multipart field "file".
     */
    @Multipart
    @POST("/UPA")
    UPLOAD_avatar.Response UPLOAD_avatar(@Part("file") TypedFile file);
}
