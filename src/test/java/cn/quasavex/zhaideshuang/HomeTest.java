/*
 * Checks the seller's main screen against data in the Mall store: its home, message-centre and
 * personal tabs, the message-category screens and the web page screen. Tests that need the main
 * screen call main(), which logs in and keeps the ActivityController in a field so a test can
 * pause and resume it to force reloads. Data is changed through Mall between steps. Broadcasts,
 * resumes, results or refreshes then make the screens reload, and waitUntil polls until the views
 * show the new values. opens() clicks a view and asserts which screen its intent names, and web()
 * checks the mosaic and linkUrl extras the web screen reads.
 */
package cn.quasavex.zhaideshuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitevel.zds.activity.BasicDataActivity;
import com.mitevel.zds.activity.BillsListActivity;
import com.mitevel.zds.activity.GoodsManageActivity;
import com.mitevel.zds.activity.MainActivity;
import com.mitevel.zds.activity.MarketingCampaignActivity;
import com.mitevel.zds.activity.MessageDetailActivity;
import com.mitevel.zds.activity.MsgAfterSaleAcivity;
import com.mitevel.zds.activity.MsgAnnouncementAcivity;
import com.mitevel.zds.activity.MsgLatestAcivity;
import com.mitevel.zds.activity.MsgOrderAcivity;
import com.mitevel.zds.activity.MsgPushCloudAcivity;
import com.mitevel.zds.activity.MsgSystemAcivity;
import com.mitevel.zds.activity.MsgWithdrawalAcivity;
import com.mitevel.zds.activity.MyPromotionActivity;
import com.mitevel.zds.activity.OrderManagerActivity;
import com.mitevel.zds.activity.OwnerCertificationActivity;
import com.mitevel.zds.activity.SelfGoodsAddActivity;
import com.mitevel.zds.activity.SettingActivity;
import com.mitevel.zds.activity.ShopInfoSetActivity;
import com.mitevel.zds.activity.ShopPromotionActivity;
import com.mitevel.zds.activity.ShopSetActivity;
import com.mitevel.zds.activity.WebViewActivity;
import com.mitevel.zds.fragment.HomePageFragment;
import com.mitevel.zds.fragment.MessageRecycFragment;
import com.mitevel.zds.fragment.MessgaeFragment;
import com.mitevel.zds.fragment.PersonalFragment;
import com.mitevel.zds.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.quasavex.zhaideshuang.activity.CloudMallActivity;
import cn.quasavex.zhaideshuang.activity.NewPwdActivity;
import cn.quasavex.zhaideshuang.activity.PhoneBindingActivity;
import cn.quasavex.zhaideshuang.activity.PosSystemActivity;
import mall.Mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, messages and "me" tabs, and the in-app web pages. */
public class HomeTest extends MallTestBase {
    /**
     * Sending this action makes the main screen switch to the message tab and reload the open
     * message list, as the message test below relies on.
     */
    static final String NEW_MSG = "cn.quasavex.zhaideshuang.MESSAGE_RECEIVED_ACTION";

    /**
     * Set only by main(), so tests that build other screens leave it null.
     */
    ActivityController<MainActivity> main;

