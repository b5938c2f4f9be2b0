/*
 * Robolectric tests that drive the seller account screens through their views, as a user would.
 * They cover profile data and the avatar, browsing and searching bills, finding and changing the
 * password, rebinding the phone, the settings page, and the withdrawal pages. Each test types and
 * clicks on real activities, follows the intent each screen starts with next and start, waits for
 * asynchronous replies with waitUntil, then checks both the screens and the records held by Mall.
 * toast, picture, crop and logsIn are shared steps reused across the tests.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitevel.zds.activity.AccountActivity;
import com.mitevel.zds.activity.BasicDataActivity;
import com.mitevel.zds.activity.BillDetailActivity;
import com.mitevel.zds.activity.BillSearchActivity;
import com.mitevel.zds.activity.BillSearchResultActivity;
import com.mitevel.zds.activity.BillsListActivity;
import com.mitevel.zds.activity.ClippingImageActivity;
import com.mitevel.zds.activity.LoginActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.SettingActivity;
import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.activity.WithDrawCashActivity;
import com.mitevel.zds.constant.StrRes;
import com.mitevel.zds.fragment.PersonalFragment;
import com.mitevel.zds.service.DownLoadApkService;
import com.mitevel.zds.util.SharedPreferencesUtils;
import com.mitevel.zds.util.UploadPicUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import cn.quasavex.zhaideshuang.activity.AboutUsActivity;
import cn.quasavex.zhaideshuang.activity.NewPhoneBindingActivity;
import cn.quasavex.zhaideshuang.activity.NewPwdActivity;
import cn.quasavex.zhaideshuang.activity.PhoneBindingActivity;
import cn.quasavex.zhaideshuang.activity.PwdChangeActivity;
import mall.Mall;

import static cn.quasavex.zhaideshuang.ShopTest.back;
import static cn.quasavex.zhaideshuang.ShopTest.click;
import static cn.quasavex.zhaideshuang.ShopTest.start;
import static cn.quasavex.zhaideshuang.ShopTest.text;
import static cn.quasavex.zhaideshuang.ShopTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Basic data, bills, finding and changing the password, changing the phone, settings, withdrawal pages. */
public class AccountTest extends MallTestBase {

