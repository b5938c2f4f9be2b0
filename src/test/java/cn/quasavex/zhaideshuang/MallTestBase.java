package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.mitevel.zds.util.OkHttpUtils;
import com.mitevel.zds.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mall.Mall;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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

    /** Waits for the screen the activity starts next and hands over its intent. */
    public static Intent next(Activity a) throws InterruptedException {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The platform's media store, which Android asks for the file a camera intent names; it hands back the file. */
    public static class MediaProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
            return out;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The fragment of that type the activity shows. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Presses OK in the dialog shown last. */
    public static void dialogOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
    }

    /** A private field's value. */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page at url as text (through the stand-in). */
    public static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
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
