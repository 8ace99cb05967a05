package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import core.util.AppHelper;
import core.util.CommonUtils;
import lib.feature.base.coin.ad.CoinFreezeStore;
import lib.main.core.data.observer.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.BackendServer;

/**
 * Each test gets its own server stand-in on a free port, and the app's singletons start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public BackendServer server;

    /** The server's data files; a test class may add stubs/server/wechat.json. */
    public String[] dataFiles() {
        return new String[]{"stubs/server/config.json"};
    }

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0, dataFiles());
        CommonUtils.baseUrl = "http://localhost:" + server.port() + "/";
        AppHelper.appConfig = null;
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
        ReflectionHelpers.setStaticField(CoinFreezeStore.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (advancing its clock) until the condition holds; requests run on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met");
    }
}
