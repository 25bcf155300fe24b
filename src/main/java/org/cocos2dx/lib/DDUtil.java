/*
 * Bridges native game code and Android: native code calls the methods ending in GL, which package
 * a method name and string arguments and post them to the UI thread, while UI-side events send
 * native callbacks back to the GL thread through invokeMethodOnGL. A single lazily created
 * instance holds the activity, application and context that onCreate sets, and onCreate must run
 * before anything that reads them. The same instance answers device and app queries (package name,
 * version, device id, locale, time zone, storage) and returns fixed placeholder strings when a
 * lookup fails. Two flags shared by the dialog and ad methods keep at most one of its alert
 * dialogs open, and let one request be dropped after the share chooser has been started.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/*
 * This the util class, called when c++ needs to call some java function.
 * 
 * All the functions that start with "doXXXGL" are 
 *    for the GL thread function(they are fired by c++)
 *    and all the functions that start with "doXXXUI" are for the UI thread function
 *
 * IMPORTANT, you must make sure the UI functions are be called in UI thread.
 * In order to make sure the UI functions are called in UI thread, we use UI thread's runOnUIThread() method. 
 * Functions start with "doXXXGL" just call a runOnUIThread() like:
 * 		public void doMsgBoxOnGL(String title, String text){
 *			invokeMethodOnUI("doMsgBoxOnUI", title, text);
 *		}
 *	  Functions start with "doXXXUI" is the real called UI functions:
 *		public void doMsgBoxOnUI(String title, String text){
 * 
 */


public class DDUtil {
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static DDUtil util_ = null;
	public Cocos2dxActivity activity_ = null;
	public Application application_ = null;
	public Context applicationContext_ = null;
	/**
	 * True while a dialog from doMsgBoxOnUI, doConfirmURLOnUI or doRateOnUI is open; it is set
	 * before the dialog is shown and cleared by that dialog's button and cancel handlers, so a
	 * second request that arrives meanwhile is dropped rather than queued.
	 */
	private boolean isShowAlerting_ = false;
	/**
	 * Set once the share chooser is started; the next call to doConfirmURLOnUI, doRateOnUI,
	 * doShowCBUI or doShowAdmobUI clears it and returns without doing anything, while doMsgBoxOnUI
	 * ignores it.
	 */
	private boolean isSkipNextFGEvent_ = false; 
	
	/**
	 * Private, so instances come only from getInstance; because the native init runs here, the
	 * native library must already be loaded when getInstance first runs, or the call throws
	 * UnsatisfiedLinkError.
	 */
	private DDUtil() {
		log("KKK this.nativeInitOnGL()");
		this.nativeInitOnGL();
	}
    private native void nativeInitOnGL();
    
    /**
     * Runs on the UI thread and hands the native pause to the GL thread by name through
     * invokeMethodOnGL; resumeOnUI does the same for resume.
     */
    public void pauseOnUI() {
		this.invokeMethodOnGL("nativePauseOnGL");
    }
    public void resumeOnUI() {
		this.invokeMethodOnGL("nativeResumeOnGL");
    }
    public native void nativePauseOnGL();
    public native void nativeResumeOnGL();
    public native String nativeGetAdmobIDUI();
    public native String nativeGetCBAppIDOnUI();
    public native String nativeGetCBAppSignatureOnUI();
    
    public native void doNeverRateGL();
  
    
    /**
     * Prints only when isDebug returns true. The stack trace of a fresh exception gives the
     * caller's position: index 0 is log itself, so index 1 is the method that called log, and its
     * file, method and line are put in front of msg.
     */
    public static void log(String msg) {
    	if(DDUtil.isDebug()) {
    		Throwable t = new Exception();  
    		StackTraceElement[] e = t.getStackTrace();
    		Log.e("DDDD","tracer public static void log(String msg)");
    		if(e==null||e.length<=1) {
    			Log.e("DDDD","e.length=" + e.length + ";msg=" + msg);
    		}else {
    			Log.e("DDDD","Java("+e[1].getFileName()+"."+e[1].getMethodName()+"):("+e[1].getLineNumber()+"): msg="+msg);
    		}
    	}
    }
    
    /**
     * Same as log(String) but with the fixed message log(), used to mark that a method was
     * entered.
     */
    public static void log() {
    	if(DDUtil.isDebug()) {
    		Throwable t = new Exception();  
    		StackTraceElement[] e = t.getStackTrace();
    		if(e==null||e.length<=1) {
    			Log.e("DDDD","e.length=" + e.length + ";msg=" + "log()");
    		}else {
    			Log.e("DDDD","Java("+e[1].getFileName()+"."+e[1].getMethodName()+"):("+e[1].getLineNumber()+"): msg="+"log()");
    		}
    	}
    }

