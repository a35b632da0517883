/*
 * Holds small view helpers: a landscape check, and an image loader that downloads on a fresh
 * thread and hands the decoded bitmap to the main looper.
 */
package com.velritra.huawei.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.velritra.KdTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UiHelper {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Loads the image behind the info's URL off the UI thread and sets it on the view. A URL that
     * doesn't load leaves the view as it is.
     */
    public static void loadImg(final ImageInfo imageInfo, final ImageView imageView) {
        // Each call starts its own thread, and nothing caps how many run at once.
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = new URL(imageInfo.getUrl()).openStream();
                    // decodeStream returns null for bytes it can't decode. That case is turned
                    // into an IOException so it gets the same log line as a failed download.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                    // Views may only be changed on the main thread, so the bitmap is posted there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    KdTool.loge("===> loadImg failed:" + imageInfo.getUrl() + " " + e);
                }
            }
        }).start();
    }
}
