// Stand-in for Huawei's HMS SDK (not the real SDK): a callback of the HMS agent, as this project implements it.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
