/*
 * Holds the Firebase data-collection switch for one named preferences file and works out its
 * starting value once, at construction. The value comes from a stored preference if one exists,
 * then from the app manifest meta-data, and otherwise defaults to enabled.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

public class DataCollectionSettings {
  public final Context context;
  public final UpdateListener listener;

  public final SharedPreferences preferences;

  public boolean dataCollectionEnabled;

  public DataCollectionSettings(Context context, String name, UpdateListener listener) {
    // On API 24 and above the preferences are opened in device-protected storage, so they can be
    // read before the user unlocks the device.
    if (Build.VERSION.SDK_INT >= 24) {
      Object lock = ColorResolver.lock;
      context = ContextCompat.createDeviceProtectedStorageContext(context);
    }
    this.context = context;
    // The name is appended to a fixed prefix, so each name gets its own preferences file.
    this.preferences =
        context.getSharedPreferences("com.google.firebase.common.prefs:" + name, 0);
    this.listener = listener;
    this.dataCollectionEnabled = readPersistedCollectionSetting();
  }

  private boolean readPersistedCollectionSetting() {
    boolean enabled = true;
    // A value already stored in preferences takes precedence over the manifest meta-data.
    if (this.preferences.contains("firebase_data_collection_default_enabled")) {
      return this.preferences.getBoolean("firebase_data_collection_default_enabled", true);
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      if (packageManager != null) {
        // 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData is not filled
        // in.
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(context.getPackageName(), 128);
        if (applicationInfo != null) {
          Bundle metaData = applicationInfo.metaData;
          if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      }
      return enabled;
    } catch (PackageManager.NameNotFoundException e) {
      // If the package cannot be found, collection defaults to enabled, the same as when no
      // setting exists anywhere.
      return true;
    }
  }
}
