package android.loud.derx;

/** Whether this app may read the active media sessions (an enabled notification listener). */
public class AppState {
  /**
   * Starts false and does not follow later changes to the setting on its own.
   */
  public static boolean enabled = false;
}