    /**
     * Waits for a toast, returns its text, then clears the record. The next call therefore waits
     * for a new toast instead of reading this one again.
     */
    static String toast() throws InterruptedException {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    /**
     * Writes a real black 90 by 50 JPEG at path, creating the parent directories, so that decoding
     * and upload code get a valid image.
     */
    static File picture(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(90, 50, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Crops what the host sent to ClippingImageActivity and hands the result back. */
    static void crop(Activity host) throws Exception {
        // The intent the host started is given to a new ClippingImageActivity, whose finish button
        // produces the outcome that back delivers to host for that intent.
        Intent i = next(host);
        ClippingImageActivity c = start(ClippingImageActivity.class, i);
        click(c, R.id.clipping_image_finish);
        back(host, i, c);
    }

    /**
     * Logs in through the real login screen. It then checks that the stored shop id equals the id
     * of the seller row with that phone, which shows the credentials were accepted.
     */
    static void logsIn(String phone, String password) throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        type(a, R.id.mobile_et, phone);
        type(a, R.id.pwd_et, password);
        click(a, R.id.login_btn);
        next(a);
        assertEquals(Mall.s(Mall.row("sellers", "mobile", phone), "id"), new SharedPreferencesUtils(a).getShopId());
    }

    @Test
    public void basicDataAvatarAndFieldsSaveAndMeReloads() throws Exception {
        loginAsSeller();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.bottom_tab)).getTabAt(2).select();
        View me = null;
        // The personal page is found among the fragments by its type, not by position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            me = f instanceof PersonalFragment ? f.getView() : me;
        }
        TextView name = (TextView) me.findViewById(R.id.name_tv);
        // Waits for the profile reply to fill in the seeded nickname.
        waitUntil(() -> name.getText().toString().equals("小王"));
        // Tapping the avatar opens BasicDataActivity. The intent open is kept so the screen's
        // result can be returned to MainActivity at the end.
        me.findViewById(R.id.portrait_iv).performClick();
        Intent open = next(main);
        BasicDataActivity a = start(BasicDataActivity.class, open);
        waitUntil(() -> text(a, R.id.nickname_et).equals("小王"));
        assertEquals("wx_xiaowang", text(a, R.id.wechat_et));
        // camera: the photo lands in the file the screen named, then the crop, then the upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        click(a, R.id.portrait_iv);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.llTakeHeader).performClick();
        Intent camera = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(StrRes.AOTUMAO_IMAGE_DIR + UploadPicUtils.localTempImageFileName);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        crop(a);
        // The upload is asynchronous, so the private iconUrl field is read only after it holds the
        // returned path.
        waitUntil(() -> String.valueOf(field(a, "iconUrl")).startsWith("upload/2"));
        // Kept so the test can check that the gallery upload below replaces it.
        String first = (String) field(a, "iconUrl");
        // gallery: request 66 with "outputList"
        click(a, R.id.portrait_iv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llHeaderFromSD).performClick();
        Intent gallery = next(a);
        ArrayList<String> list = new ArrayList<>();
        list.add(picture(File.createTempFile("pic", ".png").getPath()).getPath()); // a .png after a camera photo
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("outputList", list));
        // The picked path is passed to the crop screen under "path". peek leaves that intent in
        // place for crop to take.
        assertEquals(list.get(0), shadowOf(a).peekNextStartedActivity().getStringExtra("path"));
        crop(a);
        waitUntil(() -> !first.equals(field(a, "iconUrl")));
        String logo = (String) field(a, "iconUrl");
        // The new logo must be among the files Mall has received.
        assertTrue(Mall.files.containsKey(logo));

        type(a, R.id.nickname_et, "王_老板!");
        // The field drops "_" and "!" as they are typed, keeping only letters and Chinese
        // characters.
        assertEquals("王老板", text(a, R.id.nickname_et));
        click(a, R.id.sex_check_female);
        type(a, R.id.wechat_et, "wx_boss");
        click(a, R.id.btn_complete);
        // Saving finishes the screen once the reply arrives.
        waitUntil(a::isFinishing);
        assertEquals("保存成功", toast());
        JsonObject u = Mall.seller("1");
        // Checks all four saved fields in one comparison; choosing female stores sex as "1".
        assertEquals("王老板|1|wx_boss|" + logo, Mall.s(u, "nickname") + "|" + Mall.s(u, "sex") + "|" + Mall.s(u, "wechat_account") + "|" + Mall.s(u, "logo"));
        // Returns BasicDataActivity's result code to MainActivity for the intent that opened it,
        // after which the personal page must show the new name.
        shadowOf(main).receiveResult(open, shadowOf(a).getResultCode(), null);
        waitUntil(() -> name.getText().toString().equals("王老板"));
    }

    @Test
    public void billsPageSearchAndDetail() throws Exception {
        loginAsSeller();
        BillsListActivity a = Robolectric.setupActivity(BillsListActivity.class);
        se.emilsjolander.stickylistheaders.StickyListHeadersListView sticky =
                (se.emilsjolander.stickylistheaders.StickyListHeadersListView) a.findViewById(R.id.bills_list);
        ListView list = sticky.getWrappedList();
        // The first page holds 10 bills.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // The list gets a tall real size and its scroll listener, read from a private field, is
        // told that scrolling stopped. That triggers loading the next page, and the test waits for
        // the larger count.
        sticky.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        sticky.layout(0, 0, 480, 8000);
        ((android.widget.AbsListView.OnScrollListener) field(sticky, "mOnScrollListenerDelegate"))
                .onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> sticky.getAdapter().getCount() == 13);
        // the newest bill (today's sale) opens its detail
        sticky.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        sticky.layout(0, 0, 480, 8000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        BillDetailActivity d = start(BillDetailActivity.class, next(a));
        waitUntil(() -> text(d, R.id.money_tv).equals("¥59.00"));
        assertEquals("B00001", text(d, R.id.pay_num_tv));

        click(a, R.id.right_tv);
        BillSearchActivity s = start(BillSearchActivity.class, next(a));
        // An empty search is refused with a toast before any screen opens.
        click(s, R.id.right_btn);
        assertEquals(s.getString(R.string.key_word_not_null), toast());
        // a date finds that day's bills, flat
        String day = Mall.s(Mall.row("bills", "id", "5"), "create_time").substring(0, 10);
        type(s, R.id.order_search_et, day);
        click(s, R.id.right_btn);
        BillSearchResultActivity r = start(BillSearchResultActivity.class, next(s));
        waitUntil(() -> ((ListView) ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) r.findViewById(R.id.bills_list))
                .getWrappedList()).getCount() == 1);
        // the withdrawal button lists the two withdrawals; the first opens as a withdrawal
        click(s, R.id.withdraw_btn);
        BillSearchResultActivity w = start(BillSearchResultActivity.class, next(s));
        ListView wl = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) w.findViewById(R.id.bills_list)).getWrappedList();
        waitUntil(() -> wl.getAdapter() != null && wl.getAdapter().getCount() == 2);
        wl.performItemClick(null, 0, 0);
        BillDetailActivity wd = start(BillDetailActivity.class, next(w));
        waitUntil(() -> text(wd, R.id.money_tv).equals("¥200.00"));
        // For a withdrawal, the order number field shows the bank account and the title names a
        // withdrawal.
        assertEquals("6222020200112233445", text(wd, R.id.order_num_tv));
        assertEquals(wd.getString(R.string.withdraw_cash), text(wd, R.id.name_tv));
    }

    @Test
    public void findPasswordFromLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.find_pwd_tv);
        PwdChangeActivity a = start(PwdChangeActivity.class, next(login));
        // A seven-digit number fails the phone format check before any request is sent.
        type(a, R.id.ed_phone_number, "1380013");
        click(a, R.id.btn_security_code);
        assertEquals("手机号码格式不正确", toast());
        // an unregistered phone: the stand-in's message, and the countdown stops
        type(a, R.id.ed_phone_number, "13700001234");
        click(a, R.id.btn_security_code);
        assertEquals("该手机号未注册", toast());
        assertEquals("获取验证码", text(a, R.id.btn_security_code));

        type(a, R.id.ed_phone_number, PHONE);
        click(a, R.id.btn_security_code);
        waitUntil(() -> !Mall.code(PHONE).isEmpty());
        // The countdown starts at 60 seconds; 59 is accepted in case one tick has already passed.
        assertTrue(text(a, R.id.btn_security_code).matches("(60|59)秒"));
        // The button stays disabled while the countdown runs.
        assertFalse(a.findViewById(R.id.btn_security_code).isClickable());
        // The screen keeps the code it received in its private field info, and the test waits for
        // that to equal the code Mall issued.
        waitUntil(() -> Mall.code(PHONE).equals(field(a, "info")));
        // Picks a code that is certain to differ from the real one.
        type(a, R.id.ed_securityCode, "000000".equals(Mall.code(PHONE)) ? "111111" : "000000");
        click(a, R.id.btn_next);
        assertEquals("验证码不正确！", toast());
        type(a, R.id.ed_securityCode, Mall.code(PHONE));
        // the code was sent to PHONE, so it does not open another seller's account
        type(a, R.id.ed_phone_number, "13900139000");
        click(a, R.id.btn_next);
        assertEquals("验证码不正确！", toast());
        type(a, R.id.ed_phone_number, PHONE);
        click(a, R.id.btn_next);
        Intent i = next(a);
        // pwdChange 1 marks the forgot-password flow, in which the new-password screen hides the
        // old-password field.
        assertEquals(1, i.getIntExtra("pwdChange", 0));
        NewPwdActivity n = start(NewPwdActivity.class, i);
        assertEquals(View.GONE, n.findViewById(R.id.ed_old_pwd).getVisibility());
        type(n, R.id.ed_new_pwd, "abc789");
        type(n, R.id.ed_new_pwd_again, "abc788");
        click(n, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致！", toast());
        type(n, R.id.ed_new_pwd_again, "abc789");
        click(n, R.id.btn_confirm);
        waitUntil(n::isFinishing);
        assertEquals("密码修改成功！", toast());
        // The new password must work at the real login screen.
        logsIn(PHONE, "abc789");
    }

    @Test
    public void changePasswordFromMe() throws Exception {
        loginAsSeller();
        // pwdChange 2 opens the change form with the title and the old-password field, which must
        // match the current password.
        NewPwdActivity a = start(NewPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewPwdActivity.class).putExtra("pwdChange", 2));
        assertEquals("修改密码", text(a, R.id.title));
        type(a, R.id.ed_old_pwd, "654321");
        type(a, R.id.ed_new_pwd, "qwe123");
        type(a, R.id.ed_new_pwd_again, "qwe123");
        click(a, R.id.btn_confirm);
        assertEquals("原密码错误", toast());
        type(a, R.id.ed_old_pwd, PASSWORD);
        click(a, R.id.btn_confirm);
        waitUntil(a::isFinishing);
        assertEquals("密码修改成功！", toast());
        // Mall stores the password as an MD5 hash, while the device preferences keep the plain
        // text.
        assertEquals(Mall.md5("qwe123"), Mall.s(Mall.seller("1"), "password"));
        assertEquals("qwe123", new SharedPreferencesUtils(a).getPassword());
    }

    @Test
    public void changePhone() throws Exception {
        loginAsSeller();
        PhoneBindingActivity a = Robolectric.setupActivity(PhoneBindingActivity.class);
        // The bound phone is shown masked, with the middle four digits hidden.
        assertEquals("138****8000", text(a, R.id.tv_phone_exist));
        type(a, R.id.ed_phone_new, "13900139000");
        click(a, R.id.btn_security);
        // The first step only accepts the number that is currently bound.
        assertEquals("号码不一致，请输入正确号码", toast());
        type(a, R.id.ed_phone_new, PHONE);
        click(a, R.id.btn_security);
        waitUntil(() -> !Mall.code(PHONE).isEmpty());
        waitUntil(() -> Mall.code(PHONE).equals(field(a, "info")));
        type(a, R.id.ed_security, Mall.code(PHONE));
        click(a, R.id.btn_change_binding);
        NewPhoneBindingActivity n = start(NewPhoneBindingActivity.class, next(a));
        // Moving on closes the old-phone screen.
        assertTrue(a.isFinishing());
        assertEquals(PHONE, text(n, R.id.tv_phone_exist));
        // a phone that has an account is refused
        type(n, R.id.ed_phone_new, "13900139000");
        click(n, R.id.btn_security);
        assertEquals("该手机号已被注册！", toast());
        String phone = "13700137000";
        type(n, R.id.ed_phone_new, phone);
        click(n, R.id.btn_security);
        waitUntil(() -> Mall.code(phone).equals(field(n, "info")));
        type(n, R.id.ed_security, Mall.code(phone));
        click(n, R.id.btn_change_binding);
        waitUntil(n::isFinishing);
        assertEquals("手机号绑定成功！", toast());
        // Rebinding changes both the seller row and the user name saved on the device, and the new
        // phone must then log in.
        assertEquals(phone, Mall.s(Mall.seller("1"), "mobile"));
        assertEquals(phone, new SharedPreferencesUtils(n).getUserName());
        logsIn(phone, PASSWORD);
    }

    @Test
    public void settingsCacheUpdateAboutAndLogout() throws Exception {
        loginAsSeller();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(StrRes.AOTUMAO_IMAGE_DIR, "cached.jpg");
        cached.getParentFile().mkdirs();
        // A 3 MB zero-filled file in the image directory makes the shown cache size 3.something M.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("V 1.0", text(a, R.id.version_tv));
        assertTrue(text(a, R.id.cache_size_tv).matches("\\(3\\.\\dM\\)"));
        click(a, R.id.clear_cache_ll);
        dialogOk();
        // Clearing empties the directories, so the sum rounds to 0.0M and the file is gone.
        assertEquals("(0.0M)", text(a, R.id.cache_size_tv));
        assertFalse(cached.exists());

        click(a, R.id.check_out_update_ll);
        // While the served version matches the app's, the check only shows this toast.
        assertEquals("你已是最新版本了", toast());
        // Raising the served version code makes the next check offer an update dialog.
        Mall.db.getAsJsonObject("version").addProperty("code", 2);
        Mall.db.getAsJsonObject("version").addProperty("name", "1.1");
        click(a, R.id.check_out_update_ll);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString().equals("发现新版本1.1"));
        dialogOk();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://mall.example/apk/app-release.apk", service.getStringExtra("linkUrl"));
        // Runs the download service by hand with the intent the settings screen started.
        Robolectric.buildService(DownLoadApkService.class, service).create().startCommand(0, 1);
        Intent install = next(a);
        File apk = new File(install.getData().getPath());
        // The install intent points at the downloaded APK, whose size must equal the served file's
        // size.
        assertEquals(Mall.files.get("apk/app-release.apk").length, apk.length());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // More than one progress broadcast must be sent during the download.
        assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().stream().filter(i -> "com.mitevel.store.download.update".equals(i.getAction())).count() > 1);
        Notification done = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("点击安装", shadowOf(done).getContentTitle());

        click(a, R.id.about_us_ll);
        AboutUsActivity about = start(AboutUsActivity.class, next(a));
        assertEquals("V 1.0", text(about, R.id.version_tv));
        assertEquals(a.getString(R.string.app_name), text(about, R.id.app_name_tv));
        click(about, R.id.registration_protocol_ll);
        WebViewActivity web = start(WebViewActivity.class, next(about));
        // get fetches the URL the WebView loaded, so the page content itself is checked.
        String url = shadowOf((WebView) web.findViewById(R.id.webView_html)).getLastLoadedUrl();
        assertTrue(get(url).contains("<title>注册协议</title>"));
        click(about, R.id.help_center_ll);
        web = start(WebViewActivity.class, next(about));
        url = shadowOf((WebView) web.findViewById(R.id.webView_html)).getLastLoadedUrl();
        assertTrue(get(url).contains("<title>新手引导</title>"));

        click(a, R.id.exit_logout_btn);
        dialogOk();
        // ExitTread hands back after 100 ms
        waitUntil(() -> {
            // Each poll advances the main looper by 100 ms so the delayed hand-back can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        waitUntil(a::isFinishing);
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(a);
        // Logout keeps the phone and password but clears the shop id and sets the login flag to
        // false.
        assertEquals(PHONE + "|" + PASSWORD + "||false", prefs.getUserName() + "|" + prefs.getPassword() + "|" + prefs.getShopId() + "|" + prefs.getIsLogin());
    }

    @Test
    public void withdrawAndAccountPagesAndEditButton() throws Exception {
        loginAsSeller();
        // The link ends in seller_id=, and the loaded URL is later extended with query parameters
        // to submit each form directly.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("mosaic", 1)
                .putExtra("linkUrl", "seller/index.php?controller=sysconfig&action=receivables&seller_id=");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.webView_html)).getLastLoadedUrl();
        // Saving the receiving account must return a page that shows the account number.
        assertTrue(get(url + "&account_number=6217000011112222&bank_deposit=%E5%BB%BA%E8%AE%BE%E9%93%B6%E8%A1%8C").contains("6217000011112222"));
        i.putExtra("linkUrl", "seller/index.php?controller=withdraw&action=withdrawals&seller_id=");
        web = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        url = shadowOf((WebView) web.findViewById(R.id.webView_html)).getLastLoadedUrl();
        // A withdrawal of 100 is submitted, and the seller's cash and balance must then hold the
        // expected amounts.
        assertTrue(get(url + "&amount=100").contains("提现申请已提交"));
        assertEquals("880.50|1180.50", Mall.s(Mall.seller("1"), "cash") + "|" + Mall.s(Mall.seller("1"), "balance"));
        // The third bill with status 31 is the new withdrawal, and it must carry the saved
        // account.
        assertEquals("6217000011112222", Mall.s(Mall.where("bills", "status", "31").get(2), "account"));

        WithDrawCashActivity w = Robolectric.setupActivity(WithDrawCashActivity.class);
        // The edit button opens AccountActivity marked "withdrawcash" and finishes the withdrawal
        // screen.
        click(w, R.id.right_tv_ll);
        Intent edit = next(w);
        assertEquals(AccountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("withdrawcash", edit.getStringExtra("withdrawcash"));
        assertTrue(w.isFinishing());
    }
}
