// Stand-in for Huawei's HMS SDK (not the real SDK): a callback of the HMS agent, as this project implements it.
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.game.CertificateIntentResult;

public interface GetCertificationIntentHandler {
    void onResult(int resultCode, CertificateIntentResult certificateIntentResult);
}
