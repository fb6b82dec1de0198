package android.loud.derx;

/** Stand-in for an analytics SDK's tracker: no analytics in this build, it logs the event. */
public class Tracker {

  public static final Tracker instance = new Tracker();

  public void track(String event) {
    LogUtils.d("Tracker " + event);
  }
}
