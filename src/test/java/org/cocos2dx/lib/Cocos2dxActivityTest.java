/*
 * Robolectric tests that run the activity through its lifecycle and check what it wires up: the
 * helper singletons, listener reports, the end of the GLThread, touch filtering and the one-time
 * Google Play services offer. start, setStatic, nativeCount and idleGL are shared with DDUtilTest,
 * so every test there also begins from reset statics.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {

    /** Fresh singletons, then the app's start up to resume; Google Play services installed unless told otherwise. */
    static ActivityController<Cocos2dxActivity> start(Bundle saved, boolean playServices) throws Exception {
        // Nulls the singletons' static fields and clears checked_ by reflection, so nothing from a
        // previous test carries over. Each name must match a declared field, or getDeclaredField
        // throws NoSuchFieldException.
        setStatic(DDUtil.class, "util_", null);
        setStatic(DDCBUtil.class, "instance_", null);
        setStatic(DDAdmobUtil.class, "instance_", null);
        setStatic(DDActivityNotifier.class, "sNotifier", null);
        setStatic(DDPlayServicesUtil.class, "checked_", false);
        // Registers the package with the shadow package manager so the services check finds it.
        // With false, startup shows the install offer instead.
        if (playServices) {
            PackageInfo gms = new PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        }
        ActivityController<Cocos2dxActivity> controller = Robolectric.buildActivity(Cocos2dxActivity.class);
        // setup drives create, start and resume. The Bundle form passes saved into onCreate, where
        // getSavedInstanceState and listeners read it.
        return saved == null ? controller.setup() : controller.setup(saved);
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static int nativeCount(String what) {
        // Reads the system property cocos2dcpp.<what> as an integer, or 0 when it is unset or not
        // a number. Tests compare it before and after an action, so only the increase counts.
        return Integer.getInteger("cocos2dcpp." + what, 0);
    }

    static void idleGL(Cocos2dxActivity activity) {
        // The GL looper is idled first so that work it posts to the main looper is queued before
        // the main looper runs. The reverse order would leave those follow-ups unrun.
        shadowOf(activity.m_glThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs each callback as a short string in call order. onCreate also keeps the activity and
     * Bundle it was given.
     */
    static class Recorder implements DDActivityNotifier.NotifyListener {
        final List<String> heard = new ArrayList<String>();
        Cocos2dxActivity activity;
        Bundle saved;
        public void onActivityResult(int requestCode, int resultCode, Intent data) { heard.add("result " + requestCode); }
        public void onResume() { heard.add("resume"); }
        public void onPause() { heard.add("pause"); }
        public void onDestroy() { heard.add("destroy"); }
        public void onCreate(Cocos2dxActivity activity, Bundle savedInstanceState) {
            heard.add("create");
            this.activity = activity;
            saved = savedInstanceState;
        }
    }

    @Test
    public void startsTheGameAndItsAdsAndReportsItsLifecycle() throws Exception {
        ActivityController<Cocos2dxActivity> controller = start(null, true);
        Cocos2dxActivity activity = controller.get();
        assertSame(activity, Cocos2dxActivity.getActivity());
        assertSame(activity, DDUtil.getInstance().activity_);
        assertEquals("admob-interstitial-id", DDUtil.getInstance().nativeGetAdmobIDUI());
        assertTrue(DDUtil.getInstance().canShowAdmobGL());
        assertTrue(DDUtil.getInstance().canShowCBGL());

        Recorder recorder = new Recorder();
        DDActivityNotifier.getInstance().addListener(recorder);
        // Yields pause then resume. The stop in the later chain adds nothing, since the listener
        // has no stop callback.
        controller.pause().resume();
        Intent pick = new Intent(Intent.ACTION_PICK);
        activity.startActivityForResult(pick, 7);
        // Delivers a result for request code 7, which the Recorder logs as result 7.
        shadowOf(activity).receiveResult(pick, 0, null);
        controller.pause().stop().destroy();
        // create comes first although the listener was added after startup, because adding it
        // reports create at once.
        assertEquals("[create, pause, resume, result 7, pause, destroy]", recorder.heard.toString());
        // Waits up to five seconds for the quitSafely in onDestroy to end the thread.
        activity.m_glThread.join(5000);
        assertFalse(activity.m_glThread.isAlive());
    }

    @Test
    public void listenerIsCreatedOnceWithTheActivityAndHearsNothingOnceRemoved() throws Exception {
        Bundle saved = new Bundle();
        saved.putString("level", "7");
        ActivityController<Cocos2dxActivity> controller = start(saved, true);
        Recorder recorder = new Recorder();
        DDActivityNotifier.getInstance().addListener(recorder);
        // The listener is added twice, yet heard holds a single create, and one removeListener
        // then silences it entirely.
        DDActivityNotifier.getInstance().addListener(recorder);
        assertSame(controller.get(), recorder.activity);
        assertEquals("7", recorder.saved.getString("level"));
        DDActivityNotifier.getInstance().removeListener(recorder);
        controller.pause();
        assertEquals("[create]", recorder.heard.toString());
    }

    @Test
    public void multiTouchOffKeepsASecondFingerFromTheGame() throws Exception {
        Cocos2dxActivity activity = start(null, true).get();
        final List<Integer> reached = new ArrayList<Integer>();
        View game = new View(activity);
        activity.setContentView(game);
        shadowOf(Looper.getMainLooper()).idle();
        game.setOnTouchListener((view, event) -> reached.add(event.getActionMasked()));
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        coords[0].y = coords[1].y = 300;
        // A two-pointer event whose action carries pointer index 1 in the bits above
        // ACTION_POINTER_INDEX_SHIFT, so getActionIndex returns 1: a second finger going down.
        MotionEvent secondDown = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, new int[] { 0, 1 }, coords, 0, 1, 1, 0, 0, 0, 0);

        // Multi-touch is toggled through DDUtil, which takes the flag as the string "false" or
        // "true".
        DDUtil.getInstance().doSetMultiTouchEnabledGL("false");
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        activity.dispatchTouchEvent(secondDown);
        // Only the first finger's ACTION_DOWN reached the view; the index-1 event was consumed.
        assertEquals("[" + MotionEvent.ACTION_DOWN + "]", reached.toString());

        DDUtil.getInstance().doSetMultiTouchEnabledGL("true");
        activity.dispatchTouchEvent(secondDown);
        assertEquals("[" + MotionEvent.ACTION_DOWN + ", " + MotionEvent.ACTION_POINTER_DOWN + "]", reached.toString());
    }

    @Test
    public void offersGooglePlayServicesOnceWhereItIsMissing() throws Exception {
        Cocos2dxActivity activity = start(null, false).get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Google Play services", shadowOf(offer).getTitle());
        // The negative button opens the services package's store page.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.google.android.gms", DDUtilTest.opened(activity));

        DDPlayServicesUtil.checkAndInstall(activity);
        start(null, true);
        // Only the first offer was ever shown. Neither the repeat check on the same activity nor
        // the new start with the package installed adds one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
