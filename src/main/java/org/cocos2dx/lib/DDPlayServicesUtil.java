package org.cocos2dx.lib;

import android.app.Activity;

class DDPlayServicesUtil {

    private static boolean checked_ = false;

  public static void checkAndInstall(final Activity activity) {
    if (checked_) {
          return;
    }

  }
}
