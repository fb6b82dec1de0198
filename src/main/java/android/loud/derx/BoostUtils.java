package android.loud.derx;

/** Records the applied boost so that the next start of the boost resumes at it. */
public class BoostUtils {

  /**
   * Stores percent (0 to 1) as "knob_value" on the scale that ExtraVolumeService.startBoost()
   * divides by 2.69: 1 is 269.
   */
  public static void notifyBoostChanged(float percent) {
    // For example, 0.5 stores 135 (134.5 rounded up), which startBoost() reads back as about
    // 50.2%.
    VolumePrefs.instance.preferences.edit()
        .putInt("knob_value", Math.round(percent * 269))
        .apply();
  }
}
