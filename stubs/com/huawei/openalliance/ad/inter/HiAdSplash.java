// Stand-in for Huawei's ad SDK (not the real SDK): whether a splash ad can be shown.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static final HiAdSplash instance = new HiAdSplash();

    public static HiAdSplash getInstance(Context context) {
        return instance;
    }

    /** The placeholder ad comes at once, so the slogan never waits for it. */
    public void setSloganDefTime(int millis) {
    }

    public boolean isAvailable(AdSlotParam param) {
        return !HiAd.noFill;
    }
}
