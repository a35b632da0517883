// Stand-in for Huawei's ad SDK (not the real SDK): the ad service, with no network. Its loaders
// serve one plain placeholder ad for each ad id asked for, unless a test switches them to no fill.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    public static final int NO_FILL = 204;

    /** Set by a test: every load answers its failure callback with NO_FILL. */
    public static boolean noFill = false;

    private static HiAd instance = null;

    private final Context appContext;
    public boolean logEnabled = false;

    private HiAd(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new HiAd(context.getApplicationContext());
        }
        return instance;
    }

    public void initLog(boolean enable, int level) {
        logEnabled = enable;
    }

    /** Placeholder ads are not personalised. */
    public void enableUserInfo(boolean enable) {
    }
}
