/*
 * Tests DDUtil against a freshly started activity: its dialogs and their buttons, which links it
 * opens and in what form, the share intent, the app and device facts it reports, silent logging,
 * and the show, close and retry cycles of both interstitial helpers. Effects on the native side
 * are read as nativeCount differences after idleGL has run the GLThread and then the main looper.
 */
package org.cocos2dx.lib;

import static org.cocos2dx.lib.Cocos2dxActivityTest.idleGL;
import static org.cocos2dx.lib.Cocos2dxActivityTest.nativeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.chartboost.sdk.Model.CBError;

import org.cocos2dx.lib.iab.LogUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DDUtilTest {
    /**
     * The same app id as a web store page and in the market scheme. Store links given to DDUtil
     * are expected to open in the market form.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.zenverio.doodlemyline6801";
    private static final String MARKET_URL = "market://details?id=com.zenverio.doodlemyline6801";

    private Cocos2dxActivity activity;
    private DDUtil util;

    @Before
    public void startApp() throws Exception {
        // The shared start resets the singletons, so each test gets a new DDUtil bound to this
        // activity.
        activity = Cocos2dxActivityTest.start(null, true).get();
        util = DDUtil.getInstance();
    }

    /** The url of the next started VIEW intent, or of the one its chooser wraps; null when nothing was started. */
    static String opened(Cocos2dxActivity activity) {
        // getNextStartedActivity takes the intent off the queue, so successive calls see
        // successive starts, and null once none are left.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        // A chooser is unwrapped to the intent it carries in EXTRA_INTENT.
        if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
            started = started.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    private static AlertDialog shown() {
        // The most recently created AlertDialog, or null when none has been created in this test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the button's listener posted, such as the activity
        // start that opened reads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsAMethodByNameWithItsStringsOnTheGLThreadThenTheUIThread() {
        util.invokeMethodOnGL("doMsgBoxOnGL", "Title", "Text");
        // Nothing is shown until the GLThread runs the call. idleGL then also runs the dialog work
        // handed to the main looper.
        assertNull(shown());
        idleGL(activity);
        assertEquals("Title", shadowOf(shown()).getTitle());
        assertEquals("Text", shadowOf(shown()).getMessage());
    }

    @Test
    public void messageBoxShowsOneAtATimeAndClosingResumesTheGame() {
        int resumes = nativeCount("resume");
        util.doMsgBoxOnGL("Title", "Text");
        AlertDialog box = shown();
        assertEquals("OK", box.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // No second box is built while the first is open, since the latest dialog is still the
        // first.
        util.doMsgBoxOnGL("Second", "Text");
        assertSame(box, shown());

        // Closing with OK lets one resume reach the native side once the GLThread is idled.
        click(box, AlertDialog.BUTTON_POSITIVE);
        idleGL(activity);
        assertEquals(resumes + 1, nativeCount("resume"));

        util.doMsgBoxOnGL("Third", "Text");
        assertEquals("Third", shadowOf(shown()).getTitle());
        // Cancelling counts as closing too, bringing the total to two resumes.
        shown().cancel();
        idleGL(activity);
        assertEquals(resumes + 2, nativeCount("resume"));
    }

    @Test
    public void ratePromptOpensTheStoreApp() {
        util.doRateOnGL("Doodle My Line", STORE_URL);
        assertEquals("Rate Doodle My Line", shadowOf(shown()).getTitle());
        assertEquals("Cruelly reject", shown().getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        // On the rate prompt, Rate is the negative button and the refusal is the neutral one.
        assertEquals("Rate", shown().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(shown(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MARKET_URL, opened(activity));
    }

    @Test
    public void neverRateTellsTheGame() {
        int neverRates = nativeCount("neverRate");
        // The UI-side call reaches the native neverRate counter only after the GLThread is idled.
        util.doNeverRateUI();
        idleGL(activity);
        assertEquals(neverRates + 1, nativeCount("neverRate"));
    }

    @Test
    public void pauseAndResumeReachTheGame() {
        int pauses = nativeCount("pause");
        int resumes = nativeCount("resume");
        util.pauseOnUI();
        util.resumeOnUI();
        idleGL(activity);
        assertEquals(pauses + 1, nativeCount("pause"));
        assertEquals(resumes + 1, nativeCount("resume"));
    }

    @Test
    public void confirmOpensAWebUrlAsItIsAStoreUrlInTheStoreAppAndNoOpensNothing() {
        util.doConfirmURLOnGL("Visit", "Our site?", "https://zenverio.com/games", "Yes", "No");
        assertEquals("Visit", shadowOf(shown()).getTitle());
        // Here too the accepting button is the negative one, labelled with the fourth argument.
        assertEquals("Yes", shown().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        click(shown(), AlertDialog.BUTTON_NEGATIVE);
        // A web url is opened exactly as given, while the store url below is opened in the market
        // form.
        assertEquals("https://zenverio.com/games", opened(activity));

        util.doConfirmURLOnGL("Get it", "From the store?", STORE_URL, "Yes", "No");
        click(shown(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(MARKET_URL, opened(activity));

        util.doConfirmURLOnGL("Visit", "Our site?", "https://zenverio.com/games", "Yes", "No");
        click(shown(), AlertDialog.BUTTON_POSITIVE);
        // The positive button, labelled No, starts nothing.
        assertNull(opened(activity));
    }

    @Test
    public void moreAppsOpensAWebUrlAsItIsAndAStoreUrlInTheStoreApp() {
        util.doShowMoreAppsGL("https://zenverio.com/games");
        assertEquals("https://zenverio.com/games", opened(activity));
        util.doShowMoreAppsGL(STORE_URL);
        assertEquals(MARKET_URL, opened(activity));
    }

    @Test
    public void shareSendsTheTextAndImageThenSkipsTheNextForegroundPromptOnce() {
        util.doShareScreenGL("My line", "/sdcard/line.jpg");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My line", send.getStringExtra(Intent.EXTRA_TEXT));
        // The image path is sent as a file uri of that path.
        assertEquals(Uri.parse("file:///sdcard/line.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        util.doRateOnGL("Doodle My Line", STORE_URL);
        // Right after a share, the first rate request shows nothing and the second shows the
        // prompt as usual.
        assertNull(shown());
        util.doRateOnGL("Doodle My Line", STORE_URL);
        assertEquals("Rate Doodle My Line", shadowOf(shown()).getTitle());

        util.doShareScreenGL("My line", "/sdcard/line.jpg");
        // After another share, the skip falls on the Chartboost interstitial instead: the first
        // show leaves it showable, and only the second shows it.
        util.doShowCBGL();
        assertTrue(util.canShowCBGL());
        util.doShowCBGL();
        assertTrue(util.isShowingCBGL());
    }

    @Test
    public void reportsThisAppAndDevice() throws Exception {
        // Most values are compared with what the platform reports. The device ID only has to be
        // non-empty.
        assertEquals("com.zenverio.doodlemyline6801", util.getAppID());
        assertEquals("1.0", util.getAppVersionName());
        assertEquals("Doodle My Line", util.getAppTitle());
        assertEquals(activity.getApplicationInfo().sourceDir, util.getExeFile());
        assertEquals(Build.MANUFACTURER, util.getManufacturer());
        assertEquals("Android", util.getAndroidOSType());
        assertEquals(Build.VERSION.RELEASE, util.getAndroidOSVersion());
        assertEquals(Build.MODEL, util.getAndroidModelType());
        assertEquals(Locale.getDefault().getCountry(), util.getCountry());
        assertEquals(Locale.getDefault().getLanguage(), util.getLanguage());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), util.getLocaleDate());
        assertTrue(util.getLocaleTime().matches("\\d\\d:\\d\\d:\\d\\d"));
        // The week day counts from Sunday as 0. Calendar gives 1 for Sunday, so Saturday, 7,
        // becomes 6.
        assertEquals("" + (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1), util.getLocaleWeekDay());
        // Minutes of the raw UTC offset, which leaves out daylight saving. For example, 3600000 ms
        // gives 60, and an offset west of UTC gives a negative value.
        assertEquals("" + TimeZone.getDefault().getRawOffset() / 60000, util.getTimezoneInMinute());
        assertEquals(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()), util.hasSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), util.getSDCardPath());
        assertTrue(util.getDeviceID().length() > 0);
    }

    @Test
    public void debugLoggingIsSilentAsShipped() {
        // None of these calls may write under the DDDD tag, and log4jni must return an empty
        // string.
        DDUtil.log("message");
        DDUtil.log();
        LogUtil.log("message");
        LogUtil.log("message", new Exception());
        assertEquals("", LogUtil.log4jni(new Exception()));
        DDBreakPoint.DebugBreak();
        assertTrue(ShadowLog.getLogsForTag("DDDD").isEmpty());
    }

    private static void moveActionTimeBack(Object ad, double seconds) throws Exception {
        // Subtracts seconds from the helper's private double m_actionTime, making the last action
        // look older without waiting. Both ad helpers must declare a double field of that name, or
        // reflection throws.
        java.lang.reflect.Field f = ad.getClass().getDeclaredField("m_actionTime");
        f.setAccessible(true);
        f.setDouble(ad, f.getDouble(ad) - seconds);
    }

    @Test
    public void admobShowsPausesTheGameAndOnCloseResumesItAndLoadsTheNext() {
        int pauses = nativeCount("pause");
        int resumes = nativeCount("resume");
        assertTrue(util.canShowAdmobGL());
        assertTrue(DDAdmobUtil.getInstance().canShowAdmob());
        // Showing pauses the game on the native side once the GLThread is idled.
        util.doShowAdmobGL();
        assertTrue(util.isShowingAdmobGL());
        idleGL(activity);
        assertEquals(pauses + 1, nativeCount("pause"));

        // Closing the ad resumes the game, and a new ad is showable at once.
        DDAdmobUtil.getInstance().onAdClosed();
        idleGL(activity);
        assertEquals(resumes + 1, nativeCount("resume"));
        assertTrue(util.canShowAdmobGL());
    }

    @Test
    public void admobRetriesAStaleLoadAfterTwoMinutes() throws Exception {
        // A load in progress blocks showing. At 119 s it still does, and at 121 s it counts as
        // stale and showing is allowed, so the limit lies between the two.
        DDAdmobUtil.getInstance().setLoading();
        assertFalse(util.canShowAdmobGL());
        moveActionTimeBack(DDAdmobUtil.getInstance(), 119);
        assertFalse(util.canShowAdmobGL());
        moveActionTimeBack(DDAdmobUtil.getInstance(), 2);
        assertTrue(util.canShowAdmobGL());
    }

    @Test
    public void chartboostShowsPausesTheGameAndOnDismissResumesItAndCachesTheNext() {
        int pauses = nativeCount("pause");
        int resumes = nativeCount("resume");
        assertTrue(util.canShowCBGL());
        util.doShowCBGL();
        assertTrue(util.isShowingCBGL());
        idleGL(activity);
        assertEquals(pauses + 1, nativeCount("pause"));

        // Dismissing the Default location resumes the game, and a new interstitial becomes
        // showable.
        DDCBUtil.getInstance().didDismissInterstitial("Default");
        idleGL(activity);
        assertEquals(resumes + 1, nativeCount("resume"));
        assertTrue(util.canShowCBGL());
    }

    @Test
    public void chartboostRetriesAFailedCacheAfterTwoMinutes() throws Exception {
        // A failed cache blocks showing, and 121 s later showing is allowed again.
        DDCBUtil.getInstance().didFailToLoadInterstitial("Default", CBError.CBImpressionError.SESSION_NOT_STARTED);
        assertFalse(util.canShowCBGL());
        moveActionTimeBack(DDCBUtil.getInstance(), 121);
        assertTrue(util.canShowCBGL());
    }
}
