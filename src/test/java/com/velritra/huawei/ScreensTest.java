/*
 * Drives the app's launch screens under Robolectric, from SplashActivity through ProtocolActivity
 * or LogoActivity to UnityPlayerActivity. The helpers start SplashActivity as the home screen
 * would, and can pre-set full consent: stored agreement plus granted PermissionUtil.PERMISSIONS.
 * Each test reads the screens that were started through nextScreen, and moves the clock with idle;
 * both come from AppTestBase. Some tests flip the static switches KdTool.AD_OPEN and HiAd.noFill
 * to steer the splash ad.
 */
package com.velritra.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.tiandou.jbfc.huawei.R;
import com.unity3d.player.UnityPlayerActivity;
import com.velritra.KdTool;
import com.velritra.huawei.protocol.ProtocolActivity;
import com.velritra.huawei.util.PermissionUtil;
import com.velritra.huawei.util.SharedInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The launch: consent, the splash ad and the health notice, up to the Unity player. */
public class ScreensTest extends AppTestBase {

    private static Intent launcherIntent() {
        // MAIN with the LAUNCHER category is the start from the home screen; the splash intent
        // that ProtocolActivity sends back has no action, which the first test checks.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private ActivityController<SplashActivity> launch() {
        // setup() takes the activity through create, start and resume, so any routing done in
        // those callbacks has already run when this returns.
        return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
    }

    private void consent() {
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        // Both steps are needed, since consentWithoutPermissionAsksAgain shows that agreement
        // alone still routes the launch to ProtocolActivity.
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSIONS);
    }

    private ProtocolActivity protocolAfterLaunch() {
        assertTrue(launch().get().isFinishing());
        Intent intent = nextScreen();
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent but does not run that activity, so the test
        // builds ProtocolActivity from that same intent.
        return Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchAgreesThenAsksPermissionsThenReturnsToSplash() {
        ProtocolActivity protocol = protocolAfterLaunch();
        // The positive button of the latest dialog is the agree choice; idle(0) runs the posted
        // work without moving the clock.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());

        ShadowActivity.PermissionsRequest request = shadowOf(protocol).getLastRequestedPermission();
        assertArrayEquals(PermissionUtil.PERMISSIONS, request.requestedPermissions);
        // The shadow only records the permission request, so the test answers it itself with a
        // grant.
        protocol.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent splash = nextScreen();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The null action marks this as the return after consent, not a fresh launcher start.
        assertNull(splash.getAction());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        ProtocolActivity protocol = protocolAfterLaunch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(protocol.isFinishing());
        assertFalse(SharedInfoService.getInstance(app).getIsAgreeProtocol());
        // Disagreeing ends the app without starting any further screen.
        assertNull(nextScreen());
    }

    @Test
    public void consentWithoutPermissionAsksAgain() {
        SharedInfoService.getInstance(app).setIsAgreeProtocol(true);
        // Agreement is stored but no permission is granted, so the checks inside
        // protocolAfterLaunch must still see ProtocolActivity.
        protocolAfterLaunch();
    }

    @Test
    public void splashAdForTheConfiguredSlotThenTheNoticeOnce() {
        consent();
        SplashActivity splash = launch().get();
        PPSSplashView adView = (PPSSplashView) splash.findViewById(R.id.splash_ad_view);
        assertEquals(Collections.singletonList("sample_splash_slot"), adView.getAdSlotParam().getAdIds());
        // Nothing may be started while the ad is still showing.
        assertNull(nextScreen());

        // Moving the clock by the stub ad's AD_MILLIS lets the ad end, which hands off to
        // LogoActivity.
        idle(PPSSplashView.AD_MILLIS);
        assertEquals(LogoActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Another 10000 ms checks that the timeout does not start a second LogoActivity after the
        // ad already did.
        idle(10000);
        assertNull(nextScreen());
    }

    @Test
    public void withoutAnAdTheNoticeComesAtOnce() {
        consent();
        KdTool.AD_OPEN = false;
        launch();
        assertEquals(LogoActivity.class.getName(), nextScreen().getComponent().getClassName());

        KdTool.AD_OPEN = true;
        // With noFill, HiAdSplash.isAvailable answers false, so the notice again comes straight
        // from the launch, with no idle.
        HiAd.noFill = true;
        launch();
        assertEquals(LogoActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void anAdThatNeverEndsTimesOutAfterTenSeconds() {
        consent();
        ActivityController<SplashActivity> controller = launch();
        ((PPSSplashView) controller.get().findViewById(R.id.splash_ad_view)).setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdDismissed() {
            }
        });
        controller.windowFocusChanged(true);
        idle(9900);
        assertNull(nextScreen());
        // 9900 ms then 200 ms more gives 10100 ms, which brackets a 10000 ms timeout.
        idle(200);
        assertEquals(LogoActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void noJumpWhileStoppedAndOneOnRestart() {
        consent();
        ActivityController<SplashActivity> controller = launch().pause().stop();
        // While the activity is stopped, even 10000 ms must not start the notice.
        idle(10000);
        assertNull(nextScreen());
        controller.restart();
        assertEquals(LogoActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Restarting starts exactly one LogoActivity.
        assertNull(nextScreen());
    }

    @Test
    public void noticeLeadsToTheUnityPlayerAfterThreeSeconds() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        ViewGroup content = (ViewGroup) logo.findViewById(android.R.id.content);
        // The first child of the content frame is the layout root, and the root's first child is
        // the notice text.
        TextView notice = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(notice.getText().toString().startsWith("健康游戏忠告"));
        // onKeyDown returns true for back, so the key is consumed and the notice stays up.
        assertTrue(logo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(2900);
        assertNull(nextScreen());
        // 2900 ms then 200 ms more gives 3100 ms, which brackets a 3000 ms delay.
        idle(200);
        Intent player = nextScreen();
        assertEquals(UnityPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Masking leaves out any other flags; both NEW_TASK and CLEAR_TASK must be set, so the
        // player starts a fresh task with nothing below it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                player.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(logo.isFinishing());
    }
}
