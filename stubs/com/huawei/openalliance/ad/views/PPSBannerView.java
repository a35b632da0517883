// Stand-in for Huawei's ad SDK (not the real SDK): a banner that shows a placeholder ad.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private BannerSize bannerSize;
    private String adId;
    private BannerAdListener adListener;

    public PPSBannerView(Context context) {
        super(context);
    }

    /** The placeholder is never refreshed. */
    public void setBannerRefresh(long seconds) {
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The real SDK fetches the banner over the network, but this stub builds the placeholder and
     * reports it loaded before loadAd returns.
     */
    public void loadAd() {
        if (HiAd.noFill) {
            adListener.onAdFailedToLoad(HiAd.NO_FILL);
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("横幅广告 " + adId);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(21, 101, 192));
        ad.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        addView(ad, new LayoutParams((int) (bannerSize.width * density), (int) (bannerSize.height * density), Gravity.CENTER));
        adListener.onAdLoaded();
    }
}
