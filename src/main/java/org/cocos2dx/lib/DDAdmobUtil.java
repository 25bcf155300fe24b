/*
 * Wraps one AdMob interstitial in a singleton that tracks its state (Failed, Showing, Loading or
 * Loaded) and the time of the last change. AdListener callbacks move the state. Each status query
 * first runs checkReload, which may start a new load by having DDUtil invoke "doLoadNewAdmobOnUI"
 * on the UI thread. createAdmob must run before any load or show, because the interstitial object
 * is built there. Opening an ad pauses the game through DDUtil, and closing it resumes the game
 * and starts the next load.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class DDAdmobUtil extends AdListener {
  private InterstitialAd interstitialAd_ = null;
  enum AdmobStatus 
  {
    Failed,
    Showing,
    Loading,
    Loaded
  }    
  private AdmobStatus m_status = AdmobStatus.Failed;
  /**
   * Seconds since the epoch of the last status change; -1 means no status was ever set, which
   * makes checkReload reload at once.
   */
  private double m_actionTime = -1;

  private double getNowTime() {
    long curTime = System.currentTimeMillis();
    return curTime / 1000d;
  }

  private static DDAdmobUtil instance_ = null;

  public static DDAdmobUtil getInstance() {
    if (instance_ == null) {
      instance_ = new DDAdmobUtil();
    }
    return instance_;
  }

  /**
   * Reloads when no status was ever set, or when any state but Loaded, Showing included, has
   * lasted over 120 seconds; debug builds also retry Failed after 1 second. For example, Failed at
   * t=100 reloads at t=102 in debug but only after t=220 in release.
   */
  void checkReload() {
    double nowTime = getNowTime();
    boolean need = false;
    if (DDUtil.isDebug()) {
      if (m_actionTime == -1
       || (m_status == AdmobStatus.Failed && nowTime - m_actionTime > 1) 
       || (m_status != AdmobStatus.Loaded && nowTime - m_actionTime > 120)) {
        need = true;
      }
    } else {
      if (m_actionTime == -1 
       || (m_status != AdmobStatus.Loaded && nowTime - m_actionTime > 120)) {
        need = true;
      }
    }
    if (need) {
      DDUtil.log("check need Reload()");
      // Loading is set before the load is queued, which restarts the clock, so later queries don't
      // queue another load for 120 seconds.
      setLoading();
      DDUtil.getInstance().invokeMethodOnUI("doLoadNewAdmobOnUI");
    }
  }
  
  public void loadAdOnUI() {
    AdRequest adRequest = new AdRequest.Builder().build();  
    interstitialAd_.loadAd(adRequest);  
  }

  /**
   * Every query may trigger a reload and change m_status as a side effect, so isLoading can return
   * true right after a stale Failed state.
   */
  private boolean isStatus(AdmobStatus status) {
    checkReload();
    return m_status == status;
  }

  private void setStatus(AdmobStatus status) {
    m_status = status;
    m_actionTime = getNowTime();
  }
  
  public boolean isFailed() {
    return isStatus(AdmobStatus.Failed);
  }
  
  public boolean isShowing() {
    return isStatus(AdmobStatus.Showing);
  }  

  public boolean isLoading() {
    return isStatus(AdmobStatus.Loading);
  }  

  public boolean isLoaded() {
    return isStatus(AdmobStatus.Loaded);
  }
  
  public void setFailed() {
    setStatus(AdmobStatus.Failed);
  }

  public void setLoading() {
    setStatus(AdmobStatus.Loading);
  }
  
  public void setLoaded() {
    setStatus(AdmobStatus.Loaded);
  }
  
  public void setShowing() {
    setStatus(AdmobStatus.Showing);
  }

  public void showAdmob() {
    DDUtil.log("showAdmob()");
    // Shows only when Loaded; otherwise nothing happens, though the isLoaded call may itself have
    // queued a reload.
    if(isLoaded()) {
        DDUtil.log("showAdmob()");
        // After Showing is set, isLoaded is false, so a repeated call won't show again.
        setShowing();
        DDUtil.log("showAdmob()");
        interstitialAd_.show();
        DDUtil.log("showAdmob()");
    }
  }
  
  public boolean canShowAdmob() {
    return isLoaded();
  }
  
  public void createAdmob(Activity activity) {
    interstitialAd_ = new InterstitialAd(activity);
    DDUtil.log("interstitialAd id=" + DDUtil.getInstance().nativeGetAdmobIDUI());
    interstitialAd_.setAdUnitId(DDUtil.getInstance().nativeGetAdmobIDUI());
    interstitialAd_.setAdListener(this);
    
    AdRequest adRequest = new AdRequest.Builder().build();  
    setLoading();
    interstitialAd_.loadAd(adRequest);  
  }

  //events of AdListener
  public void onAdClosed() {
        DDUtil.log("onAdClosed()");
        // Resumes the game, then starts the next load at once instead of waiting on checkReload's
        // timers.
        DDUtil.getInstance().resumeOnUI();
        AdRequest adRequest = new AdRequest.Builder().build();  
        setLoading();
        interstitialAd_.loadAd(adRequest);
  }

  public void onAdLeftApplication() {
        DDUtil.log("onAdLeftApplication()");
  }  
  
  public void onAdOpened() {
        DDUtil.log("onAdOpened");
        setShowing();
        DDUtil.getInstance().pauseOnUI();
  }

  public void onAdLoaded() {
      DDUtil.log("onAdLoaded");
      setLoaded();
  }
  public void onAdFailedToLoad(int errCode) {
      DDUtil.log("onAdFailedToLoad");
      // The error code is not kept; recovery relies on checkReload's timed retry.
      setFailed();
  }
}
