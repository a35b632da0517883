// Stand-in for Unity's player screen (not the engine): a plain screen where the game would run.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        TextView game = new TextView(this);
        game.setText("Unity 游戏画面（占位）");
        game.setTextColor(Color.WHITE);
        game.setBackgroundColor(Color.rgb(38, 50, 56));
        game.setGravity(Gravity.CENTER);
        setContentView(game);
    }
}
