/*
 * Wraps one private preferences file as a lazily created singleton. Today it holds only the
 * protocol consent, which defaults to false.
 */
package com.velritra.huawei.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps between launches, such as the user's consent to the protocol.
 */
public class SharedInfoService {

    private static final String IS_AGREE_PROTOCOL = "is_agree_protocol";
    private static SharedInfoService instance = null;

    private final Context appContext;
    private final SharedPreferences sp;

    private SharedInfoService(Context appContext) {
        this.appContext = appContext;
        sp = appContext.getSharedPreferences("shared_info", Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        // The instance is rebuilt whenever the application context differs by identity, so a new
        // Application object never reads through a stale context.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SharedInfoService(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        return sp.getBoolean(IS_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean isAgree) {
        // commit writes to disk synchronously before returning, so the consent is stored before
        // the caller moves on to the next screen.
        sp.edit().putBoolean(IS_AGREE_PROTOCOL, isAgree).commit();
    }
}
