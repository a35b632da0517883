/*
 * Decides at startup whether to show the protocol screen, a splash ad or nothing, and moves on
 * through jump(), which opens LogoActivity and finishes this screen. loadAd checks launch
 * permissions and agreement first, then the ad switch, multi-window mode and ad availability, and
 * jumps early when any of them fails. Otherwise it configures the PPSSplashView, starts loading
 * and arms a 10 second timeout on timeoutHandler. The shared hasPaused flag lets jump act only
 * once while the screen is visible. onStop sets the flag and cancels the timeout, while onRestart
 * clears it and jumps at once.
 */
package com.velritra.huawei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.velritra.KdTool;
import com.velritra.huawei.protocol.ProtocolActivity;
import com.velritra.huawei.util.PermissionUtil;
import com.velritra.huawei.util.SharedInfoService;
import com.velritra.huawei.util.UiHelper;
import com.tiandou.jbfc.huawei.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    /**
     * Passed to the slot builder's setTest and kept false here.
     */
    private static final boolean isTest = false;

    /**
     * Passed unchanged to setDeviceType on the ad slot.
     */
    private int deviceType = 4;
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * 10 * 1000 = 10000 ms pass before the timeout message fires.
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    /**
     * Timeout fallback that jumps only if this window has focus. Without focus the message is
     * dropped and nothing re-arms it, leaving onAdDismissed or onRestart to move on.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果应用内有使用android.support.v7.app.AppCompatActivity作为父类并使用对应的 Theme库，移除如下代码。
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 半透明导航栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Locking keeps the current orientation, so the landscape or portrait value read in loadAd
        // still matches the screen while the ad shows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        loadAd();
    }

    private void loadAd() {
        String splashID = KdTool.c.get("huawei_splash_pos_id").toString();
        KdTool.logi("===> [SPLASH] loadAd:" + splashID);
        SharedInfoService shareInfoService = SharedInfoService.getInstance(this);
        //如果是从桌面图标启动
        if (getIntent().getAction() != null) {
            boolean hasPermissions = PermissionUtil.verifyPermissions(SplashActivity.this, PermissionUtil.PERMISSIONS);
            if (!hasPermissions
                    || !shareInfoService.getIsAgreeProtocol()) {
                //跳转协议页面
                Intent intent = new Intent(SplashActivity.this, ProtocolActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        }
        // With ads off or no slot id, jump happens before any layout is set.
        if (!KdTool.AD_OPEN || splashID == null || splashID.equals("")) {
            KdTool.logi("====> No SplashAd!!!");
            jump();
            return;
        }
        // The layout must be set before the findViewById calls below, which look up the splash
        // view and logo in it.
        setContentView(R.layout.activity_splash);
        // 多窗口模式下为了避免黑屏，直接跳转到下一页面
        if (isMultiWin()) {
            jump();
            return;
        }

        //启用开屏个性化展示功能
        HiAd.getInstance(this).enableUserInfo(true);
        // 横屏为0，竖屏为1
        orientation = (UiHelper.isLandscape(this)) ? 0 : 1;
        // 设置媒体广告位ID
        List<String> adIds = new ArrayList<>(1);
        adIds.add(splashID);

        AdSlotParam.Builder slotParamBuilder = new AdSlotParam.Builder();
        slotParamBuilder.setAdIds(adIds).setTest(isTest)
                .setDeviceType(deviceType).setOrientation(orientation);

        // Sets a default slogan time of 2000 ms before the availability check and the load.
        HiAdSplash.getInstance(this).setSloganDefTime(2000);

        // 判断广告可用性，如果为false，则不展示Splash广告并跳转主页面
        if (!HiAdSplash.getInstance(this).isAvailable(slotParamBuilder.build())) {
            jump();
            return;
        }

        PPSSplashView splashAdView = findViewById(R.id.splash_ad_view);
        // set AdSlotParam
        splashAdView.setAdSlotParam(slotParamBuilder.build());
        // set slogan
        splashAdView.setSloganResId(R.drawable.default_slogan);
        // set logo view
        splashAdView.setLogo(findViewById(R.id.logo));
        // set logo
        splashAdView.setLogoResId(R.drawable.app_icon);
        splashAdView.setMediaNameResId(R.string.app_name);

        // set userlistner
        splashAdView.setAdListener(new AdListener() {

            // you can do sth after ad is loaded successfully
            @Override
            public void onAdLoaded() {
                KdTool.logi("===> [SPLASH] onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A load failure only logs. In that case the 10 second timeout armed after loadAd
                // is what moves on.
                KdTool.logi("===> [SPLASH] onAdFailedToLoad" + errorCode);
            }

            // countdown has been end, it is time to go to main activity
            @Override
            public void onAdDismissed() {
                KdTool.logi("===> [SPLASH] onAdDismissed");
                jump();
            }
        });

        // load ad
        splashAdView.loadAd();

        // Removing first leaves at most one pending timeout message.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    /**
     * Guards jump. It is true after the first jump or while stopped, so the timeout, dismissal and
     * config-change paths cannot start LogoActivity twice or while stopped.
     */
    private boolean hasPaused = false;

    /**
     * 跳转至主界面
     */
    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
            KdTool.logi("===> [SPLASH] jump");
            // start logo activity
            startActivity(new Intent(this, LogoActivity.class));
            // finish current
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 如果在多窗口模式下触发配置变更，直接跳转主页
        if (isMultiWin()) {
            jump();
            return;
        }

    }

    @Override
    protected void onStop() {
        KdTool.logi("===> [SPLASH] onStop");
        // Cancelling here means the timeout cannot fire while the screen is stopped.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KdTool.logi("===> [SPLASH] onRestart");
        // Clearing the flag and then jumping means a return to this screen skips the ad and goes
        // straight to LogoActivity.
        hasPaused = false;
        jump();
    }

    /**
     * 多窗口模式下为了避免黑屏，直接跳转下一页面
     */
    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        // isInMultiWindowMode exists only from API 24, so older devices always report false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (isInMultiWindowMode()) {
                return true;
            }
        }
        return false;
    }


}
