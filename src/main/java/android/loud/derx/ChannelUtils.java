package android.loud.derx;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the channel the app was published on from the manifest's CHANNEL meta-data. */
public class ChannelUtils {

  public static String getChannel() {
    // AppConfig's application must be set first, or this throws.
    Application application = AppConfig.Holder.INSTANCE.application;
    try {
      ApplicationInfo info = application.getPackageManager()
          .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData == null ? "" : info.metaData.getString("CHANNEL", "");
    } catch (PackageManager.NameNotFoundException e) {
      // A package that can't be read gives the same empty channel as one with no meta-data.
      return "";
    }
  }
}
