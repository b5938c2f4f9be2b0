package cn.quasavex.zhaideshuang;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mall.Mall;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the mall stand-in runs once per run (proxy set) and its store is reloaded from the seed
 * before each test; read or change it through Mall.db / Mall.row(...), the code sent to a phone through Mall.code(phone).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
    public static final String PHONE = "13800138000", PASSWORD = "123456";

    @BeforeClass
    public static void startMall() throws Exception {
        Mall.start();
    }

    @Before
    public void resetMall() throws Exception {
        Mall.reset();
    }

    /** Runs the main looper until the condition holds (replies arrive there from OkHttp's threads); fails after timeoutMs. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen to change");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 20000);
    }

    /** Waits until no request of the app is in flight and its replies are handled. */
    public static void settle() throws Exception {
        Field f = OkHttpUtils.class.getDeclaredField("client");
        f.setAccessible(true);
        Dispatcher d = ((OkHttpClient) f.get(OkHttpUtils.getInstance())).dispatcher();
        waitUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores the seeded seller's login as LoginActivity does after a successful login. */
    public static void loginAsSeller() {
        JsonObject u = Mall.row("sellers", "mobile", PHONE);
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.saveShopId(Mall.s(u, "id"));
        prefs.saveUserName(PHONE);
        prefs.savePassword(PASSWORD);
        prefs.savePortrait(Mall.s(u, "logo"));
        prefs.saveShopName(Mall.s(u, "shop_name"));
        prefs.saveJPushAlias("seller_" + Mall.s(u, "id"));
        prefs.saveJPushTag("seller");
        prefs.saveIsLogin(true);
        prefs.saveIsFirst(false);
    }
}
