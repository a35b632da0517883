// Stand-in for Huawei's ad SDK (not the real SDK): a native ad's video, here only its preview image.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeVideoView extends FrameLayout {
    private final ImageView previewImageView;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }
}
