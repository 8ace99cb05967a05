/*
 * Runs the app's start-up path in Robolectric against the local backend server. The paths covered
 * are the application object, the splash screen loading config and user, the splash ad, the WeChat
 * login route and the failure dialogs that retry. Each test first gets a server serving only
 * config.json from AppTestCase, and reset then clears static app state. A test that needs other
 * server data stops that server and calls serve, which replaces the `server` field so the base
 * class still stops the right one. Navigation is checked with assertMovedTo, which requires
 * exactly one started activity per screen.
 */
package com.weltafen.def;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.batch.financier.scissor.R;
import com.heat.uncertainty.user.view.LoginActivity;
import com.weltafen.def.index.MainActivity;
import com.weltafen.def.index.view.SplashActivity;

import core.util.AppHelper;
import core.util.CommonUtils;
import lib.feature.base.coin.AppObservable;
import lib.main.core.data.observer.UserSession;
import lib.main.core.util.AppInfo;
import lib.main.core.util.AppStatus;
import lib.main.core.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;
import testsupport.AppTestCase;

public class StartTest extends AppTestCase {
    /**
     * The same data file the base class serves by default; serve needs it again whenever a test
     * replaces the server.
     */
    static final String CONFIG = "stubs/server/config.json";
    SharedPreferences prefs;

    @Before
    public void reset() {
        // Robolectric builds a fresh application for each test, but static fields keep their
        // values across tests in one run, so these are cleared by hand.
        AppInfo.oaid = null;
        AppStatus.release();
        // The store PrefsUtils writes to; the first test shows it is the "<package>.config"
        // preferences file.
        prefs = PrefsUtils.getInstance().prefs;
    }

    /**
     * Callers stop the running server first; the new one gets a free port (0), and baseUrl is
     * repointed so later requests and retries reach it.
     */
    void serve(String... files) throws Exception {
        server = BackendServer.start(0, files);
        CommonUtils.baseUrl = "http://localhost:" + server.port() + "/";
    }

    /**
     * setup() takes the activity through create, start and resume, so its loads are already under
     * way when this returns.
     */
    SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Waits until the activity finishes, takes the first intent it started and checks that it
     * targets `to`, then returns it so the caller can build the next screen from it.
     */
    static Intent assertMovedTo(android.app.Activity a, Class<?> to) {
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        // A second started activity would mean the screen navigated twice, for example once per
        // finished load.
        assertNull(shadowOf(a).getNextStartedActivity());
        return next;
    }

