// Stand-in for Unity's player (not the engine): keeps the game's activity and logs and keeps the
// messages sent to the game's objects.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity = null;

    /** Each message sent, as "object|method|message". */
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + object + "." + method + "(" + message + ")");
        messages.add(object + "|" + method + "|" + message);
    }
}
