package android.loud.derx;

/**
 * Stand-in for an ad SDK's splash-ad listener: no ad SDK is in this build, so nothing calls it
 * and it has no callbacks to override.
 */
public abstract class SplashAdListener {
}
