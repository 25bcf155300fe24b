/*
 * Checks once per process whether the Google Play services package is installed. If it is missing,
 * asks DDUtil to show a confirm dialog that links to its Play Store page.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

class DDPlayServicesUtil {

    private static boolean checked_ = false;

  public static void checkAndInstall(final Activity activity) {
    if (checked_) {
          return;
    }
    // The flag is set before the lookup, so the check never repeats, even after a missing package
    // was reported.
    checked_ = true;
    try {
      activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
    } catch (PackageManager.NameNotFoundException e) {
      DDUtil.getInstance().doConfirmURLOnUI("Google Play services",
          "This game needs Google Play services. Install it from Google Play?",
          "https://play.google.com/store/apps/details?id=com.google.android.gms", "Install", "Cancel");
    }

  }
}
