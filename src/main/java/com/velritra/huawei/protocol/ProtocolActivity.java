/*
 * Shows a consent dialog that the back key can't dismiss. Agreeing stores the consent, then either
 * opens the splash screen at once, if every permission is already granted, or asks for the
 * permissions first and opens it once the answer comes back. Declining finishes this screen only.
 */
package com.velritra.huawei.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.velritra.KdTool;
import com.velritra.huawei.SplashActivity;
import com.velritra.huawei.util.PermissionUtil;
import com.velritra.huawei.util.SharedInfoService;

/**
 * Asks for consent to the user agreement and privacy notice, then for the permissions, and goes
 * back to SplashActivity. Without consent the app closes.
 */
public class ProtocolActivity extends Activity implements ICloseDlgListener {

    /**
     * Only an answer carrying this code leads on to the splash screen. Answers to any other
     * request are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("用户协议与隐私政策")
                .setMessage("感谢您选择本游戏！\n\n请您仔细阅读《用户协议》和《隐私政策》。"
                        + "为向您提供帐号、支付与广告服务，我们会在您同意后读取设备信息（电话状态权限），"
                        + "并通过华为帐号、华为支付与华为广告服务处理必要的信息。\n\n"
                        + "点击“同意”即表示您已阅读并同意上述协议；点击“不同意”将退出游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        agree();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onCloseDlg();
                    }
                })
                .show();
    }

    private void agree() {
        KdTool.logi("===> [PROTOCOL] agree");
        // The consent is saved before permissions are asked for, so it is already stored even if
        // the user then denies them.
        SharedInfoService.getInstance(this).setIsAgreeProtocol(true);
        if (PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS)) {
            goSplash();
        } else {
            requestPermissions(PermissionUtil.PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    /**
     * grantResults are not read, so the splash screen opens whether the user grants or denies.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            goSplash();
        }
    }

    private void goSplash() {
        // 显式启动，不带action：SplashActivity直接进入广告
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing removes this screen from the back stack, so Back from the splash screen does
        // not reopen the dialog.
        finish();
    }

    @Override
    public void onCloseDlg() {
        KdTool.logi("===> [PROTOCOL] disagree, exit");
        finish();
    }
}
