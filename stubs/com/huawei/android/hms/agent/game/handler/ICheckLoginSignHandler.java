// Stand-in for Huawei's HMS SDK (not the real SDK): a callback of the HMS agent, as this project implements it.
package com.huawei.android.hms.agent.game.handler;

public interface ICheckLoginSignHandler {
    void onCheckResult(String resultCode, String resultDesc, boolean isCheckSuccess);
}
