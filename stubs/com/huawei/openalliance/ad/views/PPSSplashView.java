// Stand-in for Huawei's ad SDK (not the real SDK): the splash ad view. loadAd shows a placeholder
// over the slogan and dismisses it once the ad's seconds have passed on the main looper.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
    public static final long AD_MILLIS = 3000;

    private AdSlotParam adSlotParam;
    private AdListener adListener;

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSlotParam getAdSlotParam() {
        return adSlotParam;
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    // The placeholder ad draws no logo of its own: the layout's logo view stays as it is.
    public void setLogo(View logo) {
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (HiAd.noFill) {
            adListener.onAdFailedToLoad(HiAd.NO_FILL);
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("开屏广告");
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(28);
        addView(ad, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adListener.onAdLoaded();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                adListener.onAdDismissed();
            }
        }, AD_MILLIS);
    }
}
