// Stand-in for Huawei's ad SDK (not the real SDK): a loaded native ad.
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    int getCreativeType();

    List<ImageInfo> getImageInfos();

    String getLabel();

    String getTitle();

    String getCta();

    AppInfo getAppInfo();

    boolean isClicked();
}
