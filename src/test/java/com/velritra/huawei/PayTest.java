/*
 * Tests paying through Comm and checking unanswered orders. A fresh RSA key pair stands in for the
 * merchant keys in the config. HMSAgent.Pay is told its next pay or order answer, with results
 * signed by paid() and order(). Each test then checks the Unity message, the alert, and the order
 * ids kept in the huawei_pay_order preferences.
 */
package com.velritra.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.unity3d.player.UnityPlayer;
import com.velritra.KdTool;

import org.junit.Before;
import org.junit.Test;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/** Pay through Comm, and the recovery of orders that were not answered. */
public class PayTest extends AppTestBase {
    /**
     * Generated once and shared by every test, because making an RSA key pair is slow.
     */
    private static KeyPair keys;

    private SharedPreferences orders;

    @Before
    public void merchantKeys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        // The private key is stored as Base64 of its PKCS#8 encoding and the public key as Base64
        // of its X.509 encoding.
        KdTool.c.put("huawei_key_pay_pri", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        KdTool.c.put("huawei_key_pay_pub", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        orders = app.getSharedPreferences("huawei_pay_order", Context.MODE_PRIVATE);
    }

    private PayResultInfo paid(boolean goodSign) {
        PayResultInfo info = new PayResultInfo();
        info.orderID = "HW0001";
        info.amount = "6.00";
        // The sign covers amount "6.00". For a bad sign the amount is changed afterwards to
        // "0.01", so the sign no longer matches the data.
        info.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(info), (String) KdTool.c.get("huawei_key_pay_pri"));
        info.amount = goodSign ? info.amount : "0.01";
        return info;
    }

    private OrderResult order(int returnCode, boolean goodSign) {
        OrderResult result = new OrderResult();
        result.returnCode = returnCode;
        result.orderID = "HW0002";
        // Same scheme as paid(): changing the order id after signing breaks the sign.
        result.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(result), (String) KdTool.c.get("huawei_key_pay_pri"));
        result.orderID = goodSign ? result.orderID : "HW0003";
        return result;
    }

    /**
     * Messages have the form object|method|argument, and the latest one is the one that counts.
     */
    private String lastMessage() {
        return UnityPlayer.messages.isEmpty() ? null : UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void paidWithAGoodSignDeliversTheGoods() throws Exception {
        startGame();
        HMSAgent.Pay.setNextPayAnswer(0, paid(true));
        // A price of 600 must become the amount "6.00", a hundredth of the price.
        Comm.pay("gold", 600, "金币");

        PayReq request = HMSAgent.Pay.lastRequest;
        assertEquals("6.00", request.amount);
        // The request's sign must verify with SHA256withRSA and the public key over the same sign
        // string.
        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keys.getPublic().getEncoded())));
        check.update(PaySignUtil.getStringForSign(request).getBytes("UTF-8"));
        assertTrue(check.verify(Base64.getDecoder().decode(request.sign)));

        assertEquals("GameManager|OnBuySuccess|600", lastMessage());
        assertEquals("支付成功!", alertMessage());
        // After delivery the saved order ids are cleared to "".
        assertEquals("", orders.getString("UN_CHECK_PAY_REQUEST_IDS", null));
    }

    @Test
    public void paidWithABadSignKeepsTheSavedOrder() {
        startGame();
        HMSAgent.Pay.setNextPayAnswer(0, paid(false));
        Comm.pay("gold", 600, "金币");
        assertEquals("支付校验签名失败!", alertMessage());
        // A failed sign check keeps the request id and its fee so the order can be checked at a
        // later start.
        assertEquals(HMSAgent.Pay.lastRequest.requestId, orders.getString("UN_CHECK_PAY_REQUEST_IDS", null));
        assertEquals("600", orders.getString("UN_CHECK_PAY_REQUEST_FEE", null));
        assertEquals(null, lastMessage());
    }

    @Test
    public void unpaidAnswers() {
        startGame();
        // With no answer set, pay must report cancelled and keep no order.
        Comm.pay("gold", 600, "金币");
        assertEquals("支付已取消.", alertMessage());
        assertEquals("", orders.getString("UN_CHECK_PAY_REQUEST_IDS", null));

        HMSAgent.Pay.setNextPayAnswer(30001, null);
        Comm.pay("gold", 600, "金币");
        assertEquals("支付失败.错误码:30001", alertMessage());
        assertEquals("", orders.getString("UN_CHECK_PAY_REQUEST_IDS", null));

        // These codes must lead Comm to query the order by its request id instead of failing at
        // once.
        for (int code : new int[] {-1005, 30002, 30005}) {
            HMSAgent.Pay.setNextPayAnswer(code, null);
            Comm.pay("gold", 600, "金币");
            assertTrue(logged("searchOrder:" + HMSAgent.Pay.lastRequest.requestId));
        }
        assertEquals(null, lastMessage());
    }

    private void savedOrder(String requestId) {
        // The order is saved before the game starts so that the start can see it.
        orders.edit().putString("UN_CHECK_PAY_REQUEST_IDS", requestId).putString("UN_CHECK_PAY_REQUEST_FEE", "600").commit();
        startGame();
    }

    @Test
    public void aSavedOrderAnsweredPaidDeliversTheGoodsAtTheNextStart() {
        HMSAgent.Pay.setOrderAnswer("R-paid", 0, order(0, true));
        savedOrder("R-paid");
        Comm.checkOrder();
        assertEquals("GameManager|OnBuySuccess|600", lastMessage());
        assertEquals("未到账商品已成功发放", alertMessage());
        assertEquals("", orders.getString("UN_CHECK_PAY_REQUEST_IDS", null));
    }

    @Test
    public void savedOrderAnswers() {
        // The "R-mismatch" row answers with code 0 but a result whose own code is 30012, and that
        // must still count as failed and keep the order. The "R-unknown" row sets no answer, so it
        // gets NOT_PAID and the order is dropped.
        Object[][] cases = {
                // request id, code, result, alert, order kept
                {"R-30012", 30012, order(30012, true), "支付失败.请稍后重启游戏查询。错误码:30012", true},
                {"R-30013", 30013, order(30013, true), "支付失败.请稍后重启游戏查询。错误码:30013", true},
                {"R-30005", 30005, order(30005, true), "因网络问题支付失败.请稍后重启游戏查询。错误码:30005", true},
                {"R-mismatch", 0, order(30012, true), "支付失败.请稍后重启游戏查询。错误码:0", true},
                {"R-unknown", -1, null, "支付失败.错误码:" + HMSAgent.Pay.NOT_PAID, false},
        };
        for (Object[] c : cases) {
            if (c[2] != null) {
                HMSAgent.Pay.setOrderAnswer((String) c[0], (Integer) c[1], (OrderResult) c[2]);
            }
            savedOrder((String) c[0]);
            Comm.checkOrder();
            assertEquals(c[0] + "", c[3], alertMessage());
            assertEquals(c[0] + "", (Boolean) c[4] ? c[0] : "", orders.getString("UN_CHECK_PAY_REQUEST_IDS", null));
        }
        // A correct code with a broken sign must log the sign failure and deliver nothing.
        HMSAgent.Pay.setOrderAnswer("R-badsign", 0, order(0, false));
        savedOrder("R-badsign");
        Comm.checkOrder();
        assertTrue(logged("验证签名失败"));
        assertEquals(null, lastMessage());
    }

    @Test
    public void noSavedOrderIsNotQueried() {
        startGame();
        // With no saved order, checkOrder must not query anything.
        Comm.checkOrder();
        assertFalse(logged("searchOrder"));
    }
}
