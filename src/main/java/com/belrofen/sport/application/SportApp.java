/*
 * Android application class that stores its context in a static field when created and starts
 * Fresco, then offers helpers that read the manifest channel, the locale language and the version
 * name.
 */
package com.belrofen.sport.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;

public class SportApp extends MultiDexApplication {

  private static final String TAG = "SportApp";
  private static Context context;

  @Override
  public void onCreate() {
    super.onCreate();

    // Must run before any call to getContext or getInstance; both return null until then, and
    // getInstance casts this same object back to SportApp.
    SportApp.context = getApplicationContext();

    Fresco.initialize(this);
  }

  public static Context getContext() {
    return SportApp.context;
  }

  public static SportApp getInstance() {
    return (SportApp) context;
  }

  public String getChannel() {
    String channelIdentify = null;

    try {
      ApplicationInfo appInfo =
          getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      // Channel comes from the manifest meta-data key UMENG_CHANNEL; a failed package lookup only
      // logs and returns null.
      channelIdentify = appInfo.metaData.getString("UMENG_CHANNEL");
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, e.getMessage());
    }

    return channelIdentify;
  }

  public boolean isGoogleChannel() {
    return getChannel().toLowerCase().contains("google");
  }

  public boolean isZh() {
    return getResources().getConfiguration().locale.getLanguage().endsWith("zh");
  }

  public String getVersionName() {
    String version = null;
    try {
      version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }

    return version;
  }
}
