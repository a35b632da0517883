/*
 * Gives each test the Robolectric application and puts back the static state of KdTool, the HMS
 * and ad classes, and Comm's private fields before each test. It also has helpers to start the
 * game, run the main looper, find started screens, and read logs and the latest alert.
 */
package com.velritra.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.velritra.KdTool;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/** The app as Robolectric starts it for each test, with the state that Comm and the stand-ins keep reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Read once when the class loads, so each test can put back the default image URLs after a
     * test replaces them.
     */
    private static final String[] DEFAULT_IMAGE_URLS = NativeAdLoader.imageUrls;

    protected Application app;

    @Before
    public void resetState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static fields keep their values from test to test, so every value a test may change is
        // set back here.
        KdTool.AD_OPEN = true;
        KdTool.setReady("video", false);
        HiAd.noFill = false;
        NativeAdLoader.creativeType = 3;
        NativeAdLoader.imageUrls = DEFAULT_IMAGE_URLS;
        NativeAdLoader.appName = null;
        HMSAgent.Game.signedInUser = null;
        HMSAgent.Game.adult = false;
        UnityPlayer.messages.clear();
        // The private fields are found by name, so renaming one in Comm breaks every test at
        // setup.
        for (String name : new String[] {"rewardAd", "nativeAd", "nativeAdContainer", "mBannerContainer"}) {
            commField(name).set(null, null);
        }
        commField("isLoading").set(null, false);
    }

    /**
     * The fields are static, so callers pass null as the object to set.
     */
    protected static Field commField(String name) throws Exception {
        Field field = Comm.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The Unity player up, and the game's first call into Comm made. */
    protected static Activity startGame() {
        // setup() runs the activity through create, start and resume before Comm gets it.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Comm.unityInit(activity);
        return activity;
    }

    /**
     * Moves the paused main looper's clock forward and runs every task due by then. With 0, only
     * tasks already due run.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen that the app started, passing over the system's own screens. */
    protected Intent nextScreen() {
        // Intents with no component are implicit system screens and are skipped until one names an
        // app class.
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Matches a substring of any message logged so far.
     */
    protected static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    protected static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
