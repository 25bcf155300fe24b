/*
 * Runs as the app's entry activity. onCreate publishes itself and its saved Bundle through static
 * getters, loads the cocos2dcpp library and starts a HandlerThread named GLThread, whose Handler
 * runs whatever runOnGLThread is given. It then starts the helper singletons in a fixed order.
 * Later lifecycle calls and activity results are passed on to the helpers. dispatchTouchEvent
 * drops every pointer but the first while multi-touch is off.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;

/*
 * The app's start. The engine's GL view and renderer are not part of this repo:
 * a HandlerThread named GLThread stands in for the GL thread behind runOnGLThread().
 */
public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    private static Bundle sSavedInstanceState = null;
    /**
     * Package-private, so tests can idle its looper and join it after destroy.
     */
    HandlerThread m_glThread = null;
    private Handler m_glHandler = null;
    private boolean m_multiTouchEnabled = true;

    public static Cocos2dxActivity getActivity() {
        return sContext;
    }

    public static Bundle getSavedInstanceState() {
        return sSavedInstanceState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        sSavedInstanceState = savedInstanceState;
        System.loadLibrary("cocos2dcpp");
        m_glThread = new HandlerThread("GLThread");
        m_glThread.start();
        // Bound to the thread's looper, so posted runnables run one at a time, in posting order,
        // on that thread.
        m_glHandler = new Handler(m_glThread.getLooper());
        DDUtil.getInstance().onCreate(this);
        DDPlayServicesUtil.checkAndInstall(this);
        DDCBUtil.getInstance().onCreate(this);
        DDAdmobUtil.getInstance().createAdmob(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DDCBUtil.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DDActivityNotifier.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DDActivityNotifier.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DDActivityNotifier.getInstance().onDestroy();
        // quitSafely lets messages already due still run, then ends the loop, and the thread
        // exits.
        m_glThread.quitSafely();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DDActivityNotifier.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void runOnGLThread(Runnable runnable) {
        m_glHandler.post(runnable);
    }

    public void setMultiTouchEnabled(boolean enabled) {
        m_multiTouchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getActionIndex is above 0 only for events about a pointer other than the first. For
        // example, ACTION_POINTER_DOWN of a second finger gives 1 and is consumed here, while the
        // first finger's ACTION_DOWN gives 0 and passes on.
        if (!m_multiTouchEnabled && event.getActionIndex() > 0) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
