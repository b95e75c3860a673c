package com.garremex.apps.mobile.yihua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garremex.apps.mobile.yihua.activity.BootloaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The program's start (README): the backend stand-in comes up on this machine, the host launches
 * BootloaderActivity, and each activity the app starts is started in turn until the app rests.
 * Prints what the screen shows and writes target/start-screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.server();
        Activity current = Robolectric.buildActivity(BootloaderActivity.class).setup().get();
        for (int step = 0; step < 5; step++) {
            // The app rests when nothing new starts within three seconds of its clock.
            for (int tick = 0; tick < 150 && shadowOf(current).peekNextStartedActivity() == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            Intent intent = shadowOf(current).getNextStartedActivity();
            if (intent == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
        }
        View decor = current.getWindow().getDecorView();
        System.out.println("Screen: " + current.getClass().getSimpleName());
        AppTestSupport.texts(decor).forEach(t -> System.out.println("  " + t));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            AppTestSupport.texts(dialogDecor).forEach(t -> System.out.println("  " + t));
            canvas.save();
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
