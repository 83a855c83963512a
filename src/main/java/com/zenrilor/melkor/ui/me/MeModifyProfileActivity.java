/*
 * Shows the signed-in user's profile and lets them change the avatar, photo wall, nickname,
 * signature and password, or bind Weibo and WeChat accounts. onCreate loads the shared user and
 * calls showInfo, which fills the views and builds the photo list once. An image pick runs through
 * chained request codes: the picker (4 avatar, 5 wall) leads to a crop (6, 7), and the crop result
 * comes back to onActivityResult. A new avatar uploads at once. Wall photos collect in photoList
 * until the save button, shown only while the list reports a change, uploads the new ones and then
 * sends the full id list.
 */
package com.zenrilor.melkor.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.model.USER_PROFILE_info;
import com.zenrilor.melkor.model.USER_PROFILE_update;
import com.zenrilor.melkor.model.UserInfo;
import com.zenrilor.melkor.network.USER_PROFILE_update_photo_Request;
import com.zenrilor.melkor.ui.Nav;
import com.zenrilor.melkor.ui.control.PhotoPicker;
import com.zenrilor.melkor.ui.control.PhotoWallEditor;
import com.zenrilor.melkor.ui.view.MelkorCustomTitleActivity;
import com.zenrilor.melkor.ui.view.photoview.HackyViewPager;
import com.zenrilor.melkor.upload.MelkorUploader;
import com.zenrilor.melkor.upload.Photo;
import com.zenrilor.melkor.upload.PhotoList;
import com.zenrilor.melkor.upload.UploadType;
import com.zenrilor.melkor.util.UniversalImageloaderHelper;
import com.zenrilor.orc.john.account.login.LoginInfo;
import com.zenrilor.orc.john.account.login.LoginMode;
import com.zenrilor.orc.john.account.login.WeiboLoginMode;
import com.zenrilor.orc.john.account.login.WeixinLoginMode;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.model.UPLOAD_avatar;
import com.zenrilor.orc.john.ui.LoadingToggle;
import com.zenrilor.orc.retrofitspice.StopLoadingStrategy;
import com.zenrilor.orc.retrofitspice.UiTaskListener;
import com.zenrilor.orc.upload.JohnUploadHelper;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.PreferenceUtil;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MeModifyProfileActivity extends MelkorCustomTitleActivity implements PhotoList.OnListChangeListener, LoginMode.LoginOwner {

    public static String TAG = MeModifyProfileActivity.class.getSimpleName();

    @InjectView(R.id.avatar_img)
    ImageView avatar_img;
    @InjectView(R.id.vip_sign_img)
    View vip_sign_img;
    @InjectView(R.id.vip_frame_img)
    View vip_frame_img;
    @InjectView(R.id.name_txt)
    TextView name_txt;
    @InjectView(R.id.phone_txt)
    TextView phone_txt;
    @InjectView(R.id.weibo_bind_txt)
    TextView weibo_bind_txt;
    @InjectView(R.id.weibo_img)
    ImageView weibo_img;
    @InjectView(R.id.weixin_bind_txt)
    TextView weixin_bind_txt;
    @InjectView(R.id.weixin_img)
    ImageView weixin_img;

    @InjectView(R.id.preview_parent)
    View preview_parent;
    @InjectView(R.id.preview_pager)
    HackyViewPager preview_pager;
    @InjectView(R.id.photo_wall_editor)
    PhotoWallEditor photo_wall_editor;
    @InjectView(R.id.add_img_btn)
    View add_img_btn;

    /**
     * Request code for the nickname and signature editors. An OK result reloads the shared user
     * and redraws. The other request codes (3 to 7) appear as literals.
     */
    private static final int REQUEST_MODIFY = 101;
    /**
     * Default passed to the "upload_avatar_width" config lookup. The result is used as both the
     * crop width and height.
     */
    private static final int DEFAULT_AVATAR_WIDTH = 250;

    private MelkorUploader uploader;
    /**
     * Wall photos in display order. Photos loaded from the profile carry server ids, and locally
     * added ones get theirs after upload in onClickRightButton.
     */
    private PhotoList photoList = new PhotoList();
    /**
     * Keeps initPhotos to a single run. showInfo runs again after REQUEST_MODIFY and would
     * otherwise append every photo a second time.
     */
    private boolean photosLoaded;

    private UserInfo user;

    /**
     * The title bar's right button acts as the save button for the photo wall.
     */
    TextView right_btn;
    private PhotoPicker photoPicker;

    /**
     * Created in showInfo only for an account that is not yet bound, and null otherwise; onDestroy
     * recycles whichever exist.
     */
    private WeixinLoginMode weixinLoginMode;
    private WeiboLoginMode weiboLoginMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_modify_profile);
        // May be null, in which case showInfo finishes the screen.
        user = MelkorUser.getSharedUser();

        right_btn = getRightButtonView();
        right_btn.setText(R.string.save_galary);
        // Hidden until onPhotoListChanged(true) reports an unsaved change.
        right_btn.setVisibility(View.GONE);
        uploader = new MelkorUploader(getMelkorSpiceMgr());
        photoPicker = new PhotoPicker(this);

        // Gives the editor the full-screen pager and its container for previews; finish() closes
        // that container before leaving the screen.
        photo_wall_editor.setPreviewViewPager(preview_pager, preview_parent);

        showInfo();
    }

    /**
     * Fills every view from user, and also runs after a successful nickname or signature edit.
     * Without a user the screen finishes at once.
     */
    private void showInfo() {
        if (user == null) {
            finish();
            return;
        }

        if (EmptyChecker.isNotEmpty(user.getAvatar())) {
            ImageUtil.displayImageAsync(avatar_img, user.getAvatar(), UniversalImageloaderHelper.getCircleTouxiangOption());
        }
        vip_frame_img.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
        vip_sign_img.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);

        // The password row and its divider are hidden when there is no phone, since
        // onClickModifyPassword needs one.
        if (EmptyChecker.isEmpty(user.getPhone())) {
            findViewById(R.id.modify_pwd_row).setVisibility(View.GONE);
            findViewById(R.id.modify_pwd_divider).setVisibility(View.GONE);
        }

        name_txt.setText(user.getUser_name());
        String phoneStr = user.getPhone();
        // Only an 11-character number is masked, keeping the first 3 and last 4 characters:
        // "12345678901" becomes "123****8901". Any other length leaves phone_txt as it was.
        if (phoneStr != null && phoneStr.length() == 11) {
            phone_txt.setText(String.format("%s****%s", phoneStr.substring(0, 3), phoneStr.substring(7)));
        }

        // A bound account gets its coloured icon and the "bound" text. An unbound one gets a login
        // mode for the row click to use.
        if (EmptyChecker.isNotEmpty(user.getWeibo_id())) {
            weibo_img.setImageResource(R.drawable.i_img_weibo);
            weibo_bind_txt.setText(R.string.bind_yes);
        } else {
            weiboLoginMode = new WeiboLoginMode(this, this);
        }

        if (EmptyChecker.isNotEmpty(user.getWeixin_id())) {
            weixin_img.setImageResource(R.drawable.i_img_wechat);
            weixin_bind_txt.setText(R.string.bind_yes);
        } else {
            weixinLoginMode = new WeixinLoginMode(this, this);
        }

        initPhotos();
    }

    /**
     * Pairs the url and id lists by index, so the url list must have at least as many entries as
     * the id list. The listener is attached after the initial fill, and the editor then receives
     * the list.
     */
    private void initPhotos() {
        if (!photosLoaded) {
            photosLoaded = true;
            ArrayList<String> photo_url_list = user.getPhoto_list();
            ArrayList<Integer> photo_id_list = user.getPhoto_id_list();

            if (EmptyChecker.isNotEmpty(photo_id_list)) {
                for (int i = 0; i < photo_id_list.size(); i++) {
                    String url = photo_url_list.get(i);
                    Integer id = photo_id_list.get(i);
                    photoList.add(new Photo(id, url));
                }
            }
            photoList.setOnListChangeListener(this);
            photo_wall_editor.init(getWindow().getDecorView(), photoList);
        }
    }

    @OnClick(R.id.add_img_btn)
    void on_click_add_img_btn(View v) {
        // Request code 5 returns through onActivityResult, which crops the image with code 7 for
        // the wall.
        photoPicker.show(5);
    }

    @OnClick(R.id.weibo_row)
    void on_click_weibo_row(View v) {
        // Acts only while Weibo is unbound, the case in which showInfo created weiboLoginMode;
        // onLoginSuccess then marks the row bound.
        if (EmptyChecker.isEmpty(user.getWeibo_id())) {
            weiboLoginMode.performLogin(v);
        }
    }

    @OnClick(R.id.weixin_row)
    void on_click_weixin_row(View v) {
        if (EmptyChecker.isEmpty(user.getWeixin_id())) {
            weixinLoginMode.performLogin(v);
        }
    }

    @OnClick(R.id.avatar_row)
    void on_click_avatar_row(View v) {
        // Request code 4 comes back as a crop with code 6 for the avatar.
        photoPicker.show(4);
    }

    /**
     * Picks the editor from the clicked row's id and starts it with REQUEST_MODIFY so an OK result
     * re-reads the profile. An unknown id shows a toast and starts nothing.
     */
    @OnClick({R.id.nickname_row, R.id.modify_sign_row})
    void onClickModify(View view) {
        Class<?> targetClass;
        switch (view.getId()) {
            case R.id.nickname_row:
                targetClass = MeModifyUserNameActivity.class;
                break;
            case R.id.modify_sign_row:
                targetClass = MeModifySignActivity.class;
                break;
            default:
                UIUtil.toastShort("尚未定义此点击事件");
                return;
        }
        Intent intent = new Intent(this, targetClass);
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    @OnClick(R.id.modify_pwd_row)
    void onClickModifyPassword() {
        if (EmptyChecker.isNotEmpty(user.getPhone())) {
            Intent intent = new Intent("com.zenrilor.melkor.ACTION_RESET_PASSWORD");
            intent.putExtra("phone", user.getPhone());
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Sends the ids of all wall photos in list order. On success it hides the save button and
     * resets the list's hash stamp, so later edits count as changes against the saved state. It
     * then writes the list into the user and its cache.
     */
    private void requestUpdatePhoto() {
        getMelkorSpiceMgr().execute(new USER_PROFILE_update_photo_Request(photoList.getPhotoIdListStr()), new UiTaskListener<USER_PROFILE_update.Response>(this, this) {
            @Override
            protected void onResponseCorrect(USER_PROFILE_update.Response response) {
                onPhotoListChanged(false);
                photoList.resetHashStamp();
                UIUtil.toastShort(R.string.msg_upload_photo_success);
                user.updatePhotoList(photoList);
                user.updateCache(getMelkorSpiceMgr());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result is dropped here, including cancelled picks and crops and results
        // meant for the Weibo login.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_MODIFY:
                // Re-reads the shared user, which the editor screen may have changed. photosLoaded
                // stops showInfo from reloading the photos.
                UserInfo userInfo = MelkorUser.getSharedUser();
                if (userInfo != null) {
                    user = userInfo;
                    showInfo();
                }
                break;
            // photo picked for the photo wall
            case 5:
                // A pick for the wall goes on to a crop whose result returns as code 7.
                Uri photoUri = decodeUriFromIntent(data);
                cropImage(photoUri, 7);
                break;
            // photo picked for the avatar
            case 4:
                Uri avatarUri = decodeUriFromIntent(data);
                cropImage(avatarUri, 6);
                break;
            // password was reset
            case 3:
                Nav.logout(this);
                break;
            // cropped photo for the photo wall
            case 7:
                if (data != null) {
                    // The cropped image's URI string becomes a new local Photo. It joins photoList
                    // through the editor and waits there until the next save.
                    String localFileUri = data.getDataString();
                    Photo photo = new Photo(localFileUri);
                    photo_wall_editor.addPhoto(photo);
                }
                break;
            // cropped avatar
            case 6:
                if (data != null) {
                    // A cropped avatar is shown and uploaded at once, without waiting for the save
                    // button.
                    String localFileUri = data.getDataString();
                    Photo photo = new Photo(localFileUri);
                    updateAvatar(photo);
                }
                break;
            default:
                // Any other request code is passed to the Weibo login mode.
                weiboLoginMode.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the picked image's URI. When the result carries no data, it builds a file URI from
     * the name stored under the "screenshot" preference in a fixed cache directory.
     */
    private Uri decodeUriFromIntent(Intent data) {
        Uri uri;
        if (data != null) {
            uri = data.getData();
        } else {
            String fileName = PreferenceUtil.get("screenshot", "");
            File mFile = new File("/sdcard/melkor/huainanhaiCache/", fileName);
            uri = Uri.fromFile(mFile);
        }
        return uri;
    }

    /**
     * Sets the crop shape from the request code, which is also the code the crop result returns
     * under. Code 6 gives a square whose side comes from config, and code 7 gives 8:5 at full
     * screen width. A 1080-pixel-wide screen gives 1080 × 5 / 8 = 675 pixels of height. Any other
     * code returns without starting a crop. With "return-data" false, the result arrives as a URI
     * in the returned intent, where onActivityResult reads it with getDataString.
     */
    public void cropImage(Uri uri, int requestCode) {
        int aspectX = 0;
        int aspectY = 0;
        int outputX = 0;
        int outputY = 0;
        if (requestCode == 6) {
            aspectX = aspectY = 1;
            outputX = outputY = JohnUser.getSharedUser().safeFindConfigBaseInt("upload_avatar_width", DEFAULT_AVATAR_WIDTH);
        } else if (requestCode == 7) {
            aspectX = 8;
            aspectY = 5;
            outputX = UIUtil.getScreenDimen(this)[0];
            outputY = outputX * aspectY / aspectX;
        } else {
            return;
        }
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*").
                putExtra("crop", "true").
                putExtra("aspectX", aspectX).
                putExtra("aspectY", aspectY).
                putExtra("outputX", outputX).
                putExtra("outputY", outputY).
                putExtra("outputFormat", "JPEG").
                putExtra("noFaceDetection", true).
                putExtra("return-data", false);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Loading starts and the new avatar is shown from its local URI before the upload begins.
     * Loading ends when the later profile reload finishes or the upload fails.
     */
    private void updateAvatar(Photo photo) {
        showLoading(true);
        ImageUtil.displayImageAsync(avatar_img, photo.getUri(), UniversalImageloaderHelper.getCircleTouxiangOption());
        requestUpdateAvatar(photo);
    }

    private void requestUpdateAvatar(final Photo photo) {
        // After the upload succeeds, the profile is fetched again with StopOnFinish so loading
        // ends when that request finishes. The refreshed shared user then replaces user, gets the
        // uploaded URL as its avatar and is written to the cache.
        JohnUploadHelper.upload_avatar(getJohnSpiceMgr(), photo.getLocalPath(), new TaskCallback<UPLOAD_avatar>() {
            @Override
            public void onSuccess(final UPLOAD_avatar upload_avatar) {
                MelkorUser.initUser(getMelkorSpiceMgr(), true, new UiTaskListener<USER_PROFILE_info.Response>(MeModifyProfileActivity.this, MeModifyProfileActivity.this, StopLoadingStrategy.StopOnFinish) {
                    @Override
                    protected void onResponseCorrect(USER_PROFILE_info.Response response) {
                        user = MelkorUser.getSharedUser();
                        user.setAvatar(upload_avatar.getUrl());
                        user.updateCache(getMelkorSpiceMgr());
                        UIUtil.toastShort(R.string.msg_upload_avatar_success);
                    }
                });
            }

            @Override
            public void onFailed(Exception e, int i, Object... objects) {
                UIUtil.toastShort(R.string.error_upload_avatar_failed);
                showLoading(false);
            }
        });
    }

    @Override
    public void onClickRightButton(View view) {
        showLoading(true);
        final List<Photo> newPhotos = photoList.getNewPhotos();
        if (EmptyChecker.isNotEmpty(newPhotos)) {
            // Local paths are collected in newPhotos order. onSuccess assumes the uploaded list
            // keeps that order and copies ids by index, so uploaded[0]'s id goes to newPhotos[0].
            ArrayList<String> pathList = new ArrayList<String>(newPhotos.size());
            for (Photo p : newPhotos) {
                pathList.add(p.getLocalPath());
            }
            uploader.upload(UploadType.user_profile_photo, pathList, new TaskCallback<PhotoList>() {
                @Override
                public void onSuccess(PhotoList uploaded) {
                    for (int i = 0; i < uploaded.size(); i++) {
                        newPhotos.get(i).setId(uploaded.get(i).getId());
                    }
                    // Once every new photo has an id, the full id list can be sent.
                    requestUpdatePhoto();
                }

                @Override
                public void onFailed(Exception e, int i, Object... objects) {
                    // On failure only loading ends, so the save button stays visible and can be
                    // pressed again.
                    showLoading(false);
                }
            });
        } else {
            // With no new photos to upload, the changed id list is sent directly.
            requestUpdatePhoto();
        }
    }

    @Override
    public void showLoading(boolean show) {
        super.showLoading(show);
        right_btn.setEnabled(!show);
        add_img_btn.setEnabled(!show);
    }

    @Override
    public void finish() {
        if (preview_parent.getVisibility() == View.VISIBLE) {
            preview_parent.setVisibility(View.GONE);
        } else {
            super.finish();
        }
    }

    @Override
    public Activity getLoginActivity() {
        return this;
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        switch (loginInfo.getLoginMode()) {
            case weibo:
                weibo_img.setImageResource(R.drawable.i_img_weibo);
                weibo_bind_txt.setText(R.string.bind_yes);
                MelkorUser.getSharedUser().setWeibo_id(loginInfo.getId());
                break;
            case weixin:
                weixin_img.setImageResource(R.drawable.i_img_wechat);
                weixin_bind_txt.setText(R.string.bind_yes);
                MelkorUser.getSharedUser().setWeixin_id(loginInfo.getId());
                break;
        }
    }

    @Override
    public LoadingToggle getLoadingToggle() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the login modes that showInfo created are recycled.
        if (weixinLoginMode != null) {
            weixinLoginMode.recycle();
        }
        if (weiboLoginMode != null) {
            weiboLoginMode.recycle();
        }
    }

    @Override
    public void onPhotoListChanged(boolean change) {
        // true shows the save button and false hides it, which requestUpdatePhoto relies on after
        // a save.
        right_btn.setVisibility(change ? View.VISIBLE : View.GONE);
    }
}
