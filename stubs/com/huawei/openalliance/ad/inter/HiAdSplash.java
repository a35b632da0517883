// Stand-in for Huawei's ad SDK (not the real SDK): whether a splash ad can be shown.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static final HiAdSplash instance = new HiAdSplash();

    private int sloganDefTime = 0;

    public static HiAdSplash getInstance(Context context) {
        return instance;
    }

    public void setSloganDefTime(int millis) {
        sloganDefTime = millis;
    }

    public boolean isAvailable(AdSlotParam param) {
        return !HiAd.noFill;
    }
}
