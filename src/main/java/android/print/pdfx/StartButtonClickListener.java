package android.print.pdfx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** Opens the app as its launcher icon would, and closes the charge reminder. */
public class StartButtonClickListener implements View.OnClickListener {

  public Activity activity;

  public StartButtonClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Intent intent = activity.getPackageManager()
        .getLaunchIntentForPackage(activity.getPackageName());
    // Null when the package has no launcher activity. The reminder still closes.
    if (intent != null) {
      activity.startActivity(intent);
    }
    activity.finish();
  }
}
