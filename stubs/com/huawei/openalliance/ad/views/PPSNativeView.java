// Stand-in for Huawei's ad SDK (not the real SDK): the root of a native ad's template. A click on
// it or on a registered view marks the ad clicked.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public class PPSNativeView extends LinearLayout {
    private INativeAd nativeAd;

    private final OnClickListener clickListener = new OnClickListener() {
        public void onClick(View view) {
            if (nativeAd instanceof NativeAdLoader.PlaceholderAd) {
                ((NativeAdLoader.PlaceholderAd) nativeAd).clicked = true;
            }
        }
    };

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
        setOnClickListener(clickListener);
    }

    public void register(INativeAd nativeAd, List<View> clickableViews, NativeVideoView videoView) {
        register(nativeAd);
        for (View view : clickableViews) {
            view.setOnClickListener(clickListener);
        }
    }

    /** Only an ad that offers an app takes a download button. */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null && nativeAd.getAppInfo() != null;
    }
}
