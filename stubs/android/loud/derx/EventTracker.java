package android.loud.derx;

/** Stand-in for an analytics SDK's event call: no analytics in this build, it logs the event. */
public class EventTracker {

  public static void onEvent(String page, String event) {
    LogUtils.d("EventTracker " + page + " " + event);
  }
}
