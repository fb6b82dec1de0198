/*
 * Draws the launcher activity's window into one bitmap, with any showing dialog centred over a
 * dimmed copy of it. It then asserts that a dialog is up at start.
 */
package android.loud.derx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric creates the app from the manifest, the launcher's intent opens the
 * launcher activity, and the screen that shows is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  /**
   * The launcher class is read from the launch intent, not named in the test, so the test follows
   * whichever activity the manifest makes the launcher.
   */
  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() takes the activity through create, start and resume until it is visible, so its
    // window has a size to draw.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

    View screen = activity.getWindow().getDecorView();
    // The class's NATIVE graphics mode is what makes draw() produce real pixels here.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    screen.draw(canvas);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      View window = dialog.getWindow().getDecorView();
      // Black at alpha 0x99 (153 of 255) dims the screen under the dialog.
      canvas.drawColor(0x99000000);
      // Centres the dialog. For example, a 320-pixel-wide screen and a 280-pixel dialog shift it
      // by 20.
      canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
          (screen.getHeight() - window.getHeight()) / 2f);
      window.draw(canvas);
    }
    // Written before the assertion, so the image exists even when the test fails; the relative
    // path needs a target folder in the working directory.
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The first start must leave a dialog showing over the launcher screen.
    assertTrue(dialog != null && dialog.isShowing());
  }
}