    MainActivity main() {
        // Logs in before building, so the main screen starts with the seller's data.
        loginAsSeller();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it started, checking its class. */
    static Intent opens(Activity a, View v, Class<?> cls) {
        v.performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked once. If
        // nothing was started it returns null, and the next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static void web(Intent i, int mosaic, String link) {
        // Missing extras read as 0 and null, so an absent mosaic passes only when 0 is expected.
        assertEquals(mosaic, i.getIntExtra("mosaic", 0));
        assertEquals(link, i.getStringExtra("linkUrl"));
    }

    static int rows(RecyclerView r) {
        int n = r.getAdapter().getItemCount();
        // A last item of view type 1 is left out of the count. For example, 11 items ending in one
        // of type 1 give 10, and an empty adapter gives 0.
        return n > 0 && r.getAdapter().getItemViewType(n - 1) == 1 ? n - 1 : n;
    }

    static View row(RecyclerView r, int i) {
        r.scrollToPosition(i);
        // Idling after the scroll lays out the row, so its view holder exists for the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The list of the message centre's tab, once it shows rows. */
    static RecyclerView messages(MessgaeFragment host, int tab) throws InterruptedException {
        ((TabLayout) host.getView().findViewById(R.id.top_tab)).getTabAt(tab).select();
        ViewPager vp = (ViewPager) host.getView().findViewById(R.id.top_fragment_vp);
        // The tab's fragment is taken from the pager adapter by position. The wait covers both a
        // view not yet created and a list not yet loaded.
        Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(tab);
        waitUntil(() -> f.getView() != null && rows((RecyclerView) f.getView().findViewById(R.id.recycler_view)) > 0);
        return (RecyclerView) f.getView().findViewById(R.id.recycler_view);
    }

    /** Scrolls to the end and drags a little, as a user does to load more. */
    static void drag(RecyclerView r) throws Exception {
        // Settles pending work, then scrolls to the last item so the list is at its end. The drag
        // then moves 200 px in 20 ms and lifts 980 ms later.
        settle();
        row(r, r.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 100, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void countersComeFromStoreAndReloadOnResume() throws Exception {
        View home = fragment(main(), HomePageFragment.class).getView();
        int[] ids = {R.id.visitor_tv, R.id.order_num_tv, R.id.cloud_order_num_tv};
        // Waiting on the cloud counter and then settling makes all three counters readable as
        // numbers.
        waitUntil(() -> !text(home, ids[2]).isEmpty());
        settle();
        int[] before = new int[3];
        for (int k = 0; k < 3; k++) {
            before[k] = Integer.parseInt(text(home, ids[k]));
        }
        // One new visitor and two orders, one cloud and one not, must each raise their own counter
        // by 1. Counters of 5, 2 and 1 must become 6, 3 and 2.
        Mall.insert("visitors", Mall.obj("seller_id", "1", "time", Mall.now()));
        Mall.insert("orders", Mall.obj("seller_id", "1", "create_time", Mall.now(), "is_cloud", 0));
        Mall.insert("orders", Mall.obj("seller_id", "1", "create_time", Mall.now(), "is_cloud", 1));
        // Pausing and resuming the main screen is what makes the counters reload.
        main.pause().resume();
        waitUntil(() -> text(home, ids[0]).equals("" + (before[0] + 1)));
        waitUntil(() -> text(home, ids[1]).equals("" + (before[1] + 1)) && text(home, ids[2]).equals("" + (before[2] + 1)));
    }

    @Test
    public void bannerTurnsAndOpensLinks() throws Exception {
        MainActivity a = main();
        View home = fragment(a, HomePageFragment.class).getView();
        ViewPager pager = (ViewPager) home.findViewById(R.id.banner_vp);
        // Three dots mean three banners have loaded.
        waitUntil(() -> ((ViewGroup) home.findViewById(R.id.banner_dot_ll)).getChildCount() == 3);
        int first = pager.getCurrentItem();
        assertTrue(first > 0); // centred, so the first banner can be swiped back from
        // Waits up to 8000 ms for the banner to turn by itself.
        waitUntil(() -> pager.getCurrentItem() > first, 8000);
        Set<String> links = new HashSet<>();
        // Each page in the pager must open the web screen with mosaic 3 and show an image. The set
        // of links must equal the stored banner URLs.
        for (int k = 0; k < pager.getChildCount(); k++) {
            Intent i = opens(a, pager.getChildAt(k).findViewById(R.id.image_ad), WebViewActivity.class);
            assertEquals(3, i.getIntExtra("mosaic", 0));
            assertNotNull(((ImageView) pager.getChildAt(k).findViewById(R.id.image_ad)).getDrawable());
            links.add(i.getStringExtra("linkUrl"));
        }
        Set<String> stored = new HashSet<>();
        // Collects the url of each banner row that Mall.where returns for a null id.
        Mall.where("banners", "id", null).forEach(b -> stored.add(Mall.s(b, "url")));
        assertEquals(stored, links);
    }

    @Test
    public void certificationDialogsAndDot() throws Exception {
        // cert_state "4", set before the screen starts, brings a dialog and the visible circle
        // image on the home tab.
        Mall.seller("1").addProperty("cert_state", "4");
        MainActivity a = main();
        View home = fragment(a, HomePageFragment.class).getView();
        assertEquals(Mall.s(Mall.seller("1"), "shop_name"), text(home, R.id.title));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.circle_iv).getVisibility());
        assertNotNull(((ImageView) home.findViewById(R.id.circle_iv)).getDrawable());
        opens(a, ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive), OwnerCertificationActivity.class);

        // Changing to "1" and resuming shows a second dialog and hides the circle. A further
        // resume must not show a third.
        Mall.seller("1").addProperty("cert_state", "1");
        main.pause().resume();
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.circle_iv).getVisibility());
        main.pause().resume();
        // The sleep and idle give any delayed dialog time to appear before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tilesAndPopupOpenTheirScreens() {
        MainActivity a = main();
        View home = fragment(a, HomePageFragment.class).getView();
        int[] tiles = {R.id.left, R.id.cloud_mall_ll, R.id.goods_manager_ll, R.id.order_manager_ll, R.id.shop_set_ll,
                R.id.marketing_campaign_ll, R.id.pos_system_ll, R.id.ll_visitor_home, R.id.ll_self_order_num_home,
                R.id.ll_cloud_order_num_home};
        Class<?>[] screens = {ShopInfoSetActivity.class, CloudMallActivity.class, GoodsManageActivity.class,
                OrderManagerActivity.class, ShopSetActivity.class, MarketingCampaignActivity.class, PosSystemActivity.class,
                com.mitevel.zds.activity.VisitorNumActivity.class, com.mitevel.zds.activity.SelfGoodsStatisticsActivity.class,
                com.mitevel.zds.activity.CloudGoodsStatisticsActivity.class};
        // tiles and screens are parallel arrays: the view at index k must open the class at index
        // k.
        for (int k = 0; k < tiles.length; k++) {
            opens(a, home.findViewById(tiles[k]), screens[k]);
        }
        web(opens(a, home.findViewById(R.id.new_hand_iv), WebViewActivity.class), 3,
                "http://guide.example/htm/newguide/newguide.html");
        home.findViewById(R.id.right_btn).performClick();
        // The popup's content view is read once; the second click on the right button reuses that
        // view to reach the third entry.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("添加商品", opens(a, popup.findViewById(R.id.ll_one_popuwindow), SelfGoodsAddActivity.class).getStringExtra("title"));
        home.findViewById(R.id.right_btn).performClick();
        opens(a, popup.findViewById(R.id.ll_three_popuwindow), ShopPromotionActivity.class);
    }

    @Test
    public void messageCentreTabsPagingAndTaps() throws Exception {
        MainActivity a = main();
        a.sendBroadcast(new Intent(NEW_MSG));
        // The broadcast alone must move the main pager to item 1, the message centre.
        waitUntil(() -> ((ViewPager) a.findViewById(R.id.main_vp)).getCurrentItem() == 1);
        MessgaeFragment host = fragment(a, MessgaeFragment.class);
        RecyclerView goods = messages(host, 3);
        // Tab 3 must list every message of type "3".
        assertEquals(Mall.where("messages", "type", "3").size(), rows(goods));

        RecyclerView all = messages(host, 0);
        // The all-messages tab shows 10 rows, and a drag at the end brings it to 20.
        assertEquals(10, rows(all));
        drag(all);
        waitUntil(() -> rows(all) == 20);
        // Timed at the last second of today, the new message must top the list once the broadcast
        // resets it to one page.
        Mall.insert("messages", Mall.obj("seller_id", "1", "push_title", "新消息", "time", Mall.today() + " 23:59:59",
                "type", "1", "push_type", 1, "read_status", 0));
        a.sendBroadcast(new Intent(NEW_MSG));
        waitUntil(() -> rows(all) == 10 && text(row(all, 0), R.id.ms_title_tv).equals("新消息"));
        drag(all);
        waitUntil(() -> rows(all) == 20);
        ((MessageRecycFragment) ((FragmentPagerAdapter) ((ViewPager) host.getView().findViewById(R.id.top_fragment_vp))
                .getAdapter()).getItem(0)).onRefresh();
        // Calling onRefresh on the tab's fragment also drops the list back to one page of 10.
        waitUntil(() -> rows(all) == 10);

        // rows 1-3: the seeded goods (3), activity (2) and notice (1) messages of today
        web(opens(a, row(all, 1), WebViewActivity.class), 1, "seller/index.php?controller=goods&action=goods_show&id=101");
        web(opens(a, row(all, 2), WebViewActivity.class), 3, "http://mall.example/htm/activity/1.html");
        // A notice opens the detail screen with its push id, and viewing the detail marks it read
        // in the store.
        Intent i = opens(a, row(all, 3), MessageDetailActivity.class);
        assertEquals("1", i.getStringExtra("push_id"));
        MessageDetailActivity d = Robolectric.buildActivity(MessageDetailActivity.class, i).setup().get();
        waitUntil(() -> text(d.getWindow().getDecorView(), R.id.msg_det_title_tv).equals("平台公告第1期"));
        assertEquals("1", Mall.s(Mall.row("messages", "id", "1"), "read_status"));
    }

    @Test
    public void categoryScreensListTheirMessages() throws Exception {
        loginAsSeller();
        // Screen k lists messages of push_type 20 + k, so this order matters: the first screen
        // gets "20" and the last "26".
        List<Class<? extends Activity>> screens = Arrays.asList(MsgWithdrawalAcivity.class, MsgOrderAcivity.class, MsgPushCloudAcivity.class, MsgSystemAcivity.class,
                MsgLatestAcivity.class, MsgAfterSaleAcivity.class, MsgAnnouncementAcivity.class);
        for (int k = 0; k < screens.size(); k++) {
            Activity a = Robolectric.buildActivity(screens.get(k)).setup().get();
            List<JsonObject> mine = Mall.where("messages", "push_type", "" + (20 + k));
            RecyclerView r = (RecyclerView) a.findViewById(R.id.recycler_view);
            waitUntil(() -> rows(r) == mine.size());
            // The first row must show the first stored message's time and open its detail by id.
            assertEquals(Mall.s(mine.get(0), "time"), text(row(r, 0), R.id.msg_time_tv));
            assertEquals(Mall.s(mine.get(0), "id"), opens(a, row(r, 0), MessageDetailActivity.class).getStringExtra("push_id"));
        }
    }

    @Test
    public void meShowsSellerAndOpensItsScreens() throws Exception {
        // The balance is set before the screen starts, so the first load already shows it.
        Mall.seller("1").addProperty("balance", "300.00");
        MainActivity a = main();
        ((TabLayout) a.findViewById(R.id.bottom_tab)).getTabAt(2).select();
        View me = fragment(a, PersonalFragment.class).getView();
        waitUntil(() -> text(me, R.id.name_tv).equals("小王"));
        assertEquals("¥1280.50", text(me, R.id.total_account_tv));
        assertEquals("¥300.00", text(me, R.id.available_balance_tv));

        Intent basic = opens(a, me.findViewById(R.id.portrait_iv), BasicDataActivity.class);
        Mall.seller("1").addProperty("nickname", "王老板");
        // After the nickname changes, RESULT_OK with no data is enough to make the tab reload the
        // name.
        shadowOf(a).receiveResult(basic, Activity.RESULT_OK, null);
        waitUntil(() -> text(me, R.id.name_tv).equals("王老板"));

        opens(a, me.findViewById(R.id.setting), SettingActivity.class);
        opens(a, me.findViewById(R.id.bills_ll), BillsListActivity.class);
        // The password reset screen is opened with pwdChange 2.
        assertEquals(2, opens(a, me.findViewById(R.id.password_reset_ll), NewPwdActivity.class).getIntExtra("pwdChange", 0));
        opens(a, me.findViewById(R.id.replace_mobile_ll), PhoneBindingActivity.class);
        opens(a, me.findViewById(R.id.my_promition_ll), MyPromotionActivity.class);
        web(opens(a, me.findViewById(R.id.available_balance_layout), WebViewActivity.class), 1,
                "seller/index.php?controller=withdraw&action=withdrawals&seller_id=");
        web(opens(a, me.findViewById(R.id.account_ll), WebViewActivity.class), 1,
                "seller/index.php?controller=sysconfig&action=receivables&seller_id=");
        web(opens(a, me.findViewById(R.id.fans_ll), WebViewActivity.class), 1, "seller/index.php?controller=members&action=fans_list");
        web(opens(a, me.findViewById(R.id.help_center_ll), WebViewActivity.class), 3, "http://app.store.example/htm/newguide/newguide.html");
    }

    /** Opens the web screen as its callers do; checks the URL it loads and that the page's title becomes the screen's. */
    static void page(int mosaic, String link, String url, String title) throws Exception {
        // The title extra is empty, so the bar can only show the page's own title.
        Intent i = new Intent().putExtra("title", "").putExtra("linkUrl", link).putExtra("mosaic", mosaic);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        WebView w = (WebView) a.findViewById(R.id.webView_html);
        // The loaded URL is the one the screen built from the link and the mosaic.
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        String html = get(url);
        // With (?s) the dots also match line breaks. Because the first .* is greedy, the last
        // <title> wins, and HTML without a title is left unchanged.
        String shown = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
        // Robolectric's WebView loads nothing, so the title callback is called by hand with the
        // extracted title.
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, shown);
        assertEquals(title, text(a.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void webPagesByMosaic() throws Exception {
        loginAsSeller();
        String fans = "seller/index.php?controller=members&action=fans_list";
        // The token is the upper-case MD5 of the password's MD5 followed by "_1".
        String token = Mall.md5(Mall.md5(PASSWORD) + "_1").toUpperCase();
        // mosaic 1 adds the host, seller_id and token; 2 adds only the host; 3 keeps the link
        // unchanged; 4 adds the host and the seller id to a link ending in "&seller_id=".
        page(1, fans, "http://mall.example/" + fans + "&seller_id=1&token=" + token, "我的粉丝");
        page(2, "index.php?controller=registration_agreement&action=registration_agreements",
                "http://mall.example/index.php?controller=registration_agreement&action=registration_agreements", "注册协议");
        page(3, "http://mall.example/htm/banner/1.html", "http://mall.example/htm/banner/1.html", "春季上新");
        page(4, fans + "&seller_id=", "http://mall.example/" + fans + "&seller_id=1", "我的粉丝");

        // A different saved password changes the token, and the page then titles itself with the
        // failure text.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).savePassword("654321");
        String bad = Mall.md5(Mall.md5("654321") + "_1").toUpperCase();
        page(1, fans, "http://mall.example/" + fans + "&seller_id=1&token=" + bad, "身份验证失败");
    }
}
