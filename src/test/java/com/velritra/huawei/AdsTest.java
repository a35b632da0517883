/*
 * Tests the ads Comm shows for the Unity activity. Each test starts the game, sets layout values
 * in KdTool.c or the creative type and image URLs on NativeAdLoader, calls Comm, then reads the
 * views added to the activity and the log. The shared KdTimer's done callback counts payouts, so a
 * finished video shows up as a rise in paidOut.
 */
package com.velritra.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.tiandou.jbfc.huawei.R;
import com.velritra.KdTimer;
import com.velritra.KdTool;
import com.velritra.MyCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The ads that the game shows through Comm: banner, rewarded video and native. */
public class AdsTest extends AppTestBase {
    /**
     * Counts how many times the timer's done callback ran, which is how a rewarded video's payout
     * is seen.
     */
    private int paidOut = 0;
    private final KdTimer timer = new KdTimer(new MyCallback() {
        public void callback() {
            paidOut++;
        }
    });

    /**
     * Converts dp to pixels the way the layouts do. For example, 300 dp at density 1.5 rounds to
     * 450 px.
     */
    private static int dp(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void initRegistersThePositionsAndPreloadsTheVideo() {
        startGame();
        // Before initAD("video") nothing is preloaded, so this must read "false". isVideoLoad
        // answers as a String.
        assertEquals("false", Comm.isVideoLoad());
        for (String type : new String[] {"video", "native", "nativeB", "banner"}) {
            Comm.initAD(type);
            // Each type's first position id is the config value under "huawei_" + type +
            // "_pos_id".
            assertEquals(KdTool.c.get("huawei_" + type + "_pos_id"), KdTool.getPosId(type, 0));
        }
        assertEquals("true", Comm.isVideoLoad());
    }

    @Test
    public void eachTypeGetsATaskThatShowsItsAd() {
        Activity game = startGame();
        Comm.initAD("banner");
        Comm.createTask("native", timer, null).callback();
        assertEquals("示例广告 sample_native_slot", text(game.getWindow().getDecorView(), R.id.ad_title_tv));
        Comm.createTask("nativeB", timer, null).callback();
        assertEquals("示例广告 sample_nativeB_slot", text(game.getWindow().getDecorView(), R.id.ad_title_tv));
        Comm.createTask("banner", timer, null).callback();
        assertTrue(logged("banner onAdLoaded"));
        Comm.createTask("video", timer, null).callback();
        // The video task must pay out exactly once through the timer's done callback.
        assertEquals(1, paidOut);
        // A type with no task gets null and a logged error.
        assertNull(Comm.createTask("splash", timer, null));
        assertTrue(logged("kdInitsPara ERROR!splash"));
    }

    @Test
    public void bannerTakesTheConfiguredWidthAndMarginsAndCloseStopsIt() throws Exception {
        Activity game = startGame();
        Comm.initAD("banner");
        // 81 is Gravity.BOTTOM (80) | Gravity.CENTER_HORIZONTAL (1). The margins map is keyed by
        // index, and the asserts below read "0" as the left margin and "1" as the top margin.
        KdTool.c.putAll(KdTool.toMap(new JSONObject("{\"banner_align\": 81, \"banner_width\": 300, \"banner_margins\": {\"0\": 4, \"1\": 8}}")));
        // startTimer runs the task at once and then every 30 s, so the banner is in place before
        // the next line.
        timer.startTimer(Comm.createTask("banner", timer, null), 30000);

        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // The banner container is the view added last to the content frame.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        ViewGroup bannerIn = (ViewGroup) container.getChildAt(0);
        assertTrue(bannerIn.getChildAt(0) instanceof PPSBannerView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerIn.getLayoutParams();
        assertEquals(dp(game, 300), params.width);
        assertEquals(dp(game, 4), params.leftMargin);
        assertEquals(dp(game, 8), params.topMargin);
        assertTrue(logged("showBanner load:sample_banner_slot"));
        assertTrue(logged("setBannerRefresh:60"));
        assertTrue(logged("banner onAdLoaded"));

        Comm.closeBanner();
        // Removing the banner is posted, so the looper must run before the container is empty.
        idle(0);
        assertEquals(0, container.getChildCount());
        ShadowLog.clear();
        // A full interval later no new load may be logged, which shows that closing also ended the
        // repeating task.
        idle(30000);
        assertFalse(logged("showBanner load"));
    }

    @Test
    public void videoLoadsAndPlaysWhenNothingIsLoadedOrItExpiredAndPaysOutThroughTheTimer() throws Exception {
        startGame();
        Comm.showVideo(timer);
        assertEquals(1, paidOut);
        assertEquals("true", Comm.isVideoLoad());
        Comm.showVideo(timer);
        assertEquals(2, paidOut);

        // The rewarded ad field is set through reflection to an ad that is valid but expired and
        // whose show does nothing. The payout that follows can only come from a fresh load.
        commField("rewardAd").set(null, new IRewardAd() {
            public boolean isValid() {
                return true;
            }

            public boolean isExpired() {
                return true;
            }

            public void show(Activity activity, IRewardAdStatusListener listener) {
            }
        });
        Comm.showVideo(timer);
        assertEquals(3, paidOut);
    }

    @Test
    public void eachCreativeTypeGetsItsTemplateWithTheConfiguredLayout() throws Exception {
        Activity game = startGame();
        // A width of 280 dp and only a top margin, key "1", of 16 dp.
        KdTool.c.putAll(KdTool.toMap(new JSONObject("{\"native_width\": 280, \"native_margins\": {\"1\": 16}}")));
        // Each row pairs a creative type number with the template whose tag must appear, and
        // checks for a view that only that template has.
        Object[][] cases = {
                // creative type, template, app name, a view of that template and its text
                {6, "video", null, R.id.ad_show_detail_tv, "查看详情"},
                {3, "big_img", null, R.id.ad_img_iv, null},
                {7, "small_img", null, R.id.ad_img_iv, null},
                {8, "three_img", null, R.id.ad_img3_iv, null},
                {10, "icon", "示例应用", R.id.ad_app_name_tv, "示例应用"},
        };
        View root = null;
        for (Object[] c : cases) {
            NativeAdLoader.creativeType = (Integer) c[0];
            NativeAdLoader.appName = (String) c[2];
            Comm.showNative(timer, "sample_native_slot");
            root = game.findViewById(R.id.ad_root_layout);
            assertEquals(c[1], root.getTag());
            assertEquals("示例广告 sample_native_slot", text(root, R.id.ad_title_tv));
            assertEquals("广告", text(root, R.id.ad_label_tv));
            assertNotNull(root.findViewById((Integer) c[3]));
            if (c[4] != null) {
                assertEquals(c[4], text(root, (Integer) c[3]));
            }
            // The download button is shown only when the ad has an app name.
            assertEquals(c[2] == null ? View.GONE : View.VISIBLE, root.findViewById(R.id.ad_download_btn).getVisibility());
        }
        // The configured width and margins sit on the root's parent, not on the root itself.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) root.getParent()).getLayoutParams();
        assertEquals(dp(game, 280), params.width);
        assertEquals(dp(game, 16), params.topMargin);
        ViewGroup container = (ViewGroup) root.getParent().getParent();
        // Tapping the dislike icon must empty the container that holds the ad.
        root.findViewById(R.id.unlike_iv).performClick();
        assertEquals(0, container.getChildCount());

        // 99 matches no template, so no ad view may be added and the empty case is logged.
        NativeAdLoader.creativeType = 99;
        Comm.showNative(timer, "sample_native_slot");
        assertTrue(logged("native adRootView is empty"));
        assertNull(game.findViewById(R.id.ad_root_layout));
    }

    @Test
    public void nativeImagesShowAndAClickedAdIsRemovedOnResume() throws Exception {
        Activity game = startGame();
        File png = File.createTempFile("native_ad", ".png");
        png.deleteOnExit();
        // An 8x8 PNG gives two URLs that load. The third URL points nowhere, so the failure path
        // is covered too.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        NativeAdLoader.creativeType = 8;
        NativeAdLoader.imageUrls = new String[] {png.toURI().toString(), png.toURI().toString(), "file:/no/such/ad.png"};
        Comm.showNative(timer, "sample_native_slot");
        ImageView first = (ImageView) game.findViewById(R.id.ad_img1_iv);
        ImageView second = (ImageView) game.findViewById(R.id.ad_img2_iv);
        // Images load on background threads and are set through posts to the main looper. The loop
        // polls every 10 ms for up to about 2 s, running posted work each time, until both images
        // are set and the failure is logged.
        for (int i = 0; i < 200 && (first.getDrawable() == null || second.getDrawable() == null || !logged("loadImg failed")); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertNotNull(first.getDrawable());
        assertNotNull(second.getDrawable());
        assertNull(((ImageView) game.findViewById(R.id.ad_img3_iv)).getDrawable());
        assertTrue(logged("loadImg failed:file:/no/such/ad.png"));

        // Pausing must hide the floating window and resuming must show it again. A resume without
        // a click must leave the ad in place.
        Comm.onPause(game);
        assertFalse(HMSAgent.Game.floatWindowShown);
        Comm.onResume(game);
        assertTrue(HMSAgent.Game.floatWindowShown);
        assertNotNull(game.findViewById(R.id.ad_root_layout));
        game.findViewById(R.id.ad_root_layout).performClick();
        // After a click, the next resume must remove the ad.
        Comm.onResume(game);
        assertNull(game.findViewById(R.id.ad_root_layout));
    }
}
