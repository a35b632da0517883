// Stand-in for Huawei's HMS agent (not the real SDK): the sign-in server's check of a player's
// login sign cannot be reached here, so every check answers not verified.
package com.huawei.android.hms.agent.game;

import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;

public final class GameLoginSignUtil {

    public static void checkLoginSign(String appId, String cpId, String privateKey, String publicKey,
                                      GameUserData userData, ICheckLoginSignHandler handler) {
        handler.onCheckResult("-1", "sign check server not reachable", false);
    }
}
