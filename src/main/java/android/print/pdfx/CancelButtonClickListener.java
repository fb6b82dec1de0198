/*
 * Any click finishes the activity given to the constructor, closing that screen.
 */
package android.print.pdfx;

import android.app.Activity;
import android.view.View;

/** Closes the charge reminder. */
public class CancelButtonClickListener implements View.OnClickListener {

  public Activity activity;

  public CancelButtonClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
