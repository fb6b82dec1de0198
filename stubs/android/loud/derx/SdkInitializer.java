package android.loud.derx;

/**
 * Stand-in for the start-up of the third-party SDKs that run once the privacy policy is agreed
 * to: none is in this build, so it only logs that it was asked to start.
 */
public class SdkInitializer {

  public static void init() {
    LogUtils.d("SdkInitializer.init");
  }
}
