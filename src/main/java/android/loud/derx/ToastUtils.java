/*
 * Shows short toasts through the application context, needing no activity.
 */
package android.loud.derx;

import android.widget.Toast;

public class ToastUtils {

  public static void show(String message) {
    Toast.makeText(AppContext.Holder.INSTANCE.getContext(), message, Toast.LENGTH_SHORT).show();
  }
}