    /**
     * Returns the local b, which is false as written, so every log call prints nothing; when b is
     * true, each check also prints a warning.
     */
    public static boolean isDebug() {
    	
    	boolean b = false;
	if (b) {
    		Log.e("DDDD","现在是调试状态，需要修改才能发布");
    	}
    	return b;
    }


    
    /*
     * The following functions are for invoking UI method on UI thread
     *
     */
    public void invokeMethodOnUI(final String methodName, final String... args) {
    	// Copies the varargs into a list, which is empty when no arguments are passed, and packs
    	// it with the method name into a DDMessageObject that a DDGLRunnable carries to the UI
    	// thread. runOnUiThread runs it at once if the caller is already on the UI thread and
    	// otherwise queues it; activity_ must have been set by onCreate.
    	ArrayList<String> al = new ArrayList<String>();
    	for (int i = 0; i < args.length; i++) {
    		al.add(args[i]);
		}
    	final DDMessageObject obj = new DDMessageObject();
		obj.methodName_ = methodName;
		obj.al_ = al;
		Runnable runnable = new DDGLRunnable(obj);
		activity_.runOnUiThread(runnable);
	}
    
    /**
     * Counterpart of invokeMethodOnUI that hands the same name-plus-arguments message to the
     * activity's GL thread runner; the UI-side pause, resume and never-rate calls reach native
     * code this way.
     */
    public void invokeMethodOnGL(final String methodName, final String... args) {
    	ArrayList<String> al = new ArrayList<String>();
    	for (int i = 0; i < args.length; i++) {
    		al.add(args[i]);
		}
    	final DDMessageObject obj = new DDMessageObject();
		obj.methodName_ = methodName;
		obj.al_ = al;
		Runnable runnable = new DDGLRunnable(obj);
		activity_.runOnGLThread(runnable);
	}
    
    
  

    /**
     * Must be called with the game activity before any method that reads activity_, application_
     * or applicationContext_, since all three start out null.
     */
    public void onCreate(Cocos2dxActivity activity) {
    	this.activity_ = activity;
    	this.application_ = activity.getApplication();
    	this.applicationContext_ = activity.getApplicationContext();

    }
	
	
		public static DDUtil getInstance()
	    {
	        if(util_ == null) {
			util_ = new DDUtil();
		}
	        
	        return util_;
	    }
	    
	    /**
	     * The package name returned here is also the name that the version, title and package file
	     * lookups below query.
	     */
	    public String getAppID() {
	    	return this.applicationContext_.getPackageName();
	    }
	    
	    /**
	     * Looks up this package's own PackageInfo and returns its versionName; if the lookup
	     * throws NameNotFoundException, the placeholder app_version is returned instead.
	     */
	    public String getAppVersionName() {

	    	PackageManager pm = this.applicationContext_.getPackageManager();  
	        PackageInfo info;
			try {
				info = pm.getPackageInfo(this.applicationContext_.getPackageName(),
				        PackageManager.GET_CONFIGURATIONS);
			} catch (PackageManager.NameNotFoundException e) {
				return "app_version";
			}
	    	return info.versionName;
	    }

	    /**
	     * Returns the ANDROID_ID secure setting; when it is null or reading it throws, the
	     * placeholder device_id is returned.
	     */
	    public String getDeviceID() {
        	String deviceId="device_id";
	    	try {
        		String androidId = Settings.Secure.getString(
        			    this.applicationContext_.getContentResolver(),
        			    Settings.Secure.ANDROID_ID); 
        		if(androidId!=null)
        			return androidId;
        	} catch (Exception e) {
        	}
	    	return deviceId;   		
	    }
	    
	    public String getManufacturer() {
        	return android.os.Build.MANUFACTURER;
	    }
	    
	    /**
	     * Loads the application label through the package manager; any exception during the lookup
	     * yields app_title.
	     */
	    public String getAppTitle() {

	    	PackageManager pm = this.applicationContext_.getPackageManager();  
	        PackageInfo info;
			try {
				info = pm.getPackageInfo(this.applicationContext_.getPackageName(), 0);
		    	return info.applicationInfo.loadLabel(pm).toString();
			} catch (Exception e) {
			}
			return "app_title";
	    }
	    
	    public String getAndroidOSType() {
	    	return "Android";
	    }

	    /**
	     * Country and language come from the locale of the application's current resource
	     * configuration, for example the codes US and en.
	     */
	    public String getCountry() {
	    	return this.application_.getResources().getConfiguration().locale.getCountry();
	    }

