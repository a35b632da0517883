/*
 * Walks the app from the launcher intent to the Unity activity. Each step builds the screen an
 * explicit intent names and prints its texts, taps the positive button of a showing dialog, and
 * grants any pending permission request. It then takes the next started intent, letting the looper
 * run 500 ms when none is waiting yet. Once the Unity activity is up, it makes the game's first
 * Comm calls and runs what they posted.
 */
package com.velritra.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app as a phone would, with Robolectric as the host: the launcher intent, each screen
 * that the app asks for, the user's answers, and the game's first calls once the Unity player is up.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Sends every Android log line to standard output so it reads alongside the printed steps.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // At most 100 steps, so a screen that never leads anywhere can't loop forever.
        for (int step = 0; step < 100 && !(screen instanceof UnityPlayerActivity); step++) {
            // A system screen is only printed. No activity is built for it.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("---- system screen: " + intent.getAction());
            } else if (intent != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("==== " + screen.getClass().getSimpleName() + " (" + intent + ")");
                printTexts(screen.getWindow().getDecorView());
            }
            // A dialog already tapped is no longer showing, so the isShowing check keeps it from
            // being tapped twice.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("==== dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
                System.out.println("---- user taps: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            // A screen that is already finishing is left alone.
            if (request != null && !screen.isFinishing()) {
                System.out.println("---- user grants: " + String.join(", ", request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // Robolectric doesn't deliver the permission answer itself, so the result is
                // passed to the screen directly with every permission granted.
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                // A screen may start the next one only after a delay, so the clock is moved on 500
                // ms before looking again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("==== the game starts");
        Comm.unityInit(screen);
        Comm.onResume(screen);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Recurses through the view tree and prints only TextViews that are shown, buttons included.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  | " + ((TextView) view).getText().toString().replace("\n", "\n  | "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
