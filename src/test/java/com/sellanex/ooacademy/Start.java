package com.sellanex.ooacademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app in its host, Robolectric, with the stand-in backend up (HostApp). It
 * launches the launcher activity, follows each activity that the app starts as Android would, and
 * writes a PNG of every screen it reaches to target/screens/. Run with: mvn test -Dtest=Start
 * With -Dstart.login=email:password it signs in as a user would: from the registration form to
 * Login, where it types them, and on through the session check to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String login = System.getProperty("start.login");
        for (int screen = 1; intent != null && screen <= 30; screen++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Screen " + screen + ": " + type.getSimpleName());
            intent = null;
            // let the screen load (the backend answers on other threads) or move on
            for (long end = System.currentTimeMillis() + 4000; System.currentTimeMillis() < end && intent == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                intent = app.getNextStartedActivity();
            }
            shot(activity, new File(screens, String.format("%02d-%s.png", screen, type.getSimpleName())));
            if (intent == null && login != null) {
                intent = signIn(activity, login.split(":", 2), app);
            }
        }
    }

    /** Goes from the registration form to Login, or types the account there; returns what starts. */
    private static Intent signIn(Activity activity, String[] account, ShadowApplication app) throws Exception {
        if (activity instanceof Registration) {
            Flow.click(activity, "Already registered? Login");
        } else if (activity instanceof Login) {
            ((EditText) activity.findViewById(R.id.loginemail)).setText(account[0]);
            ((EditText) activity.findViewById(R.id.loginpass)).setText(account[1]);
            Flow.click(activity, "Login");
        } else {
            return null;
        }
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            Intent next = app.getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
