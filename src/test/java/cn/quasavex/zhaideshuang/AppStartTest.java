/*
 * Drives the seller app's entry screens under Robolectric: the launcher intent, the login form
 * filled from stored credentials, where login leads, registration with an SMS code, the guide
 * pager, and the main screen's tabs and back-key exit. Each test builds its activity directly,
 * then checks the next started intent, toasts, stored preferences or rows read from Mall. It uses
 * waitUntil wherever the app answers asynchronously. In the login test, creating InitGuideActivity
 * once changes the target of the same login button from the guide to MainActivity.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitevel.zds.activity.InitGuideActivity;
import com.mitevel.zds.activity.LoginActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.RegisterActivity;
import com.mitevel.zds.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, register, first-login guide, main screen. */
public class AppStartTest extends MallTestBase {

    /**
     * Replaces the whole text of the view with that id, which must be an EditText or the cast
     * fails.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void startShowsLoginWithStoredUser() {
        // Credentials are saved before the activity exists, so LoginActivity can read them during
        // setup and fill both fields.
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(RuntimeEnvironment.getApplication());
        prefs.saveUserName(PHONE);
        prefs.savePassword(PASSWORD);
        // The launch intent is resolved through the package manager, so the first assertion proves
        // LoginActivity is the launcher entry, and the same intent then starts it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals(PHONE, ((EditText) a.findViewById(R.id.mobile_et)).getText().toString());
        assertEquals(PASSWORD, ((EditText) a.findViewById(R.id.pwd_et)).getText().toString());
    }

    @Test
    public void loginOpensGuideFirstThenMain() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.mobile_et, PHONE);
        type(a, R.id.pwd_et, PASSWORD);
        a.findViewById(R.id.login_btn).performClick();
        // A first successful login must start InitGuideActivity.
        assertEquals(InitGuideActivity.class.getName(), next(a).getComponent().getClassName());
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(a);
        // The saved shop id and name must equal those in the sellers row whose mobile is PHONE.
        // The push alias is that id prefixed with "seller_", so id 1 gives "seller_1".
        assertEquals(Mall.s(Mall.row("sellers", "mobile", PHONE), "id"), prefs.getShopId());
        assertEquals(Mall.s(Mall.row("sellers", "mobile", PHONE), "shop_name"), prefs.getShopName());
        assertEquals("seller_" + prefs.getShopId(), JPushInterface.alias);

        // No guide page is clicked here; creating the guide activity once is enough for the second
        // click of the same button to start MainActivity.
        Robolectric.setupActivity(InitGuideActivity.class);
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsMessageAndStays() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.mobile_et, PHONE);
        type(a, R.id.pwd_et, "wrong");
        a.findViewById(R.id.login_btn).performClick();
        // The login reply is asynchronous, so the test polls until a toast exists before reading
        // it; no next started activity means the screen stays.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerNewSeller() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register_btn).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String phone = "13900001111";
        type(a, R.id.textInput_layout_telphone, phone);
        a.findViewById(R.id.get_code_btn).performClick();
        // Waits first for Mall to hold an issued code for this phone, then for the code button to
        // become disabled.
        waitUntil(() -> Mall.code(phone) != null);
        waitUntil(() -> !a.findViewById(R.id.get_code_btn).isEnabled());
        // Picks a code that must differ from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(a, R.id.textInput_layout_verification_code, "000000".equals(Mall.code(phone)) ? "111111" : "000000");
        // With phone and code but no password, register stays disabled; typing a password enables
        // it.
        assertFalse(a.findViewById(R.id.register_btn).isEnabled());
        type(a, R.id.textInput_layout_password, "abc123");
        assertTrue(a.findViewById(R.id.register_btn).isEnabled());
        a.findViewById(R.id.register_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Retyping the issued code succeeds, starts MainActivity and leaves a sellers row for the
        // new phone.
        type(a, R.id.textInput_layout_verification_code, Mall.code(phone));
        a.findViewById(R.id.register_btn).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertNotNull(Mall.row("sellers", "mobile", phone));
    }

    @Test
    public void guidePagesLeadToMain() throws Exception {
        InitGuideActivity a = Robolectric.setupActivity(InitGuideActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.guide_vp);
        // Each of the three next buttons advances the pager one page, so it ends on index 3, the
        // fourth page.
        a.findViewById(R.id.first_guide_next_iv1).performClick();
        a.findViewById(R.id.first_guide_next_iv2).performClick();
        a.findViewById(R.id.first_guide_next_iv3).performClick();
        assertEquals(3, pager.getCurrentItem());
        // Finishing starts MainActivity and stores false for the first-time flag.
        a.findViewById(R.id.first_guide_finish_iv).performClick();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(new SharedPreferencesUtils(a).getIsFirst());
    }

    @Test
    public void mainScreenTabsPushAndExit() throws Exception {
        loginAsSeller();
        // The jpush extra is passed at launch, and with it the main pager must start on page 1.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("jpush", true)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.main_vp);
        assertEquals(1, pager.getCurrentItem());
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) a.findViewById(R.id.bottom_tab);
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        TextView homeLabel = (TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.bottom_tab_tv);
        // Selecting tab 0 moves the pager to page 0 and colours that tab's custom label
        // colorPrimary; the height check shows the label was laid out at least one line tall.
        assertEquals(a.getResources().getColor(R.color.colorPrimary), homeLabel.getCurrentTextColor());
        assertTrue(homeLabel.getHeight() >= homeLabel.getLineHeight());
        TextView visitors = (TextView) a.findViewById(R.id.visitor_tv);
        // The visitor count must become a positive integer with no leading zero: "7" or "120"
        // match, "0" or "05" do not.
        waitUntil(() -> visitors.getText().toString().matches("[1-9]\\d*"));
        // Sleeping and then idling the main looper lets late posted work run, so the null check
        // shows no dialog appears after loading.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The first back press must not finish the activity. The second press, followed by idling
        // the looper, must finish it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
