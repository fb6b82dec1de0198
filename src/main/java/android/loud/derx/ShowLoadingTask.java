/*
 * Captures the arguments of one LoadingDialogManager.show() call so that a handler can make the
 * call later, unchanged. The handler clears its messages in dismiss(), which drops this task if it
 * has not yet run.
 */
package android.loud.derx;

import android.app.Activity;

/** Posted to LoadingDialogManager's handler to show the loading dialog later. */
public class ShowLoadingTask implements Runnable {

  public LoadingDialogManager manager;
  public Activity activity;
  public boolean cancelable;
  public String message;

  public ShowLoadingTask(LoadingDialogManager manager, Activity activity, boolean cancelable,
      String message) {
    this.manager = manager;
    this.activity = activity;
    this.cancelable = cancelable;
    this.message = message;
  }

  @Override public void run() {
    manager.show(activity, cancelable, message);
  }
}
