// Stand-in for Huawei's HMS SDK (not the real SDK): a callback of the HMS agent, as this project implements it.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int rtnCode, OrderResult checkPayResult);
}
