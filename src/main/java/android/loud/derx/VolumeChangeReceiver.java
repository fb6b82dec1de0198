package android.loud.derx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvino.fl.lry.loud.ui.view.VolumeChangeView;

/** Moves the base bar to a volume set outside the app, without writing it back. */
public class VolumeChangeReceiver extends BroadcastReceiver {

  public VolumeChangeView view;

  public VolumeChangeReceiver(VolumeChangeView view) {
    this.view = view;
  }

  @Override public void onReceive(Context context, Intent intent) {
    // Reads the stream volume as it is now. The intent's extras are not used.
    view.setMusicVolume(VolumeChangeView.currentMusicVolumeOf(view), true, "receiver");
  }
}
