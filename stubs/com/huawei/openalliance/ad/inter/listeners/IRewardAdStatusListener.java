// Stand-in for Huawei's ad SDK (not the real SDK): a listener, as this project implements it.
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onRewarded();

    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onAdError(int error1, int error2);
}