    @Test
    public void appStartOpensPrefsAndForwardsUpdates() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);
        PrefsUtils.getInstance().editor.putString("k", "v").commit();
        assertEquals("v", app.getSharedPreferences(app.getPackageName() + ".config", 0).getString("k", null));
        Object[] got = new Object[1];
        // A fresh observable ensures that only this test's observer receives the update.
        app.observer = new AppObservable();
        app.observer.addObserver((o, arg) -> got[0] = arg);
        app.update("x");
        assertEquals("x", got[0]);
    }

    @Test
    public void splashLoadsConfigAndUserThenGoesHome() {
        SplashActivity a = splash();
        assertTrue(prefs.getBoolean("privacy", false));
        assertMovedTo(a, MainActivity.class);
        assertEquals("0", prefs.getString("oid", null));
        assertNotNull(AppHelper.appConfig);
        assertFalse(UserSession.getInstance().loginToken.isEmpty());
        assertEquals(UserSession.getInstance().loginToken, prefs.getString("login_token", null));
        assertEquals("b_splash_001", prefs.getString("splash", null));
        assertEquals("b_express_001", prefs.getString("express", null));
    }

    /**
     * With a splash placement id, an "AD" placeholder fills the container and the move to
     * MainActivity waits at least 3000 ms. With the review flag set, the splash shows but its
     * container stays empty.
     */
    @Test
    public void splashAdHoldsTheSplashUntilClosedUnlessInReview() {
        prefs.edit().putString("splash", "b_splash_001").commit();
        // Under Robolectric's paused looper, uptimeMillis only advances through idleFor, so this
        // measures the simulated time spent in waitFor.
        long t0 = android.os.SystemClock.uptimeMillis();
        SplashActivity a = splash();
        ViewGroup c = a.findViewById(R.id.container);
        // The placeholder sits one level down, so both the container and its first child must have
        // children.
        waitFor(() -> c.getChildCount() > 0 && ((ViewGroup) c.getChildAt(0)).getChildCount() > 0);
        assertEquals("AD", ((TextView) ((ViewGroup) c.getChildAt(0)).getChildAt(0)).getText().toString());
        assertMovedTo(a, MainActivity.class);
        // waitFor advances 20 ms per step, so 3000 ms needs at least 150 steps before MainActivity
        // is started.
        assertTrue(a.adConfigLoaded && android.os.SystemClock.uptimeMillis() - t0 >= 3000);

        prefs.edit().putBoolean("review", true).commit();
        // Called after writing the flag, so the second splash runs in review mode.
        AppStatus.refresh();
        SplashActivity b = splash();
        assertTrue(b.splashShown);
        assertEquals(0, ((ViewGroup) b.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void wechatUserGoesThroughLoginToHome() throws Exception {
        // Stopped here because serve replaces the field, and @After would then no longer reach
        // this server.
        server.stop();
        serve(CONFIG, "stubs/server/wechat.json");
        // wechat.json makes the user response send the splash to LoginActivity; that intent is
        // then used to launch the login screen.
        Intent next = assertMovedTo(splash(), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        assertMovedTo(login, MainActivity.class);
        assertTrue(UserSession.getInstance().wechatBound);
    }

    /**
     * Returns the first dialog that is still showing and whose message begins with the prefix, or
     * null. The prefixes used mean "initialization failed" and "login failed".
     */
    static Dialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            CharSequence m = ((TextView) d.findViewById(android.R.id.message)).getText();
            // ShadowDialog keeps every dialog ever shown, so dismissed ones from earlier retries
            // are skipped by the isShowing check.
            if (d.isShowing() && m.toString().startsWith(message)) return d;
        }
        return null;
    }

    static void retry(Dialog d) {
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work, so the dismissal has happened before the assert.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
    }

    @Test
    public void failuresShowDialogsThatRetryTheirLoad() throws Exception {
        // A saved user is seeded so the test can see a failed load wipe it.
        prefs.edit().putString("user_id", "7").putString("nickname", "n").putString("avatar", "a")
                .putString("login_token", "t").commit();
        // With no server, both the config request and the user request fail to connect.
        server.stop();
        SplashActivity a = splash();
        // Both messages end with a code followed by "，error：" and the error text, as the next
        // assert checks.
        waitFor(() -> dialog("初始化失败，code：") != null && dialog("登录失败，code：") != null);
        Dialog config = dialog("初始化失败"), user = dialog("登录失败");
        assertTrue(((TextView) config.findViewById(android.R.id.message)).getText().toString().contains("，error："));
        assertEquals("失败", ((TextView) config.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Back and outside touches cannot close these dialogs, so the retry button is the only way
        // out.
        assertFalse(shadowOf(config).isCancelable());
        assertFalse(shadowOf(config).isCancelableOnTouchOutside());
        UserSession s = UserSession.getInstance();
        // The sum is "" only when all four fields are empty strings; a null field would add
        // "null".
        assertEquals("", s.userId + s.nickname + s.avatar + s.loginToken);
        for (String k : new String[]{"user_id", "nickname", "avatar", "login_token"}) {
            assertEquals("", prefs.getString(k, null));
        }

        // Retries go to the new port, because serve updates baseUrl.
        serve(CONFIG);
        retry(config);
        waitFor(() -> a.adConfigLoaded);
        // Retrying the config dialog reloads only the config; the user check stays undone until
        // its own dialog is retried.
        assertFalse(a.userChecked);
        retry(user);
        assertMovedTo(a, MainActivity.class);
        assertFalse(UserSession.getInstance().loginToken.isEmpty());
    }
}
