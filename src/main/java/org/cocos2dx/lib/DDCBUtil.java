/*
 * Tracks a Chartboost interstitial at the "Default" location, using the same Failed, Showing,
 * Loading and Loaded states with a change timestamp, and serves as the SDK's delegate. onCreate
 * must run first: it starts the SDK with the app ID and signature from DDUtil, registers this
 * object and turns auto-caching off. After that, caching happens only through checkReload and
 * after a dismissal. Display pauses the game through DDUtil and dismissal resumes it.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class DDCBUtil extends ChartboostDelegate {

  private static DDCBUtil instance_ = null;
  
  enum CBStatus 
  {
    Failed,
    Showing,
    Loading,
    Loaded
  }    

  private CBStatus m_status = CBStatus.Failed;  
  private double m_actionTime = -1d;
  private Activity activity_ = null;

  private double getNowTime() {
    long curTime = System.currentTimeMillis();
    return curTime / 1000d; 
  }


  public static DDCBUtil getInstance() {
    if (instance_ == null) {
      instance_ = new DDCBUtil();
    }
    return instance_;
  }
  
  /**
   * Reloads at once when no status was ever set, after 1 second of Failed in debug builds only,
   * and after 120 seconds in any state but Loaded.
   */
  void checkReload() {
    double nowTime = getNowTime();
    boolean need = false;
    if (DDUtil.isDebug()) {
      if (m_actionTime == -1
       || (m_status == CBStatus.Failed && nowTime - m_actionTime > 1) 
       || (m_status != CBStatus.Loaded && nowTime - m_actionTime > 120)) {
        need = true;
      }
    } else {
      if (m_actionTime == -1 
       || (m_status != CBStatus.Loaded && nowTime - m_actionTime > 120)) {
        need = true;
      }
    }
    if (need) {
      DDUtil.log("check need Reload()");
      setLoading();
      Chartboost.cacheInterstitial("Default");
    }
  }

  private boolean isStatus(CBStatus status) {
    checkReload();
    return m_status == status;
  }

  private void setStatus(CBStatus status) {
    m_status = status;
    m_actionTime = getNowTime();
  }
  
  
  private boolean isFailed() {
    return isStatus(CBStatus.Failed);
  }
  
  public boolean isShowing() {
    return isStatus(CBStatus.Showing);
  }  

  private boolean isLoading() {
    return isStatus(CBStatus.Loading);
  }

  public boolean isLoaded() {
    return isStatus(CBStatus.Loaded);
  }
  
  private void setFailed() {
    setStatus(CBStatus.Failed);
  }

  void setLoading() {
    setStatus(CBStatus.Loading);
  }
  
  void setLoaded() {
    setStatus(CBStatus.Loaded);
  }
  
  void setShowing() {
    setStatus(CBStatus.Showing);
  }

    
  @Override
  public void didDisplayInterstitial(String location) {
      DDUtil.log("didDisplayInterstitial()" + location);

      // Sets Showing again, which moves the timestamp to the moment of display rather than the
      // moment of the request.
      this.setShowing();
      DDUtil.getInstance().pauseOnUI();
  }
  
  @Override
  public void didCacheInterstitial(String location) {
      DDUtil.log("didCacheInterstitial()" + location);
      setLoaded();
    
  }

  @Override
  public void didFailToLoadInterstitial(String location, 
      CBError.CBImpressionError error) {
      DDUtil.log("didFailToLoadInterstitial()" + location + "error=" + error.toString());
      setFailed();
  }

  @Override
  public void didDismissInterstitial(String location) {
      DDUtil.log("didDismissInterstitial()" + location);
      DDUtil.getInstance().resumeOnUI();
      // isLoading runs checkReload first, which may already have started caching; in that case the
      // guard stops a second cacheInterstitial call.
      if (!isLoading()) {
        setLoading();
        Chartboost.cacheInterstitial("Default");
      }
  }

 public void onCreate(Activity activity) {
      this.activity_ = activity;
      DDUtil.getInstance();
      DDUtil.getInstance().nativeGetCBAppIDOnUI();
      Chartboost.startWithAppId(activity,
              DDUtil.getInstance().nativeGetCBAppIDOnUI(),
              DDUtil.getInstance().nativeGetCBAppSignatureOnUI());
      Chartboost.setDelegate(this);
      Chartboost.onCreate(activity);
      // With auto-caching off, the SDK caches nothing by itself; caching comes only from
      // checkReload and didDismissInterstitial.
      Chartboost.setAutoCacheAds(false);

  }
  
  /**
   * Needs the activity stored by onCreate; it also lets the timed reload run on start.
   */
  public void onStart() {
          Chartboost.onStart(activity_);
          checkReload();
  }
  
  /**
   * Doesn't check isLoaded; Showing then lasts until a delegate callback arrives or checkReload's
   * 120-second limit starts a reload.
   */
  public void showAd() {
      this.setShowing();
      Chartboost.showInterstitial("Default");
  }
}
