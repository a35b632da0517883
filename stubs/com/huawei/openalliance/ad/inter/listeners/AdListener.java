// Stand-in for Huawei's ad SDK (not the real SDK): a listener, as this project implements it.
package com.huawei.openalliance.ad.inter.listeners;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdDismissed();
}
