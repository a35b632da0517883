/*
 * Keeps game-wide state in statics: the config parsed from the assets JSON, log and alert helpers,
 * a pass-through to Unity's SendMessage, and ad position ids with a ready flag per ad type.
 * loadConfig must run before anything reads c. The maps are plain HashMaps with no
 * synchronization.
 */
package com.velritra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The game's shared tools: the config, logs, alerts, messages to Unity and the ad positions.
 */
public class KdTool {

    private static final String TAG = "KdTool";
    private static final String CONFIG_FILE = "config.json";

    /** 广告总开关 */
    public static boolean AD_OPEN = true;

    /** The config from assets/config.json: a nested object is a HashMap, every other value its String. */
    public static final HashMap<String, Object> c = new HashMap<String, Object>();

    private static final HashMap<String, List<String>> posIds = new HashMap<String, List<String>>();
    private static final HashMap<String, Boolean> ready = new HashMap<String, Boolean>();

    public static void loadConfig(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. The text is decoded as UTF-8
            // only once every byte is collected, so a multi-byte character split across two reads
            // stays whole.
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                out.write(buf, 0, n);
            }
            in.close();
            // A missing file throws before this line and leaves c as it was. Malformed JSON throws
            // after the clear and leaves c empty. In both cases only an error is logged.
            c.clear();
            c.putAll(toMap(new JSONObject(out.toString("UTF-8"))));
            logi("===> config loaded:" + c.size());
        } catch (Exception e) {
            loge("===> config load failed:" + e);
        }
    }

    /**
     * Recurses into nested objects: {"a":{"b":2},"n":1} gives "a" -> a map holding "b" -> "2", and
     * "n" -> "1". Arrays and JSON null become their text, such as "null".
     */
    public static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : String.valueOf(value));
        }
        return map;
    }

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void alert(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
            }
        });
    }

    public static void unitySendMessage(String obj, String fn, String msg) {
        UnityPlayer.UnitySendMessage(obj, fn, msg);
    }

    /**
     * Ids of one type keep the order they were added in, and duplicates are kept, so index 0 is
     * the first id registered for that type.
     */
    public static void addPosId(String type, String id) {
        if (!posIds.containsKey(type)) {
            posIds.put(type, new ArrayList<String>());
        }
        posIds.get(type).add(id);
    }

    /**
     * Returns null for an unknown type or an index past the end. A negative index is not checked,
     * so the list throws.
     */
    public static String getPosId(String type, int index) {
        List<String> ids = posIds.get(type);
        return ids == null || index >= ids.size() ? null : ids.get(index);
    }

    public static boolean isReady(String type) {
        // A type that was never set reads as false.
        return Boolean.TRUE.equals(ready.get(type));
    }

    public static void setReady(String type, boolean isReady) {
        ready.put(type, isReady);
    }
}
