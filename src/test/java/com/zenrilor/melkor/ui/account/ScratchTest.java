package com.zenrilor.melkor.ui.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenrilor.melkor.AppStart;
import com.zenrilor.melkor.R;
import com.zenrilor.melkor.ServerSupport;
import com.zenrilor.melkor.ui.MainActivity;
import com.zenrilor.melkor.wxapi.WXEntryActivity;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    @Test
    public void avatar() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.zenrilor.orc.john.network.JohnService.setDEBUG(true);
        com.zenrilor.orc.john.network.JohnService.BASE_DOMAIN = "127.0.0.1:8099";
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final java.io.File f = new java.io.File(com.zenrilor.orc.util.FileUtil.getProtectDir(com.zenrilor.orc.util.FileUtil.FileType.image), "AVATAR");
        final Object[] res = new Object[1];
        com.zenrilor.orc.util.ImageUtil.saveUrlImageAsPNG("https://api.backend.example/img/splash", f, new com.zenrilor.orc.util.generic.TaskCallback<java.io.File>() {
            public void onSuccess(java.io.File file) { res[0] = "ok " + file.length(); }
            public void onFailed(Exception e, int code, Object... extra) { res[0] = "fail " + code + " " + java.util.Arrays.toString(extra) + e; if (extra.length > 2) System.out.println(((com.nostra13.universalimageloader.core.assist.FailReason) extra[2]).getCause()); }
        });
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return res[0] != null; } }, 10000);
        System.out.println("save: " + res[0]);
        JohnUser.getSharedUser().setLoginInfo(com.zenrilor.melkor.ui.me.MeJobsTest.newUser("upl"));
        res[0] = null;
        com.zenrilor.orc.john.network.JohnService.setDEBUG(true); System.out.println("sess " + JohnUser.getSharedUser().getSessionID() + " " + com.zenrilor.orc.john.network.JohnService.getSessionID() + " " + com.zenrilor.orc.john.network.JohnService.getLoginUserID());
        com.zenrilor.orc.upload.JohnUploadHelper.upload_avatar(login.getJohnSpiceMgr(), f.getPath(), new com.zenrilor.orc.util.generic.TaskCallback<com.zenrilor.orc.john.model.UPLOAD_avatar>() {
            public void onSuccess(com.zenrilor.orc.john.model.UPLOAD_avatar a) { res[0] = "ok " + a.getUrl(); }
            public void onFailed(Exception e, int code, Object... extra) { res[0] = "fail " + code + " " + (extra.length > 0 ? com.zenrilor.orc.retrofitspice.BaseResponse.ObjectToJSONString(extra[0]) : -9) + e + " " + com.zenrilor.orc.john.network.JohnService.BASE_DOMAIN + " " + Thread.currentThread();  }
        });
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return res[0] != null; } }, 10000);
        System.out.println("upload: " + res[0]);
        final Object[] r2 = new Object[1];
        login.getJohnSpiceMgr().execute(new com.zenrilor.orc.john.network.ACCOUNT_set_user_name_Request("newname"), new com.octo.android.robospice.request.listener.RequestListener<com.zenrilor.orc.john.model.ACCOUNT_set_user_name.Response>() {
            public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException e) { r2[0] = e; }
            public void onRequestSuccess(com.zenrilor.orc.john.model.ACCOUNT_set_user_name.Response r) { r2[0] = com.zenrilor.orc.retrofitspice.BaseResponse.ObjectToJSONString(r); }
        });
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return r2[0] != null; } }, 10000);
        System.out.println("asn: " + r2[0]);
    }
    @Test
    public void wechat() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        JohnUser.getSharedUser().setLoginInfo(null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppStart.screenshot(login, "login");
        login.findViewById(R.id.weixin_view).performClick();
        final Intent[] next = new Intent[1];
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); return next[0] != null; } }, 5000);
        System.out.println("started " + next[0]);
        Robolectric.buildActivity(WXEntryActivity.class, next[0]).setup();
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return login.isFinishing(); } }, 10000);
        System.out.println("finishing " + login.isFinishing() + " result " + shadowOf(login).getResultCode() + " user " + JohnUser.getSharedUser().getUserID() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("last " + PreferenceUtil.get("lastLoginInfo", ""));
    }
    @Test
    public void weibo() throws Exception {
        ServerSupport.startServer();
        ServerSupport.bindSpiceServices();
        JohnUser.getSharedUser().setLoginInfo(null);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weibo_view).performClick();
        ServerSupport.idleUntil(new ServerSupport.Condition() { public boolean holds() { return login.isFinishing(); } }, 10000);
        System.out.println("finishing " + login.isFinishing() + " result " + shadowOf(login).getResultCode() + " user " + JohnUser.getSharedUser().getUserID() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("last " + PreferenceUtil.get("lastLoginInfo", ""));
        final LoginActivity login2 = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppStart.screenshot(login2, "lastmode");
        System.out.println("login2 shows " + AppStart.visibleTexts(login2.getWindow().getDecorView()));
    }
}
