// Stand-in for Huawei's HMS SDK (not the real SDK): the answer to an order query; sign covers the other fields.
package com.huawei.hms.support.api.pay;

public class OrderResult {
    public int returnCode;
    public String requestId;
    public String orderID;
    public String amount;
    public String sign;

    public int getReturnCode() {
        return returnCode;
    }
}
