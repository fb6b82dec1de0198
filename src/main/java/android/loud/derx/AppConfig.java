package android.loud.derx;

import android.app.Application;

/** The app's settings, filled in by MainApplication before any screen starts. */
public class AppConfig {

  /** Channels on which a stored privacy agreement is restored at start. */
  public static String[] privacyChannels = new String[] {"official"};
  public static boolean privacyAgreed = false;
  /** The privacy policy page, shipped with the app. */
  public static final String PRIVACY_URL = "file:///android_asset/web/privacy.html";

  public Application application;
  public String channel;

  /**
   * Must run before any AppContext.getContext() caller, since the context stays null until it
   * does.
   */
  public void init() {
    AppContext.Holder.INSTANCE.context = application;
  }

  public static class Holder {
    public static final AppConfig INSTANCE = new AppConfig();
  }
}
