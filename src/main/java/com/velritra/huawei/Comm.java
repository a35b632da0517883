/*
 * Connects a game to HMS for sign-in, payment, age certification and ads, and reports results back
 * through KdTool messages. unityInit stores the activity and a preferences file, connects, checks
 * for updates and then signs the player in; every UI and payment method needs that call first. A
 * payment first writes its request id and amount to preferences, so that checkOrder and
 * searchOrder can query an order whose result was lost and grant it later. Banner, native and
 * rewarded-video ads are started through the MyCallback tasks that createTask builds. Each ad type
 * keeps its own static view, loaded ad and KdTimer, which later callbacks reuse.
 */
package com.velritra.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.velritra.KdTimer;
import com.velritra.KdTool;
import com.velritra.MyCallback;
import com.velritra.huawei.util.NativeViewFactory;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Comm{

    /**
     * Set only by unityInit; dpToPx, the banner, native and video code, the alerts and the
     * certification intent all use it, so calling any of them earlier fails on a null activity.
     */
    private static Activity mainActivity = null;

    /**
     * The timers passed in by showBanner, showVideo and showNative; closeBanner stops the banner
     * one, and the video reward callback reads videoKdTimer's done callback.
     */
    private static KdTimer bannerKdTimer = null;
    private static KdTimer videoKdTimer = null;
    private static KdTimer nativeKdTimer = null;

    /**
     * Passed as the second argument of every loadAds call for video and native ads.
     */
    private static boolean isTest = false;

    /**
     * Opened in unityInit as the private "huawei_pay_order" file; it keeps the last unconfirmed
     * request id and its amount across restarts.
     */
    private static SharedPreferences sp = null;
    private static String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";
    private static String UNCHECKPAYREQUESTFEE = "UN_CHECK_PAY_REQUEST_FEE";

    /**
     * Must run with the Application before unityInit, because both the HMS agent and the ad SDK
     * are set up here and are used later through the activity.
     */
    static public final void appInit(Application app) {
        // init SDK
        HMSAgent.init(app);
        // init AD
        HiAd.getInstance(app).initLog(true, Log.INFO);
    }

    /**
     * Always returns true.
     */
    static public final boolean isGoMain() {
        boolean goMain = true;
        return goMain;
    }


    //度量转换
    static public int dpToPx(int dp){
        DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();
        return Math.round(dp * dm.density);
    }

    /**
     * Sizes the banner container from the orientation, then applies the alignment. With any other
     * orientation value both sizes stay 0.
     */
    static private FrameLayout.LayoutParams setBannerPo() {
        int bannerWidth = 0;
        int bannerHeight = 0;
        if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Point winSize = new Point();
            mainActivity.getWindowManager().getDefaultDisplay().getSize(winSize);
            bannerWidth = winSize.x;   // 竖屏模式下占满屏幕宽度
            // Keeps the banner's width-to-height ratio at 6.4; a 1080 px wide screen gives 1080 /
            // 6.4 = 168.75, truncated to 168 px.
            bannerHeight = (int) (bannerWidth / 6.4);
        } else if (mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the size is fixed in dp; at density 3.0 this is 960 x 150 px.
            bannerWidth = dpToPx(320);
            bannerHeight = dpToPx(50);
        }
        FrameLayout.LayoutParams bannerLayoutParams
                = new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
        //设置bannerView 在竖直方向靠屏幕顶部、水平居中对齐
        int bannerAlign = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The "banner_align" value is parsed as an Android Gravity bit mask and replaces the
        // default top-center alignment; a value that is not an integer throws
        // NumberFormatException.
        if (KdTool.c.containsKey("banner_align")) {
            bannerAlign = Integer.parseInt(KdTool.c.get("banner_align").toString());
        }
        bannerLayoutParams.gravity = bannerAlign;

        return bannerLayoutParams;
    }

    /**
     * Connecting, checking for updates and signing in run as a chain of callbacks, so login starts
     * only after the update check returns, whatever its result code.
     */
    static public final void unityInit(final Activity activity){
        mainActivity = activity;
        sp = activity.getSharedPreferences("huawei_pay_order", Context.MODE_PRIVATE);
        // Reloads any request id left from a run that ended before its payment was confirmed.
        // After clearUncheckedPay this reads as "", which checkOrder treats as nothing pending.
        unchecked_pay = sp.getString(UNCHECKPAYREQUESTID, null);
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                KdTool.logi("===> [HMS] connect end:" + rst);
                HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        KdTool.logi("===> [HMS] check app update rst:" + rst);
                        login();
                    }
                });
            }
        });
    }

    static public final void exit(){
        // Ends the whole process at once without finishing the activity or calling its lifecycle
        // methods.
        System.exit(0);
    }

    /**
     * Besides restoring the account float window, removes a native ad that was clicked while the
     * game was paused, so the user does not return to it.
     */
    static public final void onResume(Activity activity){
        //显示华为账号浮标
        HMSAgent.Game.showFloatWindow(activity);
        if (nativeAd != null && nativeAd.isClicked() && nativeAdContainer != null) {
            //原生广告被点击后移除
            nativeAdContainer.removeAllViews();
        }
    }

    static public final void onDestroy(Activity activity){
    }

    static public final void onPause(Activity activity){
        //隐藏华为账号浮标
        HMSAgent.Game.hideFloatWindow(activity);
    }

    static public final void onShowKds(String adsType, int strategyId, String para, String backup){

    }

    /**
     * Writes "" rather than removing the key, and leaves the stored amount in place; only the
     * request id marks an order as pending.
     */
    static private void clearUncheckedPay() {
        unchecked_pay = null;
        sp.edit().putString(UNCHECKPAYREQUESTID, "").commit();
    }



    //支付
    static public final void pay( final String feeCode, final int amount, final String productName ) {
        String succ_object = (String) KdTool.c.get("buy_succ_object");
        String succ_fn = (String) KdTool.c.get("buy_succ_fn");
        Comm.payWithSuc(feeCode, amount, productName, succ_object, succ_fn);
    }
    /**
     * amount is in cents. It is converted to yuan for the request, while the raw value is what
     * gets stored and sent on success.
     */
    static public final void payWithSuc(String feeCode, final int amount, String productName, final String sucObj, final String sucFn ) {
        float realAmount = amount / 100f;
        KdTool.logi("===> [HMS]pay realAmount:[" + realAmount+ "]");
        // Any amount under 0.1 yuan becomes 0.01; amount 5 gives 0.05 and is then charged as 0.01,
        // but amount 10 gives 0.1f, which is not less than 0.1f and stays 0.10.
        if (realAmount < 0.1f) {
            realAmount = 0.01f;
        }
        //创建支付请求对象
        PayReq payReq = createPayReq(realAmount, productName);
        //调起支付服务
        unchecked_pay = payReq.requestId;
        // The request id and the cent amount are committed before the pay call, so a crash or lost
        // callback still leaves a record that checkOrder can query on the next run.
        sp.edit().putString(UNCHECKPAYREQUESTID, unchecked_pay).putString(UNCHECKPAYREQUESTFEE, "" + amount).commit();
        KdTool.logi("===> [HMS]pay order saved:" + unchecked_pay);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int rtnCode, PayResultInfo payResultInfo) {
                // A result is accepted only when the code is 0 and the payment result passes the
                // signature check with the public key; only then is the record cleared and the raw
                // amount sent, e.g. "199".
                if (rtnCode == 0 && payResultInfo != null) {
                    boolean payState = PaySignUtil.checkSign(payResultInfo,
                            (String) KdTool.c.get("huawei_key_pay_pub"));
                    KdTool.loge("===> [HMS]game pay: onResult: pay success and checksign=" + payState);
                    if (payState) { // 验签成功。
                        clearUncheckedPay();
                        KdTool.unitySendMessage(sucObj, sucFn, "" + amount);
                        KdTool.alert(mainActivity, "支付成功!");
                        KdTool.logi("===> [HMS]支付成功并且验签成功，发放商品");
                    } else {
                        KdTool.alert(mainActivity, "支付校验签名失败!");
                        KdTool.loge("===> [HMS]支付校验签名失败，重启游戏可查询订单状态");
                    }
                } else if (rtnCode == -1005
                        || rtnCode == 30002
                        || rtnCode == 30005) {
                    KdTool.alert(mainActivity, "支付失败.请稍后重启游戏查询。错误码:" + rtnCode);
                    checkOrder();
                } else if (30000 == rtnCode) {
                    clearUncheckedPay();
                    KdTool.alert(mainActivity, "支付已取消.");
                } else {
                    clearUncheckedPay();
                    KdTool.loge("===> [HMS]支付失败！错误码:" + rtnCode);
                    KdTool.alert(mainActivity, "支付失败.错误码:" + rtnCode);
                }
            }
        });
    }

    /**
     * Builds and signs a request whose id is the 17-character timestamp followed by a 5-digit
     * random suffix, 22 characters in all.
     */
    static private final PayReq createPayReq( float totalAmount, String productName) {
        PayReq payReq = new PayReq();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        SecureRandom ran = new SecureRandom();
        // nextInt() % 100000 falls between -99999 and 99999. Taking the absolute value keeps it
        // within 0..99999, so %05d always gives exactly five digits; 42 becomes "00042".
        int randomNum = ran.nextInt() % 100000;
        if (randomNum < 0) {
            randomNum = -randomNum;
        }
        String requestId = dateFormat.format(new Date());
        requestId = String.format("%s%05d", requestId, randomNum);
        // Formats with two decimals, so 1.99f becomes "1.99" and 0.01f becomes "0.01".
        String amount = String.format("%.2f", totalAmount); //保留两位小数 如：2.35
        payReq.productName = productName;
        payReq.productDesc = productName + "说明";
        payReq.merchantId = (String) KdTool.c.get("huawei_cpid");   // 支付产品ID
        payReq.applicationID = (String) KdTool.c.get("huawei_app_id"); // 应用ID
        payReq.amount = amount;
        payReq.requestId = requestId;
        payReq.country = "CN";
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";

        // 商户名称
        payReq.merchantName = (String) KdTool.c.get("huawei_merchantName");

        // 服务目录
        payReq.serviceCatalog = "X6";

        payReq.extReserved = "testOrderId";

        // 用私钥生成sign值
        payReq.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(payReq), (String) KdTool.c.get("huawei_key_pay_pri"));

        return payReq;
    }

    /**
     * Sign-in result handler. The float window is shown on every result, and the login signature
     * is checked only for players whose getIsAuth() is 1.
     */
    static private final void login() {
        KdTool.logi("===> [HMS]game login: begin");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int rtnCode, GameUserData gameUserData) {
                //显示浮标
                HMSAgent.Game.showFloatWindow(mainActivity);
                if (rtnCode == 0 && gameUserData != null) {
                    KdTool.logi("===> [HMS]game login: onResult: retCode=" + rtnCode
                            + "  user=" + gameUserData.getDisplayName() + "|" + gameUserData.getPlayerId()
                            + "|" + gameUserData.getIsAuth() + "|" + gameUserData.getPlayerLevel());
                    if (gameUserData.getIsAuth() == 1) {
                        GameLoginSignUtil.checkLoginSign((String) KdTool.c.get("huawei_app_id"), (String) KdTool.c.get("huawei_cpid"),
                                (String) KdTool.c.get("huawei_key_game_pri"), (String) KdTool.c.get("huawei_key_game_pub"), gameUserData, new ICheckLoginSignHandler() {
                                    @Override
                                    public void onCheckResult(String resultCode, String resultDesc, boolean isCheckSuccess) {
                                        // The check result is only logged; neither a success nor a
                                        // failure changes any state or reaches the game.
                                        KdTool.logi("===> [HMS]game login check sign: onResult: retCode=" + resultCode
                                                + "  resultDesc=" + resultDesc + "  isCheckSuccess=" + isCheckSuccess);
                                    }
                                });
                    }
                } else {
                    KdTool.logi("===> [HMS]game login: onResult: retCode=" + rtnCode);
                }
            }

            @Override
            public void onChange() {
                KdTool.logi("===> [HMS]game login: login changed!");
                login();
            }
        }, 1);
    }


    /**
     * The pending request id, shared by payWithSuc, searchOrder and clearUncheckedPay; null or ""
     * means no payment waits for confirmation.
     */
    static String unchecked_pay = null;
    /**
     * Queries the order only when an id is pending, so calling it at any time is harmless when
     * nothing is stored.
     */
    static public final void checkOrder(){
        KdTool.logi("===> checkOrder:" + unchecked_pay);
        if (unchecked_pay != null && !unchecked_pay.equals("")) {
            searchOrder(unchecked_pay);
        }
    }

    /**
     * Asks for an order's status with a request signed by the private key, and grants the stored
     * amount when the order is confirmed and correctly signed.
     */
    static public final void searchOrder(String reqId) {
        final OrderRequest or = new OrderRequest();
        KdTool.logi("===> searchOrder:" + reqId);
        if (reqId == null || reqId.equals("")) {
            return;
        }
        or.setRequestId(reqId);
        or.setTime(String.valueOf(System.currentTimeMillis()));
        or.setKeyType("1");
        or.setMerchantId((String) KdTool.c.get("huawei_cpid"));
        or.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(or), (String) KdTool.c.get("huawei_key_pay_pri"));
        HMSAgent.Pay.getOrderDetail(or, new GetOrderHandler() {
            @Override
            public void onResult(int rtnCode, OrderResult checkPayResult) {
                // A null result, or a return code that differs from the callback's code, counts as
                // unknown: the alert is shown and the pending record is kept for a later query.
                if (checkPayResult == null || checkPayResult.getReturnCode() != rtnCode) {
                    KdTool.alert(mainActivity, "支付失败.请稍后重启游戏查询。错误码:" + rtnCode);
                } else {
                    if (rtnCode == 0) {
                        //支付成功
                        String lastFee = sp.getString(UNCHECKPAYREQUESTFEE, "0");
                        // The record is cleared before the signature check, so an order with a bad
                        // signature is not queried again.
                        clearUncheckedPay();
                        boolean payState = PaySignUtil.checkSign(checkPayResult, (String) KdTool.c.get("huawei_key_pay_pub"));
                        if (payState) {
                            KdTool.logi("===> [HMS]支付成功，发放商品");
                            // The reward is sent only when both target keys exist in KdTool.c;
                            // otherwise the order is cleared without any message.
                            if (KdTool.c.containsKey("buy_succ_object") && KdTool.c.containsKey("buy_succ_fn")) {
                                KdTool.unitySendMessage((String) KdTool.c.get("buy_succ_object"), (String) KdTool.c.get("buy_succ_fn"), lastFee);
                                KdTool.alert(mainActivity, "未到账商品已成功发放");
                            }
                        } else {
                            KdTool.logi("===> [HMS]验证签名失败，支付失败");
                        }
                    } else if (rtnCode == 30012
                            || rtnCode == 30013) {
                        KdTool.alert(mainActivity, "支付失败.请稍后重启游戏查询。错误码:" + rtnCode);
                    } else if (rtnCode == 30005) {
                        KdTool.alert(mainActivity, "因网络问题支付失败.请稍后重启游戏查询。错误码:" + rtnCode);
                    } else {
                        clearUncheckedPay();
                        KdTool.alert(mainActivity, "支付失败.错误码:" + rtnCode);
                    }
                }
            }
        });

    }

    /**
     * Reads the player's certification state and only logs it; nothing is returned or stored.
     */
    static public final void getCertificationInfo() {
        HMSAgent.Game.getCertificationInfo(new GetCertificationInfoHandler() {
            @Override
            public void onResult(int resultCode, PlayerCertificationInfo playerCertificationInfo) {
                if (resultCode != 0 || playerCertificationInfo == null) {
                    KdTool.logi("===> [HMS]getPlayerCertificationIntent resultCode:" + resultCode);
                    return;
                }
                int errorCode = playerCertificationInfo.getStatus().getStatusCode();
                if (errorCode == 0) {
                    KdTool.logi("===> [HMS]is CertificateAdult:" + playerCertificationInfo.hasAdault());
                } else {
                    KdTool.logi("===> [HMS]getPlayerCertificationInfo result:" + errorCode);
                }

            }
        });
    }

    /**
     * Opens the certification screen with request code 1000, so the activity's onActivityResult
     * receives the outcome under that code.
     */
    static public final void getCtfIntentByAgent() {
        HMSAgent.Game.getCertificationIntent(new GetCertificationIntentHandler() {
            @Override
            public void onResult(int resultCode, CertificateIntentResult certificateIntentResult) {
                if (resultCode != 0 || certificateIntentResult == null) {
                    KdTool.logi("===> [HMS]getPlayerCertificationIntent resultCode:" + resultCode);
                    return;
                }
                int errorCode = certificateIntentResult.getStatus().getStatusCode();
                if (errorCode == 0) {
                    KdTool.logi("===> [HMS]GetCtfIntent success, Start intent");
                    Intent intent = certificateIntentResult.getCertificationIntent();
                    //在游戏Activity中接收实名认证结果
                    mainActivity.startActivityForResult(intent, 1000);
                } else {
                    KdTool.logi("===> [HMS]getPlayerCertificationIntent onResult:" + errorCode);
                }
            }
        });
    }

    /**
     * Set while a rewarded video load is in progress and cleared in both load callbacks, so
     * loadVideo does not start a second load at the same time.
     */
    static private boolean isLoading = false;
    static private INativeAd nativeAd = null;
    static private FrameLayout nativeAdContainer = null;
    static private FrameLayout mBannerContainer = null;
    static private PPSBannerView bannerView = null;

    /**
     * Registers the position id for the given type with KdTool. Only "video" also starts a
     * preload, and any other type string is ignored.
     */
    static public final void initAD(String type){
        KdTool.logi("===> initAD:" + type);
        if (type.equals("video")) {
            KdTool.addPosId("video", (String) KdTool.c.get("huawei_video_pos_id"));
            loadVideo(false);
        } else if (type.equals("native")) {
            KdTool.addPosId("native", (String) KdTool.c.get("huawei_native_pos_id"));
        } else if (type.equals("nativeB")) {
            KdTool.addPosId("nativeB", (String) KdTool.c.get("huawei_nativeB_pos_id"));
        } else if (type.equals("banner")) {
            KdTool.addPosId("banner", (String) KdTool.c.get("huawei_banner_pos_id"));

        }
    }

    /**
     * Wraps the show method for each ad type in a callback run by the caller's KdTimer. For an
     * unknown type it logs and returns null, so callers must check for null.
     */
    static public final MyCallback createTask(String kType, final KdTimer kdTimer, HashMap kdConf) {
        MyCallback task = null;
        if (kType.equals("native")) {
            task = new MyCallback() {
                public void callback() {
                    showNative(kdTimer, (String) KdTool.c.get("huawei_native_pos_id"));
                }
            };
        } else if (kType.equals("nativeB")) {
            task = new MyCallback() {
                public void callback() {
                    showNative(kdTimer, (String) KdTool.c.get("huawei_nativeB_pos_id"));
                }
            };
        } else if (kType.equals("banner")) {
            task = new MyCallback() {
                public void callback() {
                    showBanner(kdTimer);
                }
            };
        } else if (kType.equals("video")) {
            task = new MyCallback() {
                public void callback() {
                    showVideo(kdTimer);
                }
            };
        } else {
            KdTool.loge("===> [ERR!!!!!!]kdInitsPara ERROR!" + kType);
        }
        return task;
    }

    /**
     * Posts all view work to the UI thread. The outer container is created and placed once, and
     * every call replaces its contents with a new banner view that loads again.
     */
    static public final void showBanner(KdTimer kdTimer){
        bannerKdTimer = kdTimer;
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mBannerContainer == null) {
                    mBannerContainer = new FrameLayout(mainActivity);
                    FrameLayout.LayoutParams bannerLayoutParams = setBannerPo();
                    mainActivity.addContentView(mBannerContainer, bannerLayoutParams);
                }
                mBannerContainer.removeAllViews();
                FrameLayout bannerIn = new FrameLayout(mainActivity);
                FrameLayout.LayoutParams bannerInLayout = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (KdTool.c.containsKey("banner_width")) {
                    int bannerWidth = Integer.parseInt((String)KdTool.c.get("banner_width"));
                    DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();
                    // A configured width in dp is used only if it is positive and narrower than
                    // the screen; on a 1080 px, density 3 screen (360 dp), 300 becomes 900 px and
                    // 400 is ignored.
                    if (bannerWidth > 0 && bannerWidth < dm.widthPixels / dm.density) {
                        bannerInLayout.width = dpToPx(bannerWidth);
                    }
                }
                if (KdTool.c.containsKey("banner_margins")) {
                    // The keys "0" to "3" hold the left, top, right and bottom margins in dp,
                    // matching the setMargins order; a missing key stays 0.
                    int[] BannerMargins = {0, 0, 0, 0};
                    HashMap all = (HashMap) KdTool.c.get("banner_margins");
                    for (int i = 0; i < BannerMargins.length; i++) {
                        if (all.get(String.valueOf(i)) != null) {
                            BannerMargins[i] = Integer.parseInt(all.get(String.valueOf(i)).toString());
                        }
                    }
                    bannerInLayout.setMargins(dpToPx(BannerMargins[0]), dpToPx(BannerMargins[1]), dpToPx(BannerMargins[2]), dpToPx(BannerMargins[3]));
                }
                bannerInLayout.gravity = Gravity.CENTER_HORIZONTAL;
                mBannerContainer.addView(bannerIn, bannerInLayout);
                String cId = KdTool.getPosId("banner", 0);
                KdTool.logi("===> showBanner load:" + cId);
                bannerView = new PPSBannerView(mainActivity);
                if (KdTool.c.containsKey("banner_sleep")) {
                    // A "banner_sleep" string that is not an integer throws here, inside the UI
                    // runnable, before the view is added.
                    bannerView.setBannerRefresh(Integer.parseInt((String) KdTool.c.get("banner_sleep")));
                    KdTool.logi("===> setBannerRefresh:" + KdTool.c.get("banner_sleep"));
                } else {
                    bannerView.setBannerRefresh(60L);
                    KdTool.logi("===> setBannerRefresh:60");
                }
                bannerView.setBannerSize(BannerSize.BANNER);
                bannerView.setAdId(cId);
                bannerView.setAdListener(new BannerAdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        KdTool.logi("===> banner onAdFailedToLoad:" + i );
                    }

                    @Override
                    public void onAdLoaded() {
                        KdTool.logi("===> banner onAdLoaded");
                    }

                    @Override
                    public void onAdClosed() {
                        KdTool.logi("===> banner onAdClosed");
                    }
                });
                bannerView.loadAd();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                bannerIn.addView(bannerView, lp);
            }
        });
    }

    /**
     * Returns early if showBanner was never called, since only it sets the timer. Otherwise it
     * stops the timer and empties the container, leaving the container in place for the next
     * banner.
     */
    static public final void closeBanner(){
        if (bannerKdTimer == null) {
            return;
        }
        bannerKdTimer.stopTimer();
        if (mBannerContainer == null) {
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                mBannerContainer.removeAllViews();
            }
        });
    }

    /**
     * When true, the next video load failure sends "adfalse" to the buy-success target and then
     * resets this flag.
     */
    static private boolean videoErrByAutoLoad = false;
    /**
     * Returns a string rather than a boolean, and uses the same validity test as showVideo, so
     * "true" means showVideo will play at once.
     */
    static public final String isVideoLoad() {
        if (rewardAd == null || !rewardAd.isValid() || rewardAd.isExpired()) {
            return "false";
        } else {
            return "true";
        }
    }
    static private RewardAdLoader rewardAdLoader = null;
    static private IRewardAd rewardAd = null;

    /**
     * Does nothing while a load is running or KdTool already marks video as ready. isLoading is
     * set before the UI thread is posted to, which blocks repeat calls made in between.
     */
    static public final void loadVideo(final boolean isAutoPlay){
        if (isLoading || KdTool.isReady("video")) {
            KdTool.logi("====> 不需要load");
            return;
        }
        isLoading = true;
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                final String videoId = (String) KdTool.c.get("huawei_video_pos_id");
                KdTool.logi("====> load视屏广告:" + videoId);
                // 申请激励广告
                HiAd.getInstance(mainActivity).enableUserInfo(true);
                rewardAdLoader = new RewardAdLoader(mainActivity, new String[] {videoId});
                rewardAdLoader.setListener(new RewardAdListener() {
                    @Override
                    public void onAdsLoaded(Map<String, List<IRewardAd>> adMap) {
                        isLoading = false;
                        KdTool.logi("===> video onAdsLoaded:" + (adMap == null ? null : adMap.size()));
                        if (adMap != null && !adMap.isEmpty()) {
                            KdTool.setReady("video", true);
                            // Takes the first ad listed under this position id and marks video as
                            // ready; with isAutoPlay, showVideo(null) keeps the timer stored by
                            // the earlier showVideo call.
                            rewardAd = adMap.get(videoId).get(0);
                            KdTool.logi("=====> video loaded. isAutoPlay:" + isAutoPlay);
                            if (isAutoPlay) {
                                showVideo(null);
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        KdTool.logi("===> video onAdFailed:" + errorCode);
                        isLoading = false;
                        if (videoErrByAutoLoad) {
                            KdTool.unitySendMessage((String)KdTool.c.get("buy_succ_object"),(String)KdTool.c.get("buy_succ_fn"),"adfalse");
                            videoErrByAutoLoad = false;
                        }
                        // 5秒后重新加载
                        new Thread( new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                loadVideo(false);
                            }
                        }).start();
                    }
                });
                rewardAdLoader.loadAds(4, isTest);
            }
        });
    }

    /**
     * If no valid unexpired ad exists, the ready flag is cleared and a load starts with auto-play,
     * so the ad plays once it arrives instead of failing now.
     */
    static public final void showVideo(KdTimer kdTimer){
        if (kdTimer != null) {
            videoKdTimer = kdTimer;
        }
        if (rewardAd == null || !rewardAd.isValid() || rewardAd.isExpired()) {
            KdTool.logi("=====> video 未准备好，重新加载并自动播放");
            KdTool.setReady("video", false);
            loadVideo(true);
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            public void run() {
                KdTool.logi("=====> video show now.");
                rewardAd.show(mainActivity, new IRewardAdStatusListener() {
                    @Override
                    public void onRewarded() {
                        KdTool.logi("====> video onRewarded!");
                        // Runs the done callback of the timer stored by the last showVideo call
                        // that passed a non-null timer.
                        videoKdTimer.getDoneCallback().callback();
                    }
                    @Override
                    public void onAdShown() {
                        KdTool.logi("====> video onAdShown");
                    }
                    @Override
                    public void onAdClicked() {
                        KdTool.logi("====> video onAdClicked");
                    }
                    @Override
                    public void onAdCompleted() {
                        KdTool.logi("====> video onAdCompleted");
                        KdTool.setReady("video", false);
                    }
                    @Override
                    public void onAdClosed() {
                        KdTool.logi("====> video onAdClosed");
                        KdTool.setReady("video", false);
                        // Clears the ready flag before reloading, because loadVideo returns early
                        // while KdTool still reports video as ready.
                        loadVideo(false);
                    }
                    @Override
                    public void onAdError(int error1, int error2) {
                        KdTool.logi("====> video onAdError:" + error1 + "|" + error2);
                        KdTool.setReady("video", false);
                        // A show error is reported as "false" to the buy-success target, and no
                        // reload starts here.
                        KdTool.unitySendMessage((String)KdTool.c.get("buy_succ_object"),(String)KdTool.c.get("buy_succ_fn"),"false");
                    }
                });
            }
        });
    }

    /**
     * Chooses a NativeViewFactory layout from the creative type. Each branch accepts one value and
     * the same value plus 100; any other type returns null, which showNative treats as nothing to
     * show.
     */
    static private View createNativeView(INativeAd nativeAd) {
        KdTool.logi("====> createNativeView type:" + nativeAd.getCreativeType());
        View adRootView = null;
        if (nativeAd.getCreativeType() == 106
                || nativeAd.getCreativeType() == 6) {
            adRootView = NativeViewFactory.createVideoAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 103
                || nativeAd.getCreativeType() == 3) {
            adRootView = NativeViewFactory.createBigImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 107
                || nativeAd.getCreativeType() == 7) {
            adRootView = NativeViewFactory.createSmallImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 108
                || nativeAd.getCreativeType() == 8) {
            adRootView = NativeViewFactory.createThreeImgAdView(nativeAd, nativeAdContainer);
        } else if (nativeAd.getCreativeType() == 110
                || nativeAd.getCreativeType() == 10) {
            adRootView = NativeViewFactory.createIconAdView(nativeAd, nativeAdContainer);
        } else {
            // 不支持的样式
        }
        return adRootView;
    }

    /**
     * Creates a new loader on each call and keeps only the first ad under this id. The ad is
     * dropped unless it has at least one image.
     */
    static public final void showNative(KdTimer kdTimer, final String nativeId){
        nativeKdTimer = kdTimer;
        KdTool.logi("====> 准备原生广告:" + nativeId);
        HiAd.getInstance(mainActivity).enableUserInfo(true);
        NativeAdLoader adLoader = new NativeAdLoader(mainActivity, new String[] {nativeId});
        adLoader.enableDirectReturnVideoAd(true);
        adLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> adMap) {
                if (adMap == null || adMap.isEmpty()) {
                    KdTool.logi("====> native adMap is empty");
                    return;
                }
                KdTool.logi("====> native onAdsLoaded");
                nativeAd = adMap.get(nativeId).get(0);
                if (nativeAd == null || nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
                    KdTool.logi("====> native nativeAd is empty");
                    return;
                }
                mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The full-screen native container is created once and reused; the
                        // previous ad is removed only after a new view has been built, so a failed
                        // build leaves the old one on screen.
                        if (nativeAdContainer == null) {
                            nativeAdContainer = new FrameLayout(mainActivity);
                            FrameLayout.LayoutParams nativeLayoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.FILL_PARENT);
                            mainActivity.addContentView(nativeAdContainer, nativeLayoutParams);
                        }
                        View adRootView = createNativeView(nativeAd);
                        if (adRootView == null) {
                            KdTool.logi("====> native adRootView is empty");
                            return;
                        }
                        nativeAdContainer.removeAllViews();
                        FrameLayout nativeContainer_in = new FrameLayout(mainActivity);
                        FrameLayout.LayoutParams nativeInLayout = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nativeInLayout.gravity = Gravity.CENTER;
                        // Margins follow the same "0" to "3" key order as the banner's.
                        // "native_width" is in dp and is applied without any range check.
                        if (KdTool.c.containsKey("native_margins")) {
                            int[] NativeMargins = {0, 0, 0, 0};
                            HashMap all = (HashMap) KdTool.c.get("native_margins");
                            for (int i = 0; i < NativeMargins.length; i++) {
                                if (all.get(String.valueOf(i)) != null) {
                                    NativeMargins[i] = Integer.parseInt(all.get(String.valueOf(i)).toString());
                                }
                            }
                            nativeInLayout.setMargins(dpToPx(NativeMargins[0]), dpToPx(NativeMargins[1]), dpToPx(NativeMargins[2]), dpToPx(NativeMargins[3]));
                        }
                        if (KdTool.c.containsKey("native_width")) {
                            nativeInLayout.width = dpToPx(Integer.parseInt(KdTool.c.get("native_width").toString()));
                        }
                        nativeContainer_in.setBackgroundColor(Color.WHITE);
                        nativeAdContainer.addView(nativeContainer_in, nativeInLayout);
                        nativeContainer_in.addView(adRootView);
                    }
                });
            }

            @Override
            public void onAdFailed(int eCode) {
                KdTool.logi("====> native onAdFailed:" + eCode);
            }
        });
        adLoader.loadAds(4, isTest);
    }
}
