package android.loud.derx;

import android.content.Context;

/** The application context, for code that has none of its own at hand. */
public class AppContext {

  public Context context;

  /**
   * Null until AppConfig.init() has run.
   */
  public Context getContext() {
    return context;
  }

  public static class Holder {
    public static final AppContext INSTANCE = new AppContext();
  }
}
