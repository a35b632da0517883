// Stand-in for Huawei's HMS SDK (not the real SDK): the player's real-name certification.
package com.huawei.hms.support.api.game;

import com.huawei.hms.support.api.client.Status;

public class PlayerCertificationInfo {
    private final Status status;
    private final boolean adult;

    public PlayerCertificationInfo(Status status, boolean adult) {
        this.status = status;
        this.adult = adult;
    }

    public Status getStatus() {
        return status;
    }

    public boolean hasAdault() {
        return adult;
    }
}
