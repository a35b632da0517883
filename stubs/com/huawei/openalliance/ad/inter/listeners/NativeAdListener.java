// Stand-in for Huawei's ad SDK (not the real SDK): a listener, as this project implements it.
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;
import java.util.Map;

public interface NativeAdListener {
    void onAdsLoaded(Map<String, List<INativeAd>> adMap);

    void onAdFailed(int errorCode);
}
