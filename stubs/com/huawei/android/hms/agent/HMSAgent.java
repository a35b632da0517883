// Stand-in for Huawei's HMS agent (not the real SDK): sign-in, billing and real-name certification
// answer here on the calling thread, with no network. Sign-in answers not signed in and billing
// answers unpaid, unless a test's own call sets the answer.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationInfoHandler;
import com.huawei.android.hms.agent.game.handler.GetCertificationIntentHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.HashMap;
import java.util.Map;

public final class HMSAgent {

    public static Application application = null;

    public static void init(Application app) {
        application = app;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(0);
    }

    /** No update is offered. */
    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(0);
    }

    public static final class Game {
        public static final int NOT_SIGNED_IN = -1;
        public static final String CERTIFICATION_ACTION = "com.huawei.hms.action.CERTIFICATION";

        public static boolean floatWindowShown = false;
        /** The player that sign-in answers with, set by a test; null answers not signed in. */
        public static GameUserData signedInUser = null;
        /** Whether the certified player is adult, set by a test. */
        public static boolean adult = false;

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static void login(LoginHandler handler, int forceLogin) {
            if (signedInUser == null) {
                handler.onResult(NOT_SIGNED_IN, null);
            } else {
                handler.onResult(0, signedInUser);
            }
        }

        public static void getCertificationInfo(GetCertificationInfoHandler handler) {
            handler.onResult(0, new PlayerCertificationInfo(new Status(0), adult));
        }

        public static void getCertificationIntent(GetCertificationIntentHandler handler) {
            handler.onResult(0, new CertificateIntentResult(new Status(0), new Intent(CERTIFICATION_ACTION)));
        }
    }

    public static final class Pay {
        public static final int CANCELLED = 30000;
        public static final int NOT_PAID = 30099;

        /** The last pay request received. */
        public static PayReq lastRequest = null;

        private static int nextCode = CANCELLED;
        private static PayResultInfo nextResult = null;
        private static final Map<String, Object[]> orders = new HashMap<String, Object[]>();

        /** A test's own call: the answer to the next pay only. */
        public static void setNextPayAnswer(int rtnCode, PayResultInfo result) {
            nextCode = rtnCode;
            nextResult = result;
        }

        /** A test's own call: the answer to queries for this request id. */
        public static void setOrderAnswer(String requestId, int rtnCode, OrderResult result) {
            orders.put(requestId, new Object[] {rtnCode, result});
        }

        public static void pay(PayReq payReq, PayHandler handler) {
            lastRequest = payReq;
            int code = nextCode;
            PayResultInfo result = nextResult;
            nextCode = CANCELLED;
            nextResult = null;
            handler.onResult(code, result);
        }

        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            Object[] answer = orders.get(request.getRequestId());
            if (answer == null) {
                OrderResult notPaid = new OrderResult();
                notPaid.returnCode = NOT_PAID;
                notPaid.requestId = request.getRequestId();
                handler.onResult(NOT_PAID, notPaid);
            } else {
                handler.onResult((Integer) answer[0], (OrderResult) answer[1]);
            }
        }
    }
}
