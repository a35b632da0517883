// Stand-in for Huawei's ad SDK (not the real SDK): the download button of an ad that offers an app.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The placeholder app is never downloading or installed: the button stays at 下载. */
    public void refreshStatus() {
        setText("下载");
    }
}
