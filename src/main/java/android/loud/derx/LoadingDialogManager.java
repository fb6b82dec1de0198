/*
 * A single shared instance through Holder keeps at most one ProgressDialog, shown now or later
 * through its main-thread handler.
 */
package android.loud.derx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/** Shows one loading dialog at a time; its handler runs the delayed ShowLoadingTask. */
public class LoadingDialogManager {

  public final Handler handler = new Handler(Looper.getMainLooper());
  public ProgressDialog dialog;

  public void show(Activity activity, boolean cancelable, String message) {
    // Closes any earlier dialog first.
    dismiss();
    dialog = ProgressDialog.show(activity, null, message, true, cancelable);
  }

  public void dismiss() {
    // Also drops every pending ShowLoadingTask, so a delayed show queued earlier never appears
    // after this. show() calls this too, so it cancels queued shows as well.
    handler.removeCallbacksAndMessages(null);
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  public static class Holder {
    public static final LoadingDialogManager INSTANCE = new LoadingDialogManager();
  }
}