	    public String getLanguage() {
	    	return this.application_.getResources().getConfiguration().locale.getLanguage();
	    }

	    /**
	     * Formats the current moment in the default time zone as year, month and day joined by
	     * hyphens; the fixed locale keeps the output the same whatever locale the device uses.
	     */
	    public String getLocaleDate() {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    		Date now = new Date();
    		return sdf.format(now);
	    }

	    /**
	     * Current time of day as 24-hour hours, minutes and seconds separated by colons.
	     */
	    public String getLocaleTime() {
        	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    		Date now = new Date();
    		return sdf.format(now);
	    }
	    
	    /**
	     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 for
	     * Sunday through 6 for Saturday, returned as a string.
	     */
	    public String getLocaleWeekDay() {
	    	Calendar cal = Calendar.getInstance();
	    	return "" + (cal.get(Calendar.DAY_OF_WEEK) - 1);

	    }
	    
	    /**
	     * getRawOffset is in milliseconds and ignores daylight saving; dividing by 1000 and then
	     * by 60 gives minutes, so an offset of 28800000 ms becomes 480 and one of -18000000
	     * becomes -300.
	     */
	    public String getTimezoneInMinute() {
	    	TimeZone timeZoneFL = TimeZone.getDefault();  //系统默认时区
	    	return "" + (timeZoneFL.getRawOffset()/1000/60);	    	
	    }

	    public String getAndroidOSVersion() {
	    	return android.os.Build.VERSION.RELEASE;
	    }

	    public String getAndroidModelType() {
	    	return android.os.Build.MODEL;
	    }


	    /**
	     * True only when external storage is mounted for reading and writing; states such as
	     * mounted read-only or removed give false.
	     */
	    public boolean hasSDCard() {
	    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    }

	    /**
	     * Does not check hasSDCard first; the path is returned whatever the storage state is.
	     */
	    public String getSDCardPath() {
	    	String str = Environment.getExternalStorageDirectory().getAbsolutePath();
	    	log("getSDCardPath="+str);
	    	return str;
	    }

	    /**
	     * Returns sourceDir, the path of the installed package file; if the package lookup fails,
	     * the placeholder app_icon_name is returned.
	     */
	    public String getExeFile() {
	    	PackageManager pm = this.applicationContext_.getPackageManager();  
	        PackageInfo info;
			try {
				info = pm.getPackageInfo(this.applicationContext_.getPackageName(),
				        PackageManager.GET_CONFIGURATIONS);
			} catch (PackageManager.NameNotFoundException e) {
				return "app_icon_name";
			}
	    	return info.applicationInfo.sourceDir;
	    }
	    
    /**
     * Posts the native doNeverRateGL to the GL thread.
     */
    public void doNeverRateUI() {
        if(true) {
			this.invokeMethodOnGL("doNeverRateGL");
        }
    }
    
	
	/**
	 * Called on the GL thread; passes the five strings unchanged to doConfirmURLOnUI on the UI
	 * thread.
	 */
	public void doConfirmURLOnGL(String title, String text, String url, String yesbtn, String nobtn) {
		log();
		this.invokeMethodOnUI("doConfirmURLOnUI", title, text, url, yesbtn, nobtn);
	}
	
	
	public void doConfirmURLOnUI(String title, String text, final String url, String yesbtn, String nobtn) {
		log();
		
		// A pending skip left by the share chooser uses up this request; the flag is cleared, so
		// only one request is dropped.
		if(isSkipNextFGEvent_) {
			isSkipNextFGEvent_ = false;
			return;
		}
		
		if(isShowAlerting_) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity_);
		builder.setTitle(title);
		
