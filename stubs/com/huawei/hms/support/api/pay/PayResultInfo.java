// Stand-in for Huawei's HMS SDK (not the real SDK): the answer to a pay; sign covers the other fields.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    public int returnCode;
    public String requestId;
    public String orderID;
    public String amount;
    public String sign;
}
