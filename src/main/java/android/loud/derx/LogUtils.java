/*
 * Both methods write one debug line under the tag LogUtils; debug() only forwards to d().
 */
package android.loud.derx;

import android.util.Log;

/** The app's one logger. */
public class LogUtils {

  public static final String TAG = "LogUtils";

  public static void d(String message) {
    Log.d(TAG, message);
  }

  public static void debug(String message) {
    d(message);
  }
}
