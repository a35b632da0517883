/*
 * Tests the app's start, sign-in and certification. Each test sets the signed-in user or the adult
 * flag on HMSAgent.Game before calling Comm, then checks the log lines and the screens that Comm
 * started.
 */
package com.velritra.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.openalliance.ad.inter.HiAd;
import com.velritra.KdTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The app's start, the game's sign-in through Comm, and the real-name certification. */
public class AccountTest extends AppTestBase {

    @Test
    public void appStartLoadsTheConfigAndInitialisesHmsAndAds() {
        // The value comes from the test's assets config.json, which proves loadConfig ran before
        // Comm.appInit.
        assertEquals("sample_video_slot", KdTool.c.get("huawei_video_pos_id"));
        assertEquals("", KdTool.c.get("huawei_key_pay_pri"));
        assertSame(app, HMSAgent.application);
        assertTrue(HiAd.getInstance(app).logEnabled);
    }

    @Test
    public void unityInitConnectsChecksForUpdateThenSignsInAndChecksTheSign() {
        // The third value, 1, is what lets sign-in go on to the sign check; the next test's 0 gets
        // no check.
        HMSAgent.Game.signedInUser = new GameUserData("玩家", "p1", 1, 12);
        startGame();
        assertTrue(logged("[HMS] connect end:0"));
        assertTrue(logged("[HMS] check app update rst:0"));
        assertTrue(logged("game login: onResult: retCode=0  user=玩家|p1|1|12"));
        assertTrue(logged("game login check sign: onResult: retCode=-1"));
        assertTrue(HMSAgent.Game.floatWindowShown);
    }

    @Test
    public void anUncertifiedPlayerOrNoPlayerGetsNoSignCheck() {
        HMSAgent.Game.signedInUser = new GameUserData("玩家", "p1", 0, 12);
        startGame();
        // A second start with no signed-in user must end with the NOT_SIGNED_IN code.
        HMSAgent.Game.signedInUser = null;
        startGame();
        assertTrue(logged("game login: onResult: retCode=" + HMSAgent.Game.NOT_SIGNED_IN));
        // Neither start, uncertified or without a player, may reach the sign check.
        assertFalse(logged("game login check sign"));
    }

    @Test
    public void certificationInfoAndScreen() {
        Activity game = startGame();
        Comm.getCertificationInfo();
        assertTrue(logged("is CertificateAdult:false"));
        HMSAgent.Game.adult = true;
        Comm.getCertificationInfo();
        assertTrue(logged("is CertificateAdult:true"));

        // The certification screen must be started for a result with request code 1000 and the
        // certification action.
        Comm.getCtfIntentByAgent();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        assertEquals(HMSAgent.Game.CERTIFICATION_ACTION, started.intent.getAction());
    }
}
