/*
 * Shows a full-screen, title-less screen with a centred block of notice text built in code, then
 * asks Comm.isGoMain() whether to move on. When it may, a Handler posts a delayed message whose
 * callback starts UnityPlayerActivity in a cleared task and finishes this screen. Back key presses
 * are swallowed, so the user cannot leave by going back.
 */
package com.velritra.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Full-screen notice screen shown before the Unity player. It leaves on its own only when
 * Comm.isGoMain() returns true; otherwise it stays open.
 */
public class LogoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the setContentView call below, or the framework throws when the feature
        // is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏

        RelativeLayout rellayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        rellayout.setLayoutParams(params1);
        setContentView(rellayout);

        TextView textView = new TextView(this);

        textView.setText("健康游戏忠告\n\n抵制不良游戏 拒绝盗版游戏\n注意自我保护 谨防受骗上当\n适度游戏益脑 沉迷游戏伤身\n合理安排时间 享受健康生活\n\n企业名称：示例公司甲\n软著登记号：2017SR676017\n著作权人：示例公司乙\n运营单位：示例公司丙\n审批文号：新广出审【2017】9872号\n游戏出版物号：ISBN 978-7-498-02741-2");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);// 设置view本身的水平居中
        params.addRule(RelativeLayout.CENTER_VERTICAL);// 设置view本身的垂直居中
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        rellayout.addView(textView);

        // next() runs only after the layout is set, so the notice text is already visible during
        // the delay.
        next();
    }

    public void next() {
        // 游戏授权规则判断
        boolean _goMain = Comm.isGoMain();
        if (_goMain) {
            // The Handler is built on the main thread's looper. Its callback starts the Unity
            // player with NEW_TASK and CLEAR_TASK, so this screen and any earlier ones in the task
            // are dropped and Back cannot return here.
            Handler handler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    Intent intent = new Intent(LogoActivity.this, UnityPlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    LogoActivity.this.finish();
                    return false;
                }
            });
            // The delay is 3 * 1000 = 3000 ms. The callback does not check the message's what
            // value of 0.
            handler.sendEmptyMessageDelayed(0, 3 * 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so the default Back handling that would finish
        // this activity never runs. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
