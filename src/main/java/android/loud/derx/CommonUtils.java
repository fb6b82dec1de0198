package android.loud.derx;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/** The app's "common" preferences, and whether it is an enabled notification listener. */
public class CommonUtils {

  /**
   * Must be assigned before any get or put, or they throw.
   */
  public static SharedPreferences sharedPreferences;

  public static boolean getBoolean(String key, boolean defValue) {
    return sharedPreferences.getBoolean(key, defValue);
  }

  public static void putBoolean(String key, boolean value) {
    sharedPreferences.edit().putBoolean(key, value).apply();
  }

  /** True when the user has let this app read notifications, and so the media sessions. */
  public static boolean checkEnabled(Context context) {
    // Null when no listener has ever been enabled.
    String listeners = Settings.Secure.getString(context.getContentResolver(),
        "enabled_notification_listeners");
    // A plain substring test on the list of enabled components: any entry that contains the
    // package name counts.
    return listeners != null && listeners.contains(context.getPackageName());
  }

  public static void onVipOpened() {
    putBoolean("vip_opened", true);
  }
}
