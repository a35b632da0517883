package com.velritra;

import android.os.Handler;
import android.os.Looper;

/**
 * An ad's timer: runs its task at once and then every interval on the main looper until
 * stopTimer(). The done callback is what runs when the ad pays out.
 */
public class KdTimer {

    private final MyCallback doneCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick = null;

    public KdTimer(MyCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    public MyCallback getDoneCallback() {
        return doneCallback;
    }

    public void startTimer(final MyCallback task, final long intervalMs) {
        stopTimer();
        tick = new Runnable() {
            public void run() {
                handler.postDelayed(this, intervalMs);
                task.callback();
            }
        };
        tick.run();
    }

    public void stopTimer() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
