package android.loud.derx;

import android.content.Context;
import android.content.SharedPreferences;

/** The boost settings; "knob_value" holds the last boost on a 0 to 269 scale. */
public class VolumePrefs {

  /**
   * Null until created, and BoostUtils throws if it is used before then.
   */
  public static VolumePrefs instance;

  public SharedPreferences preferences;

  public VolumePrefs(Context context) {
    preferences = context.getSharedPreferences("volume", Context.MODE_PRIVATE);
  }
}