		builder.setMessage(text);
		// Set before the dialog exists, so a request that arrives before it shows is also dropped;
		// each handler below clears it again.
		isShowAlerting_ = true;
		final DDUtil util = this;
		DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				util.isShowAlerting_ = false;
			}
			
		};
		builder.setOnCancelListener(onCancel);
		
		DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				util.isShowAlerting_ = false;
				// A URL without the details?id= marker is opened as it is through a chooser. A URL
				// with the marker is rewritten to the market scheme: the text after details?id=,
				// say abc, is placed after the market details prefix, and that intent is started
				// directly.
				if (url.indexOf("details?id=") < 0) {
					String appURL = url;
					
					
					if(appURL.indexOf("details?id=") >= 0) {
						appURL = "https://play.google.com/store/apps/details?id=" + url.substring(url.indexOf("details?id=") + "details?id=".length());
					}
					
					
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
					Intent chooser = Intent.createChooser(intent, "Open");
					activity_.startActivity(chooser);
					
				}else {
					// If no app can handle the market URL, startActivity throws and control goes
					// to the catch, which rebuilds the web store URL from the same package text.
					try {
						String appURL = url;
						if(appURL.indexOf("details?id=") >= 0) {
							appURL = "market://details?id=" + url.substring(url.indexOf("details?id=") + "details?id=".length());
						}
						
						
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
						activity_.startActivity(intent);
					}catch (Exception e) {
						// no market app: fall back to the web store page
						String appURL = url;
						if(appURL.indexOf("details?id=") >= 0) {
							appURL = "https://play.google.com/store/apps/details?id=" + url.substring(url.indexOf("details?id=") + "details?id=".length());
						}
						
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
						Intent chooser = Intent.createChooser(intent, "Open");
						activity_.startActivity(chooser);
					}
				}
			}
			
		};
		
		DialogInterface.OnClickListener noClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				util.isShowAlerting_ = false;

			}
			
		};
		
		// The nobtn label and the handler that only closes the dialog go on the positive button,
		// and the yesbtn label with the URL-opening handler goes on the negative button; keep each
		// label paired with its handler if these lines change.
		builder.setPositiveButton(nobtn, noClick);
		builder.setNegativeButton(yesbtn, yesClick);
		
		AlertDialog ad = builder.create();
		ad.show();
		
	}
	
	
	
	public void doRateOnGL(String appName, String appUrl) {
		this.invokeMethodOnUI("doRateOnUI", appName, appUrl);
	}
	
	public void doRateOnUI(String appName, final String appURL) {
    	if(isSkipNextFGEvent_) {
    		isSkipNextFGEvent_ = false;
    		return;
    	}
		
        if(isShowAlerting_) {
            return;
        }
        
		DDUtil.getInstance().isShowAlerting_ = true;
		
		final String my_url = appURL;
		
		// The title and message are built around appName; the Rate button opens the store page,
		// and the neutral button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity_);
		builder.setTitle("Rate " + appName);
    	
		builder.setMessage("Please rate or review " + appName + " on Google Play to give us valuable feedback!");
    	
		DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
		    	log("onCancel");
		        DDUtil.getInstance().isShowAlerting_ = false;
			}
			
		};
		builder.setOnCancelListener(onCancel);
		
		DialogInterface.OnClickListener rateClick = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	log("yesClick");

		        DDUtil.getInstance().isShowAlerting_ = false;
		        
                // The URL gets the market scheme when it contains details?id= and is otherwise
                // used as it is, then opened through a chooser; any failure, including no app able
                // to handle it, is swallowed and the dialog simply closes.
                try {
                	String appURL = my_url;
                	
                	if(appURL.indexOf("details?id=") >= 0) {
						appURL = "market://details?id=" + my_url.substring(my_url.indexOf("details?id=") + "details?id=".length());
					}
                	  
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
                    Intent chooser = Intent.createChooser(intent, "Open");
                    activity_.startActivity(chooser);
                } catch(Exception e) {
                }   
				DDUtil.getInstance().isShowAlerting_ = false;
			}
			
		};

		DialogInterface.OnClickListener laterClick = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
		    	log("laterClick");
		        DDUtil.getInstance().isShowAlerting_ = false;

			}
			
		};
		
		// Rate is placed on the negative button and the dismiss choice on the neutral one; no
		// positive button is set.
		builder.setNegativeButton("Rate", rateClick);
		builder.setNeutralButton("Cruelly reject", laterClick);
		
		AlertDialog ad = builder.create();
		 
		ad.show();
	}
	
	/**
	 * Passes title and text to doMsgBoxOnUI on the UI thread.
	 */
	public void doMsgBoxOnGL(String title, String text) {
		this.invokeMethodOnUI("doMsgBoxOnUI", title, text);
	}

	public void doMsgBoxOnUI(String title, String text) {

        // Unlike the confirm and rate dialogs, this one does not check the share skip flag, so a
        // message box is shown even right after sharing.
        if(isShowAlerting_) {
            return;
        }
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity_);
		
		builder.setTitle(title);
		builder.setMessage(text);
		isShowAlerting_ = true;
		
		// Both ways of closing clear the alert flag and call resumeOnUI, which posts
		// nativeResumeOnGL to the GL thread.
		DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
		        DDUtil.log();
		        
				DDUtil.getInstance().isShowAlerting_ = false;
				DDUtil.getInstance().resumeOnUI();
			}
			
		};
		builder.setOnCancelListener(onCancel);
		
		DialogInterface.OnClickListener yesClick = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
		        DDUtil.log();

		        DDUtil.getInstance().isShowAlerting_ = false;
                DDUtil.getInstance().resumeOnUI();
                
			}
			
		};
		
		builder.setPositiveButton("OK", yesClick);
		
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	public void doShowCBGL() {
		this.invokeMethodOnUI("doShowCBUI");
	}

	public void doShowCBUI() {
		
    	// A pending share skip uses up this request instead of showing the ad; otherwise the
    	// DDCBUtil singleton is asked to show its ad.
    	if(isSkipNextFGEvent_) {
    		isSkipNextFGEvent_ = false;
    		return;
    	}
		
		DDCBUtil.getInstance().showAd();
	}
	
	public void doShowAdmobGL() {
		log("doShowAdmobGL");
		invokeMethodOnUI("doShowAdmobUI");
	}

	public void doShowAdmobUI() {
		
    	// As in doShowCBUI: a pending share skip is cleared and the ad is not shown.
    	if(isSkipNextFGEvent_) {
    		isSkipNextFGEvent_ = false;
    		return;
    	}
		
    	log("doShowAdmobUI");
		DDAdmobUtil.getInstance().showAdmob();
	}
	
	/**
	 * Answered directly on the calling thread with no hop to the UI thread; the result comes from
	 * the ad helper singleton, as do those of the three methods below.
	 */
	public boolean canShowCBGL() {
		return DDCBUtil.getInstance().isLoaded();
	}

	public boolean canShowAdmobGL() {
		return DDAdmobUtil.getInstance().isLoaded();
	}

	public boolean isShowingCBGL() {
		return DDCBUtil.getInstance().isShowing();
	}
	
	public boolean isShowingAdmobGL() {
		return DDAdmobUtil.getInstance().isShowing();
	}
	
	public void doShareScreenGL(String text, String imagePath) {
		log("doShareScreenGL, text=" + text + ", imagePath=" + imagePath);
		invokeMethodOnUI("doShareScreenUI", text, imagePath);
		
	}
	 
	public void doShareScreenUI(String text, String imagePath) {
		
		log("doShareScreenUI, text=" + text + ", imagePath=" + imagePath);


		// Builds a send intent that carries the text as both subject and body and the image file
		// as a file URI stream, then lets the user choose the target app.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg"); // 分享发送的内容类型
		intent.putExtra(Intent.EXTRA_SUBJECT, text);
		intent.putExtra(Intent.EXTRA_TEXT, text); // 启动分享发送的属性
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		activity_.startActivity(Intent.createChooser(intent, "Share"));

		// returning from the share chooser must not trigger the next foreground event
		isSkipNextFGEvent_ = true;
	}
	
	public void doSetMultiTouchEnabledGL(String strEnabled) {
		invokeMethodOnUI("doSetMultiTouchEnabledUI", strEnabled);
	}

	public void doSetMultiTouchEnabledUI(String strEnabled) {
		// Only the exact string true turns multi-touch on; null, TRUE or any other value turns it
		// off.
		activity_.setMultiTouchEnabled("true".equals(strEnabled));
	}

	/**
	 * Asks the DDAdmobUtil singleton to load a new ad.
	 */
	public void doLoadNewAdmobOnUI() {
		DDAdmobUtil.getInstance().loadAdOnUI();
	}
	
	/**
	 * Opens the URL by the same rules as the confirm dialog's yes button: without details?id= it
	 * goes through a chooser unchanged, and with it a market scheme URL is tried directly, with
	 * the web store page as the fallback. It calls startActivity on whichever thread calls it,
	 * without passing through invokeMethodOnUI.
	 */
	public void doShowMoreAppsGL(final String  my_url) {
		if (my_url.indexOf("details?id=") < 0) {
			String appURL = my_url;
			
			
			if(appURL.indexOf("details?id=") >= 0) {
				appURL = "https://play.google.com/store/apps/details?id=" + my_url.substring(my_url.indexOf("details?id=") + "details?id=".length());
			}
			
			
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
			Intent chooser = Intent.createChooser(intent, "Open");
			activity_.startActivity(chooser);
			
		}else {
			try {
				String appURL = my_url;
				if(appURL.indexOf("details?id=") >= 0) {
					appURL = "market://details?id=" + my_url.substring(my_url.indexOf("details?id=") + "details?id=".length());
				}
				
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
				activity_.startActivity(intent);
			}catch (Exception e) {
				// no market app: fall back to the web store page
				String appURL = my_url;
				if(appURL.indexOf("details?id=") >= 0) {
					appURL = "https://play.google.com/store/apps/details?id=" + my_url.substring(my_url.indexOf("details?id=") + "details?id=".length());
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appURL));
				Intent chooser = Intent.createChooser(intent, "Open");
				activity_.startActivity(chooser);
			}
		}

	}

}
