package com.velritra.huawei;

import android.app.Application;

import com.velritra.KdTool;

/**
 * The app's start: loads the config before the first screen opens, then initialises HMS and ads.
 */
public class HuaweiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KdTool.loadConfig(this);
        Comm.appInit(this);
    }
}
