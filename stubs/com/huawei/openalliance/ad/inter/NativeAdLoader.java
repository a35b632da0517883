// Stand-in for Huawei's ad SDK (not the real SDK): loads one placeholder native ad for each ad id.
// A test may set its creative type, image URLs and app info.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    /** 3: big image; 6: video; 7: small image; 8: three images; 10: icon. */
    public static int creativeType = 3;
    public static String[] imageUrls = {"file:/placeholder/ad1.png", "file:/placeholder/ad2.png", "file:/placeholder/ad3.png"};
    /** The offered app's name; null for an ad without app info. */
    public static String appName = null;

    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * deviceType and isTest are ignored, and the listener is called at once on the calling thread,
     * unlike the real loader, which fetches ads over the network; the listener must be set before
     * this call.
     */
    public void loadAds(int deviceType, boolean isTest) {
        if (HiAd.noFill) {
            listener.onAdFailed(HiAd.NO_FILL);
            return;
        }
        Map<String, List<INativeAd>> adMap = new HashMap<String, List<INativeAd>>();
        for (String adId : adIds) {
            adMap.put(adId, Collections.<INativeAd>singletonList(new PlaceholderAd(adId)));
        }
        listener.onAdsLoaded(adMap);
    }

    public static class PlaceholderAd implements INativeAd {
        private final String adId;
        private final int type = creativeType;
        private final List<ImageInfo> images = new ArrayList<ImageInfo>();
        private final AppInfo appInfo = appName == null ? null : new AppInfo(appName);
        public boolean clicked = false;

        PlaceholderAd(String adId) {
            this.adId = adId;
            for (String url : imageUrls) {
                images.add(new ImageInfo(url));
            }
        }

        public int getCreativeType() {
            return type;
        }

        public List<ImageInfo> getImageInfos() {
            return images;
        }

        public String getLabel() {
            return "广告";
        }

        public String getTitle() {
            return "示例广告 " + adId;
        }

        public String getCta() {
            return "查看详情";
        }

        public AppInfo getAppInfo() {
            return appInfo;
        }

        public boolean isClicked() {
            return clicked;
        }
    }
}
