/*
 * Two static helpers, one for the window and one for connectivity.
 */
package android.loud.derx;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Status bar colour and network state. */
public class SystemUtils {

  public static void setStatusBarColor(Activity activity, int color) {
    activity.getWindow().setStatusBarColor(color);
  }

  /**
   * Reads the application context stored by AppConfig.init(), so that must have run first. With no
   * active network, getActiveNetworkInfo() gives null and this returns false.
   */
  public static boolean isNetworkConnected() {
    ConnectivityManager manager = (ConnectivityManager) AppContext.Holder.INSTANCE.getContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
