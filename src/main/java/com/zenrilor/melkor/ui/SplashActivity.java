/*
 * Splash screen that shows a cached or bundled image with a logo overlay, then opens MainActivity
 * after a fixed delay. Meanwhile a background thread loads the app configuration: from a file
 * saved by an earlier launch or, failing that, from a bundled raw resource. It installs that
 * config on the shared JohnUser and MelkorService, then refreshes it from the network. A
 * successful refresh updates the session ID, stores changed splash settings in preferences,
 * downloads changed images and rewrites the file for the next launch. Tapping the image when a URL
 * is stored opens a web page and defers MainActivity until onResume.
 */
package com.zenrilor.melkor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.melkor.R;
import com.zenrilor.melkor.model.MelkorUser;
import com.zenrilor.melkor.network.MelkorService;
import com.zenrilor.melkor.util.SharePreferenceUtil;
import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.CONFIG_load_Request;
import com.zenrilor.orc.john.ui.JohnSpiceActivity;
import com.zenrilor.orc.retrofitspice.BaseResponse;
import com.zenrilor.orc.retrofitspice.BaseSpiceManager;
import com.zenrilor.orc.util.EmptyChecker;
import com.zenrilor.orc.util.FileUtil;
import com.zenrilor.orc.util.GlobalUIHandler;
import com.zenrilor.orc.util.Helper;
import com.zenrilor.orc.util.IOUtils;
import com.zenrilor.orc.util.ImageUtil;
import com.zenrilor.orc.util.JSONUtil;
import com.zenrilor.orc.util.UIUtil;
import com.zenrilor.orc.util.generic.TaskCallback;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class SplashActivity extends JohnSpiceActivity {
    private static final String tag = SplashActivity.class.getSimpleName();
    private static final String KEY_CONFIG_LOAD = "configLoad";
    private SpiceManager melkorSpiceManager;
    /**
     * Set only by a successful network refresh; while it is null, saveConfigLogo does nothing.
     */
    private CONFIG_load configLoad = null;
    private CONFIG_load_Request mConfigLoadRequest;
    @InjectView(R.id.splash_background)
    RelativeLayout mSplashBackGround;
    @InjectView(R.id.splash_image)
    ImageView mSplashImage;
    @InjectView(R.id.splash_logo)
    ImageView mSplashLogo;
    private SharePreferenceUtil mSharePref;
    /**
     * Delay in milliseconds before the timed jump to MainActivity, here 4 seconds.
     */
    private long ImageDisplayTime = 4000;
    /**
     * Makes addview act only once, because the global layout listener fires on every layout pass.
     */
    private boolean addFirst = false;
    /**
     * Set while the web page opened from the splash is showing; startMainActivity does nothing
     * while it is true, and onResume clears it and proceeds.
     */
    private boolean isIntentWeb = false;
    private JohnUser johnUser;
    /** The timed jump to MainActivity, cancelled when the splash leaves before it runs. */
    private Timer mainTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.inject(this);

        mSharePref = new SharePreferenceUtil(this, "splash_melkor");
        // Built once and reused by every reloadConfig. It reads the phone serial before
        // loadPersistent and before the child thread sets a fresh one, so the request carries
        // whatever serial the shared user held at this point.
        mConfigLoadRequest = new CONFIG_load_Request(JohnUser.getSharedUser().getPhoneSN(), "2.1.3", "aman", "1");
        johnUser = JohnUser.getSharedUser();
        johnUser.loadPersistent();
        // Runs on the UI thread before the config thread starts, so the splash uses the
        // preferences saved by an earlier launch.
        loadingLogo();

        // Serial lookup, file reading and raw-resource parsing run off the UI thread.
        new Thread() {
            public void run() {
                initInChildThread(johnUser);
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first because startMainActivity returns without acting while it is
        // set.
        if (isIntentWeb) {
            isIntentWeb = false;
            startMainActivity();
        }
    }

    private void initInChildThread(JohnUser johnUser) {
        johnUser.setPhoneSN(Helper.get_phone_sn());
        initConfigLoad(johnUser);
    }

    private void loadingLogo() {
        final String ImagePath = mSharePref.getSplashImage();
        final String SplashURL = mSharePref.getSplashURL();

        // Falls back to the bundled background when no downloaded image file exists.
        Bitmap bitmap = readLogoImage(ImagePath);
        if (bitmap != null) {
            mSplashImage.setImageBitmap(bitmap);
        } else {
            mSplashImage.setImageResource(R.drawable.logo_background);
        }

        ViewTreeObserver vto = mSplashImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int btWidth = mSplashImage.getMeasuredWidth();
                int btHeight = mSplashImage.getMeasuredHeight();

                // The measured size is only known after layout; addview needs it to position the
                // logo.
                addview(btWidth, btHeight);
            }
        });

        mSplashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored URL the tap does nothing. The URL is the one saved before this
                // launch's refresh.
                if (!TextUtils.isEmpty(SplashURL)) {
                    isIntentWeb = true;
                    startActivity(IntruductionWebActivity.intentFrom(SplashActivity.this, SplashURL, ""));
                }
            }
        });

        // parseColor throws IllegalArgumentException for a string that is not a color, so the
        // stored value must look like "#RRGGBB".
        mSplashBackGround.setBackgroundColor(Color.parseColor(mSharePref.getSplashColor()));
        mSplashImage.setVisibility(View.VISIBLE);
        mSplashLogo.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_scale_in);
        mSplashImage.startAnimation(anim);
        // Kept so that startMainActivity and onDestroy can cancel it.
        mainTimer = GlobalUIHandler.schedule(new Runnable() {
            public void run() {
                startMainActivity();
            }
        }, ImageDisplayTime);
    }

    private void addview(int width, int height) {
        if (!addFirst) {
            addFirst = true;

            String LogoPath = mSharePref.getSplashLogo();
            int LogoX = mSharePref.getSplashXPER();
            int LogoY = mSharePref.getSplashYPER();

            LinearLayout ll = new LinearLayout(this);
            ImageView img = new ImageView(this);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Bitmap btp = readLogoImage(LogoPath);
            // Falls back to the bundled icon when no downloaded logo file exists.
            if (btp == null) btp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_icon);
            int btpWid = btp.getWidth();
            int btpHit = btp.getHeight();

            img.setImageBitmap(btp);
            ll.addView(img);

            // A value of -1 centers the logo: width 1080 and a 200-pixel bitmap give 540 - 100 =
            // 440. Otherwise the value is a percentage placing the logo's top-left corner: 25
            // gives 1080 * 25 / 100 = 270.
            int padLeft = LogoX == -1 ? width / 2 - btpWid / 2 : (int) (width * LogoX / 100.0);
            int padTop = LogoY == -1 ? height / 2 - btpHit / 2 : (int) (height * LogoY / 100.0);
            ll.setPadding(padLeft, padTop, 0, 0);
            ll.setLayoutParams(mLayoutParams);
            addContentView(ll, mLayoutParams);
        }
    }

    private void initConfigLoad(final JohnUser johnUser) {
        // Returns null on any failure, including a missing file on first launch.
        CONFIG_load loadedBefore = readLoaded();
        if (loadedBefore != null) {
            johnUser.safeSetConfigLoad(loadedBefore);
            MelkorService.loadConfigsFromLoadConfig(loadedBefore);
            // 加载最新的启动页资源参数等，网络不畅时不影响后续流程
            reloadConfig();
        } else {
            // Used only when no saved config exists; it returns null if the raw resource cannot be
            // read or parsed.
            CONFIG_load loadOnce = loadInitialConfig();
            johnUser.safeSetConfigLoad(loadOnce);
            MelkorService.loadConfigsFromLoadConfig(loadOnce);
            reloadConfig();
        }
    }

    private CONFIG_load loadInitialConfig() {
        CONFIG_load ret = null;
        InputStream is;
        try {
            is = getResources().openRawResource(R.raw.config_load);
            // The raw resource uses the same response envelope as the server, and only its data
            // part is kept.
            CONFIG_load.Response configLoad = BaseResponse.getGlobalMapper().readValue(is, CONFIG_load.Response.class);
            ret = configLoad.getData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void reloadConfig() {
        // ALWAYS_EXPIRED asks the network each launch; the config read before stays when it fails.
        getSpiceManager().execute(mConfigLoadRequest, mConfigLoadRequest.getCacheKey(), DurationInMillis.ALWAYS_EXPIRED,
                new ConfigLoadRequestListener());
    }

    private CONFIG_load readLoaded() {
        // Same path writeLoaded uses: a file named configLoad in the protected text directory.
        File configLoadFile = new File(FileUtil.getProtectDir(FileUtil.FileType.text), KEY_CONFIG_LOAD);
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        CONFIG_load config_load = null;
        try {
            fis = new FileInputStream(configLoadFile);
            baos = new ByteArrayOutputStream();
            IOUtils.write(baos, fis);
            // Decodes with the platform default charset; writeLoaded encodes with getBytes and the
            // same default, so the two match.
            String configLoadStr = new String(baos.toByteArray());
            config_load = JSONUtil.DEFAULT_JACKSON_MAPPER.readValue(configLoadStr, CONFIG_load.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close_silently(fis, baos);
        }
        return config_load;
    }

    private void writeLoaded(final CONFIG_load config_load) {
        File configLoadFile = new File(FileUtil.getProtectDir(FileUtil.FileType.text), KEY_CONFIG_LOAD);
        FileOutputStream fos = null;
        ByteArrayInputStream bais = null;
        try {
            fos = new FileOutputStream(configLoadFile);
            // Serialized with JSONUtil.toString and read back with Jackson in readLoaded.
            bais = new ByteArrayInputStream(JSONUtil.toString(config_load).getBytes());
            IOUtils.write(fos, bais);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close_silently(fos, bais);
        }
    }

    private void startMainActivity() {
        // While the web page is open, the timer's call is ignored; onResume calls again after the
        // user returns.
        if (!isIntentWeb) {
            // Cancelling keeps the timer from starting a second MainActivity when this call came
            // from onResume.
            mainTimer.cancel();
            startActivity(new Intent(this, com.zenrilor.melkor.ui.MainActivity.class));
            finish();
            // Placed right after startActivity and finish so the fade applies to this transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Created and started lazily, only when a logged-in user is initialized; onDestroy stops it.
     */
    private SpiceManager getMelkorSpiceMgr() {
        if (melkorSpiceManager == null) {
            melkorSpiceManager = new BaseSpiceManager(MelkorService.class);
            melkorSpiceManager.start(this);
        }
        return melkorSpiceManager;
    }

    private void saveConfigLogo() {
        if (configLoad != null) {
            // Each splash setting is written only when it differs from the stored one, and an
            // image is downloaded only when its URL changes. The server's string values must be
            // non-null here, since equalsIgnoreCase is called on them.
            if (!configLoad.getSplash().getImage().equalsIgnoreCase(mSharePref.getSplashImage())) {
                mSharePref.setSplashImage(configLoad.getSplash().getImage());
                writeLogoImage(configLoad.getSplash().getImage());
            }
            if (!configLoad.getSplash().getLogo().equalsIgnoreCase(mSharePref.getSplashLogo())) {
                mSharePref.setSplashLogo(configLoad.getSplash().getLogo());
                writeLogoImage(configLoad.getSplash().getLogo());
            }
            if (configLoad.getSplash().getImage_display_ms() != mSharePref.getImageDisplayTime()) {
                mSharePref.setImageDisplayTime(configLoad.getSplash().getImage_display_ms());
            }
            if (!configLoad.getSplash().getColor().equalsIgnoreCase(mSharePref.getSplashColor())) {
                mSharePref.setSplashColor(configLoad.getSplash().getColor());
            }
            if (!configLoad.getSplash().getSplash_url().equalsIgnoreCase(mSharePref.getSplashURL())) {
                mSharePref.setSplashURL(configLoad.getSplash().getSplash_url());
            }
            if (configLoad.getSplash().getLogo_x_per() != mSharePref.getSplashXPER()) {
                mSharePref.setSplashXPER(configLoad.getSplash().getLogo_x_per());
            }
            if (configLoad.getSplash().getLogo_y_per() != mSharePref.getSplashYPER()) {
                mSharePref.setSplashYPER(configLoad.getSplash().getLogo_y_per());
            }
        }
    }

    private void writeLogoImage(String mImageUrl) {
        // The file name is the URL's last segment including its slash, e.g. ".../a/b.png" gives
        // "/b.png" under the image directory. readLogoImage builds the same name, so the download
        // is found on a later launch.
        String fileName = (EmptyChecker.isEmpty(mImageUrl) ? "" : mImageUrl.substring(mImageUrl.lastIndexOf("/")));
        File mImageFile = new File(FileUtil.getProtectDir(FileUtil.FileType.image), fileName);
        // The download result is ignored; the new image appears only on a later launch, when
        // readLogoImage finds the file.
        ImageUtil.saveUrlImageAsPNG(mImageUrl, mImageFile, new TaskCallback<File>() {
            @Override
            public void onSuccess(File file) {
            }

            @Override
            public void onFailed(Exception e, int errorCode, Object... optionalObjs) {
            }
        });
    }

    private Bitmap readLogoImage(String mImageUrl) {
        String fileName = (EmptyChecker.isEmpty(mImageUrl) ? "" : mImageUrl.substring(mImageUrl.lastIndexOf("/")));
        File mImageFile = new File(FileUtil.getProtectDir(FileUtil.FileType.image), fileName);
        Bitmap bitmap = null;
        // Null when the file has not been downloaded yet.
        if (mImageFile.exists()) bitmap = ImageUtil.parseBitmap(mImageFile.getAbsolutePath());

        return bitmap;
    }

    public class ConfigLoadRequestListener implements RequestListener<CONFIG_load.Response> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
        }

        @Override
        public void onRequestSuccess(CONFIG_load.Response response) {
            if (response.isSuccess()) {
                final String session_id = response.getData().getSession_id();
                johnUser.setSessionID(session_id);

                // Only a logged-in user, one with a positive ID, has their profile initialized,
                // through the lazily created Melkor spice manager.
                if (johnUser.getUserID() > 0) {
                    MelkorUser.initUser(getMelkorSpiceMgr(), false, null);
                }

                // Assigned before saveConfigLogo, which reads this field.
                configLoad = response.getData();
                saveConfigLogo();
                JohnUser.getSharedUser().safeSetConfigLoad(configLoad);
                MelkorService.loadConfigsFromLoadConfig(configLoad);

                // The file write runs off the UI thread and reads the configLoad field when the
                // thread runs.
                new Thread() {
                    public void run() {
                        writeLoaded(configLoad);
                    }
                }.start();
            } else {
                // A non-success status shows the prompt text the config maps to that status.
                UIUtil.toastShort(JohnUser.getSharedUser().safeFindPrompt(response.getStatus()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mainTimer.cancel();
            // Stops the Melkor spice manager only if getMelkorSpiceMgr created it and it is
            // running.
            if (melkorSpiceManager != null && melkorSpiceManager.isStarted()) {
                melkorSpiceManager.shouldStop();
                melkorSpiceManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
