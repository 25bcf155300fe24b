/*
 * Fans the host activity's lifecycle callbacks out to registered listeners through a lazily
 * created singleton. The activity and its saved state are read once, when the instance is built,
 * and each listener gets them through onCreate at the moment it registers. The resume, pause,
 * destroy and activity-result callbacks go to the listeners registered at call time, in the order
 * they were added.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.os.Bundle;

import java.util.Vector;

public class DDActivityNotifier {
    static private DDActivityNotifier sNotifier;
    private Vector<NotifyListener> mListeners  = new Vector<NotifyListener>();
    /**
     * Captured at construction, so a listener added later still gets this same bundle, not any
     * newer state.
     */
    private Bundle                 mSavedInstanceState = null;
    private Cocos2dxActivity       mActivity = null;

    private DDActivityNotifier() {
        mActivity = Cocos2dxActivity.getActivity();
        mSavedInstanceState = Cocos2dxActivity.getSavedInstanceState();
    }

    /**
     * call this method when onResume
     */
    public void onResume() {
        for (NotifyListener nl : mListeners) {
            nl.onResume();
        }
    }

    /**
     * call this method when onPause
     */
    public void onPause() {
        for (NotifyListener nl : mListeners) {
            nl.onPause();
        }
    }
    
    /**
     * call this method when onDestroy
     */       
    public void onDestroy() {
        for (NotifyListener nl : mListeners) {
            nl.onDestroy();
        }
    }
    
    /**
     * call this method when onActivityResult
     */       

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (NotifyListener nl : mListeners) {
            nl.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Cocos2dxActivity getMainActivity() {
        return mActivity;
    }
    
    static public DDActivityNotifier getInstance() {
        if (null != sNotifier) {
            return sNotifier;
        }
        // DDUtil's instance is requested before the constructor reads the activity and saved state
        // from Cocos2dxActivity.
        DDUtil.getInstance();
        sNotifier = new DDActivityNotifier();
        return sNotifier;
    }
    
    public void addListener(NotifyListener nl) {
        // The lookup uses equals, so a listener added twice is stored once and gets onCreate and
        // every later callback only once.
        if (-1 == mListeners.indexOf(nl)) {
            mListeners.add(nl);
            nl.onCreate(mActivity, mSavedInstanceState);
        }
    }
        
    public void removeListener(NotifyListener nl) {
        // Removing a listener that was never added does nothing, and a removed listener is not
        // sent onDestroy.
        mListeners.remove(nl);
    }
                                   
    public static interface NotifyListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
        public void onResume();
        public void onPause();
        public void onDestroy();
        public void onCreate(Cocos2dxActivity activity, Bundle savedInstanceState);
    }
}
