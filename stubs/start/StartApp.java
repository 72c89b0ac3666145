// stubs/: the start. It does the host's part that Android does on a phone (Robolectric has no
// launcher of its own): starts the job server, grants the install-time permissions, launches the
// manifest's launcher activity, runs the main looper, then prints the screen's texts and writes a
// screenshot to target/start.png. Run: mvn -B test -Dtest=StartApp
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jobserver.JobServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        JobServer server = JobServer.start(Integer.getInteger("server.port", 0));
        System.setProperty("app.baseUrl", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Install-time permissions only: the manifest's dangerous one (READ_PHONE_STATE) is the
        // user's answer when the app asks for it after the notice.
        PackageManager pm = app.getPackageManager();
        for (String permission : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Unlike a device, whose main looper keeps running, this runs only the tasks due within
        // the simulated time (three seconds unless run.seconds is set), so later ones never run
        // before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("run.seconds", 3)));

        System.out.println("On screen: " + activity.getClass().getName());
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews"));
        View screen = activity.getWindow().getDecorView();
        roots.remove(screen);
        roots.add(0, screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            System.out.println("-- window " + root.getClass().getSimpleName());
            printTexts(root);
            canvas.save();
            // Android places a window by its layout parameters such as gravity, but here every
            // window is simply centred on the activity's window.
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(System.getProperty("screenshot.dir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
