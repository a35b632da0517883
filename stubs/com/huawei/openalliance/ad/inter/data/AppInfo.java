// Stand-in for Huawei's ad SDK (not the real SDK): the app that a native ad offers.
package com.huawei.openalliance.ad.inter.data;

public class AppInfo {
    private final String appName;

    public AppInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
