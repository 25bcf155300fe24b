package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {

    /** Fresh singletons, then the app's start up to resume; Google Play services installed unless told otherwise. */
    static ActivityController<Cocos2dxActivity> start(boolean playServices) throws Exception {
        setStatic(DDUtil.class, "util_", null);
        setStatic(DDCBUtil.class, "instance_", null);
        setStatic(DDAdmobUtil.class, "instance_", null);
        setStatic(DDActivityNotifier.class, "sNotifier", null);
        setStatic(DDPlayServicesUtil.class, "checked_", false);
        if (playServices) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        }
        return Robolectric.buildActivity(Cocos2dxActivity.class).setup();
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static int nativeCount(String what) {
        return Integer.getInteger("cocos2dcpp." + what, 0);
    }

    static void idleGL(Cocos2dxActivity activity) {
        shadowOf(activity.m_glThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Recorder implements DDActivityNotifier.NotifyListener {
        final List<String> heard = new ArrayList<String>();
        public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode); }
        public void onResume() { heard.add("resume"); }
        public void onPause() { heard.add("pause"); }
        public void onDestroy() { heard.add("destroy"); }
        public void onCreate(Cocos2dxActivity activity, Bundle savedInstanceState) { heard.add("create"); }
    }

    @Test
    public void startsTheGameAndItsAdsAndReportsItsLifecycle() throws Exception {
        ActivityController<Cocos2dxActivity> controller = start(true);
        Cocos2dxActivity activity = controller.get();
        assertSame(activity, Cocos2dxActivity.getActivity());
        assertSame(activity, DDUtil.getInstance().activity_);
        assertEquals("admob-interstitial-id", DDUtil.getInstance().nativeGetAdmobIDUI());
        assertTrue(DDUtil.getInstance().canShowAdmobGL());
        assertTrue(DDUtil.getInstance().canShowCBGL());

        Recorder recorder = new Recorder();
        DDActivityNotifier.getInstance().addListener(recorder);
        controller.pause().resume();
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 7);
        shadowOf(activity).receiveResult(pick, 0, null);
        controller.pause().stop().destroy();
        assertEquals("[create, pause, resume, result 7, pause, destroy]", recorder.heard.toString());
        activity.m_glThread.join(5000);
        assertFalse(activity.m_glThread.isAlive());
    }
}
