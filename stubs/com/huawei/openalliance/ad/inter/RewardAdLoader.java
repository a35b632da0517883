// Stand-in for Huawei's ad SDK (not the real SDK): loads one placeholder rewarded video for each
// ad id; showing it plays one whole view at once.
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK sends deviceType and isTest with its network request for ads; this stub ignores
     * both and calls the listener before loadAds returns.
     */
    public void loadAds(int deviceType, boolean isTest) {
        if (HiAd.noFill) {
            listener.onAdFailed(HiAd.NO_FILL);
            return;
        }
        Map<String, List<IRewardAd>> adMap = new HashMap<String, List<IRewardAd>>();
        for (String adId : adIds) {
            adMap.put(adId, Collections.<IRewardAd>singletonList(new IRewardAd() {
                public boolean isValid() {
                    return true;
                }

                public boolean isExpired() {
                    return false;
                }

                public void show(Activity activity, IRewardAdStatusListener statusListener) {
                    statusListener.onAdShown();
                    statusListener.onRewarded();
                    statusListener.onAdCompleted();
                    statusListener.onAdClosed();
                }
            }));
        }
        listener.onAdsLoaded(adMap);
    }
}
